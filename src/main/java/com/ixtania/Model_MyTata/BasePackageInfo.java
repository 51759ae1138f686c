/*
 * Gson model for one basePackageListInfo entry of the login reply; prices and amounts such as
 * currentPkgPrice and dbrAmount are kept as strings, so any arithmetic needs parsing first.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class BasePackageInfo {

	@SerializedName("__hashCodeCalc")
	public boolean __hashCodeCalc;

	@SerializedName("category")
	public String category;

	@SerializedName("ccfgType")
	public String ccfgType;

	@SerializedName("currentPackage")
	public String currentPackage;

	@SerializedName("currentPkgEAIRef")
	public String currentPkgEAIRef;

	@SerializedName("currentPkgPrice")
	public String currentPkgPrice;

	@SerializedName("dbrAmount")
	public String dbrAmount;

	@SerializedName("fixedDurationFlag")
	public String fixedDurationFlag;

	@SerializedName("frequency")
	public String frequency;

	@SerializedName("grade")
	public String grade;

	@SerializedName("packageType")
	public String packageType;

	/**
	 * Read from a JSON array of strings; it stays null when the key is absent.
	 */
	@SerializedName("productLineArray")
	public String[] productLineArray;
}
