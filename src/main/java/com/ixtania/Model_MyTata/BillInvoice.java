/*
 * Gson model for one invoice in BillInvoiceList; BillInvoiceListItem shows its dates and
 * reference, and puts fileGenDate, billRefNo and billRefResets into the bill-view query.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class BillInvoice {

	@SerializedName("__hashCodeCalc")
	public boolean __hashCodeCalc;

	@SerializedName("billRefNo")
	public String billRefNo;

	@SerializedName("billRefResets")
	public String billRefResets;

	@SerializedName("dsDatabase")
	public String dsDatabase;

	@SerializedName("fileGenDate")
	public String fileGenDate;

	@SerializedName("fromDate")
	public String fromDate;

	@SerializedName("stmtDate")
	public String stmtDate;

	@SerializedName("subscriberId")
	public String subscriberId;

	@SerializedName("toDate")
	public String toDate;
}
