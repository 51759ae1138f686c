/*
 * Gson target holding an error code and message; the message is read from the JSON key
 * errorMessage.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class EtvGenericModel {
	@SerializedName("errorCode") public String errorCode;
	@SerializedName("errorMessage") public String errorMsg;
}
