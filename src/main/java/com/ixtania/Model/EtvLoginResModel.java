/*
 * Gson target for a login reply: error code and message, subscriber id, customer and
 * forgot-password statuses, and a DeviceListInfoModel list read from deviceListInfo. The
 * subscriber id comes from the key spelled subcriberId.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EtvLoginResModel {
	@SerializedName("errorCode") public String errorCode;
	@SerializedName("errorMsg") public String errorMsg;
	@SerializedName("subcriberId") public String subsId;
	@SerializedName("customerStatus") public String customerStatus;
	@SerializedName("forgotPasswordStatus") public String forgotPasswordStatus;
	@SerializedName("deviceListInfo") public List<DeviceListInfoModel> deviceList;
}
