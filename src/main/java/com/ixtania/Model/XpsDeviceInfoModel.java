/*
 * Gson target for one device in the login reply: eudId, ndsId, friendlyName, deviceType and
 * deviceOS as strings, plus an XpsPackInfoModel list from packInfoList.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XpsDeviceInfoModel {
	@SerializedName("eudId") public String eudId;
	@SerializedName("ndsId") public String ndsId;
	@SerializedName("friendlyName") public String friendlyName;
	@SerializedName("deviceType") public String deviceType;
	@SerializedName("deviceOS") public String deviceOS;
	@SerializedName("packInfoList") public List<XpsPackInfoModel> packInfoList;
}
