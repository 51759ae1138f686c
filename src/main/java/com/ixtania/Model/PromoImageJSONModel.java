package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * releaseDate stays a string. The images list is null if the key is absent.
 */
public class PromoImageJSONModel {

	@SerializedName("releaseDate") public String releaseDate;
	@SerializedName("images") public List<PromoImageModel> imageList;
}
