/*
 * Gson target for the login reply that is also kept as one shared current value in the static
 * model field. getInstance creates an empty object when none is stored, and setInstance replaces
 * the stored one. deviceInfoList and accountInfoList both map to XpsDeviceInfoModel lists.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;
import com.ixtania.Model_MyTata.AddressDetails;
import com.ixtania.Model_MyTata.ContactDetails;

import java.util.List;

public class XpsLoginResModel {
	/**
	 * The field is public, so code can also read or replace it directly without the two accessors.
	 */
	public static XpsLoginResModel model = null;

	/**
	 * The JSON keys are spelled reponseCode and reponseMessage; the annotation, not the field
	 * name, decides the match.
	 */
	@SerializedName("reponseCode") public String reponseCode;
	@SerializedName("reponseMessage") public String reponseMessage;
	@SerializedName("errorCode") public String errorCode;
	@SerializedName("errorMsg") public String errorMsg;
	@SerializedName("subcriberId") public String subsId;
	@SerializedName("accountStatus") public String accountStatus;
	@SerializedName("deviceInfoList") public List<XpsDeviceInfoModel> deviceInfoList;
	@SerializedName("accountInfoList") public List<XpsDeviceInfoModel> accountInfoList;
	@SerializedName("contactDetails") public ContactDetails contactDetails;
	@SerializedName("addressDetails") public AddressDetails addressDetails;
	@SerializedName("freeFlix") public String isFlixFree;
	@SerializedName("freeSL") public String isSlFree;
	@SerializedName("freeEwtv") public String isEvTvFree;

	/**
	 * Never returns null, but an object created here has every field null.
	 */
	public static XpsLoginResModel getInstance() {
			if (model == null)
				model = new XpsLoginResModel();
			return model;	 
	}
	
	/**
	 * Passing null clears the stored value, and the next getInstance then creates a fresh empty
	 * one.
	 */
	public static void setInstance(XpsLoginResModel rec_model) {
		 model = rec_model;
			 
	}
	
}
