package com.ixtania.utils;

import android.content.Context;
import android.text.Editable;

public class ValidateData {
	
	Context context;
	public ValidateData(Context cont){
		context = cont;
	}
	
	/**
	 * True only if something other than whitespace remains after trimming, so "   " gives false.
	 */
	public static boolean hasText(Editable editVal) {
		boolean flag = false;
		String thisText = editVal.toString().trim();
		if (thisText.equals(""))
			flag = false;
		else
			flag = true;
		
		return flag;
	}
	
	/**
	 * True only for text that Long.parseLong accepts after trimming, so a ten-digit id such as
	 * "2718281828" passes; decimals give false.
	 */
	public boolean isNumber(Editable editVal) {
		boolean res = false;
		String thisText = editVal.toString().trim();
		try {
			Long.parseLong(thisText);
			res = true;
		} catch (Exception e) {
			res = false;
		}
		return res;
	}
}
