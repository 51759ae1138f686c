/*
 * Gson model for one entry of the login reply's assetListInfo array; every value arrives as a
 * string, except the boolean __hashCodeCalc flag.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class AssetInfo {

	@SerializedName("__hashCodeCalc")
	public boolean __hashCodeCalc;

	@SerializedName("assetStatus")
	public String assetStatus;

	@SerializedName("connectionType")
	public String connectionType;

	@SerializedName("digicardNum")
	public String digicardNum;

	@SerializedName("digicardType")
	public String digicardType;

	@SerializedName("digicompNum")
	public String digicompNum;

	@SerializedName("serialNumber")
	public String serialNumber;
}
