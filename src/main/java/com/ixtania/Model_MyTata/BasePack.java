/*
 * Gson model for an entry of the pack summary's BASE PACK array.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class BasePack {

	@SerializedName("frequency")
	public String frequency;

	@SerializedName("title")
	public String title;

}
