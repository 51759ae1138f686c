/*
 * Gson target for a reply that carries newDeviceOS, errorCode and errorMsg, all as strings.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class DeviceDiffUpdateModel {
	@SerializedName("newDeviceOS") public String newDeviceOS;
	@SerializedName("errorCode") public String errorCode;
	@SerializedName("errorMsg") public String errorMsg;
}
