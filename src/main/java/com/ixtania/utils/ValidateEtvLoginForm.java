/*
 * Checks login form input. A subscriber id or registered mobile number must be exactly ten
 * characters that parse as a number. A password gets a status code by its length, and an email
 * must match Android's Patterns.EMAIL_ADDRESS.
 */
package com.ixtania.utils;

import android.util.Patterns;

public class ValidateEtvLoginForm {



	public boolean isValidSubId(String str) {
        boolean valid = false;

        if (str.length()!=0 && str.length() == 10 && isNum(str)) {
            valid = true;
        }
        return valid;
    }

    public boolean isValidRmn(String str){
        boolean valid = false;

        if (str.length()!=0 && str.length() == 10 && isNum(str)) {
            valid = true;
        }
        return valid;
    }
    
    /**
     * Returns 0 for 6 to 32 characters, 1 when empty and 2 otherwise; for example, a 5-character
     * password gives 2.
     */
    public int isValidPswd(String pass) {
    	int result = 0;
        if(pass.length()==0){
            result = 1;
        }else if(pass.length()<6){
            result = 2;
        }else if(pass.length()>32){
            result = 2;
        }

        return result;
    }
	

	/**
	 * Uses Double.parseDouble, which also accepts a decimal point, so ten characters such as
	 * "12345.6789" pass the id and number checks.
	 */
	public static boolean isNum(String strNum) {
	    boolean ret = true;
	    try {

	        Double.parseDouble(strNum);

	    }catch (NumberFormatException e) {
	        ret = false;
	    }
	    return ret;

	}
	
	public final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
