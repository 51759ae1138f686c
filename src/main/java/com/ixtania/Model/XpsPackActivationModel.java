/*
 * Gson target for a pack activation reply, with the code and message read from errorCode and
 * errorMessage.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class XpsPackActivationModel {
	@SerializedName("errorCode") public String errorCode;
	@SerializedName("errorMessage") public String errorMessage;
}
