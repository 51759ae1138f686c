/*
 * Holds the parsed transaction history response as one shared instance. getInstance lazily makes
 * an empty object, setInstance replaces it (for example with a Gson-parsed response), and getdata
 * starts an AsyncNetworkTask2.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class TransactionHistory {
	
	private static TransactionHistory instance = null;
	
	@SerializedName("errorCode")
	public String errorCode;
	
	@SerializedName("errorMsg")
	public String errorMsg;
	
	@SerializedName("transactionHistoryList")
	public TransactionDetails [] transactionHistoryList;
		
	
	/**
	 * Returns whatever setInstance last stored, or a new empty object when nothing has been stored
	 * yet.
	 */
	public static TransactionHistory getInstance()
	{
		if(instance == null)
		{
			instance  = new TransactionHistory();
		}
		return instance;
	}
	
	private TransactionHistory()
	{	
	}
	
	public void getdata()
	{
		AsyncNetworkTask2 asyncStatement = new AsyncNetworkTask2();
		asyncStatement.execute();
	}

	public static void setInstance(TransactionHistory data)
	{
		instance = data;
	}
}
