/*
 * Gson target for one entry of the deviceListInfo array: eudId, ndsId, friendlyName and
 * deviceStatus, all as strings.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class DeviceListInfoModel {
	@SerializedName("eudId") public String eudId;
	@SerializedName("ndsId") public String ndsId;
	@SerializedName("friendlyName") public String friendlyName;
	@SerializedName("deviceStatus") public String deviceStatus;
}
