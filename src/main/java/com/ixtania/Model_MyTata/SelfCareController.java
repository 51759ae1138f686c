/*
 * Keeps self-care state in one shared instance: login, registration and forgot-password flags,
 * plus stored device and subscriber ids, live in the app's private preferences file named after
 * the package name. Login goes through LoginJsonData. Callers get the instance from getInstance,
 * call attemptLogin, then read isLoginSuccess, which checks the response message LoginJsonData
 * holds. The class also formats dates for transaction screens and reports whether any network is
 * connected.
 */
package com.ixtania.Model_MyTata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanoren.fragments.FrgDialogSelfCareLogin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelfCareController {
	
	private static SelfCareController instance = null;
	private Context context = null;
	private SharedPreferences sharedpreferences ;
	private final String EDUID = "DEVICE_EUDID";
	private final String FORGOTPASSWORDSTATUS = "forgotPasswordStatus";
	private LoginJsonData data = null;
	private final String IS_USER_REGISTERED  = "IS_USER_REGISTERED";
	/**
	 * Runs only from the first getInstance call, so that caller's context is the one kept for
	 * preferences and connectivity checks.
	 */
	private SelfCareController(Context context)
	{
		this.context = context;
		sharedpreferences = this.context.getSharedPreferences(this.context
				.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		data = LoginJsonData.getInstance();
	}
	
	public boolean isRegisteredUser()
	{
		return sharedpreferences.getBoolean(IS_USER_REGISTERED, false);
	}
	 
	public void setIsRegisteredUser(boolean registered)
	{
		// commit writes to storage synchronously before returning.
		sharedpreferences.edit().putBoolean(IS_USER_REGISTERED, registered).commit();
	}
	
	public static SelfCareController getInstance(Context context)
	{
		// Lazy creation: every later call returns the same object and ignores the context it is
		// given.
		if(instance == null)
		{
			instance = new SelfCareController(context);
		}
		return instance;
	}
	
	public String getDateString(final Long millis) {
		String time = null;

		// The leading space is part of the pattern, so every result starts with a space; hh with a
		// gives 12-hour time with AM or PM in the default locale.
		final SimpleDateFormat sdf = new SimpleDateFormat(" dd MMM yyyy, hh:mm a");
		final Date resultdate = new Date(millis);
		time = sdf.format(resultdate);
		
		return time;
	}
	
	public String getDateWithoutTimeString(final String date, final String fromType, final String toType) {
		SimpleDateFormat format = new SimpleDateFormat(fromType);
		java.util.Date newDate = null;
		String strDate = null;
		try {
			newDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		format.applyPattern(toType);
		if(newDate != null){
			strDate = format.format(newDate);
		}

		return strDate;
	}
	
	public String getDateWithoutTimeString(final long timestamp) {
		String time = null;

		final SimpleDateFormat sdf = new SimpleDateFormat(" dd MMM yyyy");
		final Date resultdate = new Date(timestamp);
		time = sdf.format(resultdate);
		
		return time;
	}
	
	
	public String getEDUID()
	{
		// Returns an empty string when no id has been stored.
		return sharedpreferences.getString(EDUID, "");
	}
	
	public String getSubId()
	{
		return sharedpreferences.getString("SUB_ID", "");
	}
	
	public Boolean getForgotPasswordStatus()
	{
		return sharedpreferences.getBoolean(FORGOTPASSWORDSTATUS, false);
	}
	
	public void setForgotPasswordStatus(boolean status)
	{
		SharedPreferences.Editor edit = sharedpreferences.edit();
		edit.putBoolean(FORGOTPASSWORDSTATUS, status);
		edit.commit();
	}
	public void attemptLogin(String pwd, FrgDialogSelfCareLogin frg)
	{
		// Fetched again on each call, so a LoginJsonData instance replaced after construction is
		// still the one used.
		data = LoginJsonData.getInstance();
		data.attemptLogin(pwd,frg);
	}

	public boolean isLoginSuccess() {
		data = LoginJsonData.getInstance();
		// True only when the message equals "Success" exactly, case included; a null or different
		// message counts as failure.
		if (null != data && null != data.reponseMessage
				&& data.reponseMessage != "" && data.reponseMessage.equals("Success")) 
		{
			return true;			
		}else
		{
			return false;
		}
	}
	
	public boolean isNetworkAvailable() {

		boolean connectionStatus = false;
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// One network in the CONNECTED state is enough; a null array leaves the result false.
		NetworkInfo[] info = manager.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					connectionStatus = true;
				}
			}
		}
		return connectionStatus;
	}
}
