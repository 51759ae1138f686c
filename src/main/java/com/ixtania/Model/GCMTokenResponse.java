/*
 * Gson target for a reply that holds only an error code and an error message.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class GCMTokenResponse {
	@SerializedName("errorCode") public String errorCode;
	@SerializedName("errorMsg") public String errorMsg;
}
