/*
 * Gson target for a friendly-name change reply: error code and message, a separate response code
 * and message, and the returned friendly name, all as strings.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class SetFriendlyNameModel {
	@SerializedName("errorCode") public String errorCode;
	@SerializedName("errorMsg") public String errorMsg;
	@SerializedName("responseCode") public String responseCode;
	@SerializedName("responseMessage") public String responseMessage;
	@SerializedName("friendlyName") public String friendlyName;
}
