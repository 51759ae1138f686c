/*
 * Gson model of the self-care login reply, held as one shared instance. attemptLogin starts
 * AsyncNetworkTask, whose onPostExecute replaces the shared instance with a freshly parsed object,
 * or with null on failure, and copies the password onto it. The object attemptLogin was called on
 * is therefore dropped, and the login data is read by calling getInstance() after onLoginDone.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;
import com.quanoren.fragments.FrgDialogSelfCareLogin;

public class LoginJsonData

{

	@SerializedName("errorCode")
	public String errorCode;

	@SerializedName("errorMsg")
	public String errorMsg;

	@SerializedName("reponseCode")
	public String reponseCode;

	@SerializedName("reponseMessage")
	public String reponseMessage;

	@SerializedName("addressDetails")
	public AddressDetails addressDetails;

	@SerializedName("assetListInfo")
	public AssetInfo[] assetListInfo;

	@SerializedName("basePackageListInfo")
	public BasePackageInfo[] basePackageListInfo;

	@SerializedName("contactDetails")
	public ContactDetails contactDetails;

	@SerializedName("currentBalance")
	public String currentBalance;

	@SerializedName("custCategory")
	public String custCategory;

	@SerializedName("custSubCategory")
	public String custSubCategory;

	@SerializedName("custSubType")
	public String custSubType;

	@SerializedName("custType")
	public String custType;

	@SerializedName("customerStatus")
	public String customerStatus;

	@SerializedName("deviceListInfo")
	public DeviceInfo[] deviceListInfo;

	@SerializedName("endDate")
	public String endDate;

	@SerializedName("forgotPasswordStatus")
	public String forgotPasswordStatus;

	@SerializedName("householdNumber")
	public String householdNumber;

	@SerializedName("householdStatus")
	public String householdStatus;

	@SerializedName("premiumPackageListInfo")
	public PremiumPackageInfo[] premiumPackageListInfo;

	@SerializedName("primaryBurnRate")
	public String primaryBurnRate;

	@SerializedName("recommendedRechargeValue")
	public String recommendedRechargeValue;

	@SerializedName("homePhone")
	public ContactDetails homePhone;

	/**
	 * Neither field has a SerializedName, so Gson fills them by their field names if the reply
	 * holds such keys.
	 */
	TransactionHistory transactionHistory;

	BillInvoiceList billInvoiceList;

	/**
	 * Filled by Gson from the packSummary key; AsyncNetworkTask then attaches the raw JSON object
	 * to its json field.
	 */
	public PackSummary packSummary;

	@SerializedName("subcriberId")
	public String subcriberId;

	public String pwd = "";

	@SerializedName("totalBurnRate")
	public String totalBurnRate;

	private static LoginJsonData instance = null;

	boolean isAsyncRuning = false;

	/**
	 * Returns a new empty object when nothing is stored, including after a failed login has set
	 * the instance to null.
	 */
	public static LoginJsonData getInstance() {

		if (instance == null) {
			instance = new LoginJsonData();

		}

		return instance;
	}

	public static void setInstance(LoginJsonData data) {

		instance = data;
	}

	private LoginJsonData() {

	}

	/**
	 * Runs the task with no password or dialog set, so the form's password is empty and no
	 * onLoginDone callback follows.
	 */
	public void getdata() {

		AsyncNetworkTask task = new AsyncNetworkTask();
		task.execute();
	}

	public void attemptLogin(String pwd,FrgDialogSelfCareLogin activity) {

		this.pwd = pwd;
		AsyncNetworkTask task = new AsyncNetworkTask();
		task.setPassword(pwd,activity);
		task.execute();
	}
}
