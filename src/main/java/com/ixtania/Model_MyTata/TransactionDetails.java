/*
 * Holds one transaction as Gson maps it from JSON, with each field filled from the key named in
 * its annotation; amount and date stay as the strings received.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class TransactionDetails {

	@SerializedName("amount")
	public String amount              ;
	
	@SerializedName("__hashCodeCalc")
	public boolean __hashCodeCalc;	
	
	@SerializedName("billRefNo")
	public String billRefNo           ;
	
	@SerializedName("description")
	public String description         ;
	
	@SerializedName("transDate")
	public String transDate           ;
	
	@SerializedName("transType")
	public String transType           ;

}
