/*
 * Gson model for the bill list reply, also held as one shared instance that AsyncNetworkTask3
 * replaces when it finishes.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class BillInvoiceList {

	@SerializedName("errorCode")
	public String errorCode;

	@SerializedName("errorMessage")
	public String errorMessage;

	@SerializedName("billInvoiceList")
	public BillInvoice[] billInvoiceList;

	private static BillInvoiceList instance = null;

	/**
	 * Starts a fetch only when no instance exists and returns the empty object at once; the loaded
	 * data arrives later as a new instance, so it is re-read with getInstance() after event 1.
	 */
	public static BillInvoiceList getInstance(String pwd) {

		if (instance == null) {
			instance = new BillInvoiceList();
			instance.getdata(pwd);
		}

		return instance;
	}

	/**
	 * Creates an empty instance without fetching, after which getInstance(pwd) no longer starts
	 * one.
	 */
	public static BillInvoiceList getInstance() {

		if (instance == null) {
			instance = new BillInvoiceList();
		}

		return instance;
	}

	public static void setInstance(BillInvoiceList data) {

		instance = data;
	}

	private BillInvoiceList() {

	}

	String pwd = "";

	public void getdata(String pwd) {

		this.pwd = pwd;
		AsyncNetworkTask3 task = new AsyncNetworkTask3();
		task.setPassword(pwd);
		task.execute();
	}
}
