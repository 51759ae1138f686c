/*
 * Gson model for one deviceListInfo entry of the login reply; the field deviceStatus is filled
 * from the JSON key deviceIddeviceStatus, not from deviceStatus.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

	@SerializedName("__hashCodeCalc")
	public boolean __hashCodeCalc;

	@SerializedName("deviceId")
	public String deviceId;

	@SerializedName("deviceOS")
	public String deviceOS;

	@SerializedName("deviceIddeviceStatus")
	public String deviceStatus;

	@SerializedName("deviceType")
	public String deviceType;

	@SerializedName("eudId")
	public String eudId;

	@SerializedName("friendlyName")
	public String friendlyName;

	@SerializedName("ndsId")
	public String ndsId;
}
