/*
 * Gson model for a device pack record; the JSON key "category" fills the field current, and keys
 * missing from the JSON leave the empty-string defaults.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class XpsPackInfoModel {

	@SerializedName("deviceStatus")
	public String deviceStatus;

	@SerializedName("eudId")
	public String eudId;

	@SerializedName("currentPkgEAIRef")
	public String currentPkgEAIRef = "";

	@SerializedName("category")
	public String current = "";

}
