/*
 * Gson model for one add-on pack entry: title, frequency and friendly name, all strings.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class AddOnPacks {

	@SerializedName("frequency")
	public String frequency;

	@SerializedName("friendlyName")
	public String friendlyName;
	
	@SerializedName("title")
	public String title;
}
