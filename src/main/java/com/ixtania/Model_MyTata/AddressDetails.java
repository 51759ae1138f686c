package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

/**
 * The subscriber's address as the account answers carry it ("addressDetails").
 */
public class AddressDetails {

	@SerializedName("addressLine1")
	public String addressLine1;

	@SerializedName("addressLine2")
	public String addressLine2;

	@SerializedName("city")
	public String city;

	@SerializedName("state")
	public String state;

	@SerializedName("pinCode")
	public String pinCode;

	@SerializedName("country")
	public String country;
}
