package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

/**
 * position is a string and must be parsed before any numeric ordering.
 */
public class PromoImageModel {
	@SerializedName("position") public String position;
	@SerializedName("url") public String url;
}
