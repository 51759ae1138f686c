/*
 * Gson model for one premiumPackageListInfo entry of the login reply; it matches BasePackageInfo
 * but adds packageLockInPeriod and packageStartDate and has no dbrAmount or productLineArray.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class PremiumPackageInfo {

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

	@SerializedName("fixedDurationFlag")
	public String fixedDurationFlag;

	@SerializedName("frequency")
	public String frequency;

	@SerializedName("grade")
	public String grade;

	@SerializedName("packageLockInPeriod")
	public String packageLockInPeriod;

	/**
	 * Kept as the raw string from the JSON; no date parsing happens here.
	 */
	@SerializedName("packageStartDate")
	public String packageStartDate;

	@SerializedName("packageType")
	public String packageType;
}
