/*
 * Provides a shared Activity base that the app's screens extend, bundling session setup, alert and
 * wait dialogs, date and time string conversions, connectivity probes, preference-backed flags,
 * update and rate prompts, and background download tasks. onStart must run before most helpers,
 * because it records the static instance and builds the shared AlertDialog.Builder, the JSON
 * parser and the two date formats that later conversions reuse. Dialog helpers share the builder
 * and dialog fields, so one prompt may replace another or inherit its settings. Device discovery
 * talks through CustomNotifier: startBrowseDevicesForResult registers this screen, and eventNotify
 * unregisters it on the first event and then forwards or acts on that event.
 */
package com.ixtania.tataskyv1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.ETvLaunchController;
import com.quanoren.controller.FlixLaunchController;
import com.quanoren.controller.SideLoadingXpsLogin;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.fragments.FrgQuickRemote;
import com.quanoren.models.CheckUpdateModel;
import com.quanoren.models.CheckUpdateVersionDetailsModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.DataManager;
import com.ixtania.Model.EpgModel;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.Main;
import com.ixtania.Model.XpsDeviceInfoModel;
import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.Parser.JSONParser;
import com.ixtania.Parser.XMLParser;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.CheckJailBreakDevice;
import com.ixtania.utils.Constants;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;
import com.ixtania.utils.DRMCustomNotifier;
import com.ixtania.utils.Global;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.BuntiChintu;
import nds.tools.Remote.ConnectionDialog;
import nds.tools.Remote.DeviceDisplay;
import nds.tools.Remote.Utils;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BaseScreen extends Activity implements Constants, CustomListener {
	

	private static final String APP_VERSION = "appVersion";
	private static final String TAG = "BaseScreen";
	public static final String HOST_NAME = "https://mobileapp.dthprovider.example"; 	 
	public static final String APP_ROOT_DIR = "/TataSky";
	public static String CHECK_ETV_SUPPORT_URL;
	/**
	 * Holds the most recently started screen. onStart overwrites it, so getInstance returns
	 * whichever subclass started last, or null before any onStart has run.
	 */
	private static BaseScreen baseInstance;
	public static int headEndType=0;
	public static boolean launchInOtherWifi=false;
	
	private static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	protected static boolean isBroadcastRecieverRegistered=false;
	
	public MyWaitDialog myWaitDialog = new MyWaitDialog();
	
	AccessDrmClass drmInstance;
	DbHelperEpg db;
	
	public BroadcastReceiver exitBroadcastReceiver;
	// Track current activity, activity name is stored, not the reference
	public static String currentActivity="com.ixtania.tataskyv1.MainActivity";
	/**
	 * The body is empty, so the argument has no effect and getCurrentActivityString keeps
	 * returning the stored name.
	 */
	public static void setCurrentActivity(String temp){
	}
	public static String getCurrentActivityString(){
		return currentActivity;
	}
	
	public static BaseScreen getInstance()
	{
		return baseInstance;
	}
	
	/**
	 * Builds a filter for the minute tick and the two clock-change broadcasts. A receiver
	 * registered with it fires every minute and on any time or time-zone change.
	 */
	private IntentFilter filter()
	{
	    final IntentFilter s_intentFilter = new IntentFilter();
	     
	    s_intentFilter.addAction(Intent.ACTION_TIME_TICK);
	    s_intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	    s_intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
	 
	    return s_intentFilter;
	}
	
	/**
	 * Screen density in dpi, filled in by onStart.
	 */
	int devicePixelDensity = 0;
	
	@Override
	protected void onStart() {
		this.baseInstance = this;
		// Builds the device-support check URL from the make, model and OS version held by
		// AppPreferenceManager. The values are appended as they are, without URL encoding.
		CHECK_ETV_SUPPORT_URL= "http://mobileapp.dthprovider.example/EVTVCheck/ValidateDevice?dev_model="+AppPreferenceManager.getInstance().getCurrntModel()+"&os_version="+AppPreferenceManager.getInstance().getCurrntVersion()+"&dev_make="+AppPreferenceManager.getInstance().getCurrntMake();
		drmInstance = AccessDrmClass.getInstance(this);
		isJailBreak = CheckJailBreakDevice.getInstance();
		isDeviceRooted = isJailBreak.isDeviceRooted();
		EasyTracker.getInstance(this).activityStart(this);
		
		
		FlurryAgent.onStartSession(this, getString(R.string.flurry_trackingid));
		FlurryAgent.setReportLocation(true);
		FlurryAgent.setVersionName(getAppVersion());
		
		frmMain =  (FrameLayout)findViewById(R.id.layoutMain);
		db = new DbHelperEpg(this);
		// Permits all thread operations, so network and disk calls made on the main thread, such
		// as those in hasInternetAccess or isReachable, do not raise StrictMode errors like
		// NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		builder = new AlertDialog.Builder(this);
		btnSettings = (Button)findViewById(R.id.btn_settings);
		
		jp = new JSONParser();
		// These two formats back getDatetimeIn24hrs, so that method needs onStart to have run
		// first.
		displayFormat24Hr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		parseFormat12Hr = new SimpleDateFormat("yyyy-MM-dd h:mm a");
		
		// Every branch, the default included, stores the same densityDpi value, so the switch
		// amounts to a single assignment.
		switch(getResources().getDisplayMetrics().densityDpi) {
	    case DisplayMetrics.DENSITY_LOW:
	    	devicePixelDensity = getResources().getDisplayMetrics().densityDpi;
	        break;
	    case DisplayMetrics.DENSITY_MEDIUM:
	    	devicePixelDensity = getResources().getDisplayMetrics().densityDpi;
	     break;
	    case DisplayMetrics.DENSITY_HIGH:
	    	devicePixelDensity = getResources().getDisplayMetrics().densityDpi;
	      break;
	    case DisplayMetrics.DENSITY_XHIGH:
	    	devicePixelDensity = getResources().getDisplayMetrics().densityDpi;
	        break;
	    default:
	    	devicePixelDensity = getResources().getDisplayMetrics().densityDpi;
	        break; 
	}
		Runtime rp = Runtime.getRuntime();
		long f = rp.totalMemory();
		
		
		super.onStart();
	}
	
	/**
	 * Returns true only when the SIM state is ABSENT. Every other state, such as unknown, locked
	 * or ready, returns false.
	 */
	public boolean checkSimState()
	{
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telMgr.getSimState();

		if (simState == TelephonyManager.SIM_STATE_ABSENT)
			return true;
		return false;
	}
	/**
	 * Builder shared by several dialogs. showMessage replaces it, but other helpers reuse it, so a
	 * button one of them sets (for example noWifiAlert's Cancel) stays on it for later calls that
	 * do not set that button themselves.
	 */
	AlertDialog.Builder builder ;
	String minVersion;
	String currVersion;
	String appUrl;
	String chLogoTokenNew;
	String chLogoTokenOld;
	String epgTokenNew;
	String epgTokenOld;
	String genreTokenNew;
	String genreTokenOld;
	String promoTokenNew;
	String promoTokenOld;
	String gotoUrl;
	URL url;
	ImageView advertisement;
	Button btnSettings;
	
	FrameLayout frmMain;
	boolean isDeviceRooted;
	CheckJailBreakDevice isJailBreak;
	public boolean isOffLineMode=false;
	
	/**
	 * Adds an "Error code:" line whenever errorCode is non-null; an empty string still adds the
	 * label. It closes any running wait dialog and dismisses the visible shared dialog before
	 * showing the new one, so the dialog field always points at the newest message. The message
	 * text is left-aligned, and any failure while showing is logged rather than thrown.
	 */
	public void showMessage(String msg,String errorCode,String title){
		
		if(errorCode != null)
			msg += "\nError code:" + errorCode;
		
		if (myWaitDialog != null && myWaitDialog.isRunning())
			myWaitDialog.dismiss();
		
		builder = new AlertDialog.Builder(BaseScreen.this);
		builder.setMessage("").setTitle(title);
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			}
		});
		try
		{
		if(dialog!=null && dialog.isShowing()){
			
			dialog.dismiss();
		}
		
		dialog = builder.show();  
		dialog.setCanceledOnTouchOutside(false);
		  ((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.LEFT);
		  ;}catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Writes a one-byte .nomedia marker into directoryPath so media scanners skip the folder.
	 * Returns false when external storage is not mounted or the write throws, and true if the file
	 * already exists.
	 */
	public boolean writeNoMediaFile(String directoryPath) {
		String state = Environment.getExternalStorageState();

		boolean val = true;

		/* Here we test if external storage is available. */
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				File noMedia = new File(directoryPath, ".nomedia");

				if (!noMedia.exists()) {
					FileOutputStream noMediaOutStream = new FileOutputStream(
							noMedia);
					noMediaOutStream.write(0);
					noMediaOutStream.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();	
				val = false;
			}
		} else {
			val = false;
		}
		return val;
	}
	
	
	/**
	 * Works like showMessage, but OK also finishes act. It builds a local builder and dialog, so
	 * the shared builder and dialog fields are left untouched.
	 */
	public void showMessageAndFinishAct(String msg,String errorCode,final Activity act){
		
		if(errorCode != null)
			msg += "\nError code:" + errorCode;
		
		if (myWaitDialog != null && myWaitDialog.isRunning())
			myWaitDialog.dismiss();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseScreen.this);
		builder.setMessage("").setTitle("");
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						act.finish();
						
					}
		});
		AlertDialog dialog = builder.show();
		  ((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.LEFT);
		
		dialog.show();
	}
	
	/**
	 * Reuses the shared builder. OK opens FrgDialogSelfCareLogin from act and then finishes this
	 * screen, not act.
	 */
	public void showMessageAndFinishAndShowLogin(String msg,final Activity act){
		
		builder.setMessage("").setTitle("");
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				Intent intent = new Intent(act, FrgDialogSelfCareLogin.class);
				act.startActivity(intent);
				finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * OK only finishes this screen, which returns the user to whatever activity lies beneath it in
	 * the task.
	 */
	public void showMessageAndRedirectToLand(String msg){
		
		builder.setMessage("").setTitle("");
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Parses "yyyy-MM-dd h:mm a" text and rebuilds it as day, month abbreviation and time. The day
	 * and month patterns each end in a space and a further space is concatenated after each, so
	 * the parts are separated by two spaces, e.g. "05  Mar  7:30 PM".
	 */
	public String getMoreInfoStartTime(String programStartTime){
        
        
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm a");
        Date dateObj = null;
        try
        {
            dateObj = sdf.parse(programStartTime);}
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        String newTime  = new SimpleDateFormat("h:mm a").format(dateObj);
        String newDate = new SimpleDateFormat("dd ").format(dateObj);
        String newMonth = new SimpleDateFormat("MMM ").format(dateObj);
        return newDate+" "+newMonth+" "+newTime;
    }
    
    /**
     * Uses the same parse as getMoreInfoStartTime but returns only the two-digit day of month,
     * e.g. "05".
     */
    public String getDate(String programStartTime){
        
        
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm a");
        Date dateObj = null;
        try
        {
            dateObj = sdf.parse(programStartTime);}
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        String newDate = new SimpleDateFormat("dd").format(dateObj);
        return newDate;
    }
    
	/**
	 * Parses both bounds and the current clock as "H:mm" on the same epoch day, so only the time
	 * of day is compared. Returns true when Global.dayFlag is set and now equals start or lies
	 * strictly between start and end. For example, start "10:00" and end "11:00" give true at
	 * 10:30 and false at 11:00. A range that crosses midnight matches only at the exact start
	 * minute.
	 */
	public boolean getCompareTime(String startTime, String endTime) {
		Date dateCompareStart, dateCompareEnd, date;
		dateCompareStart = parseDate(startTime);
		dateCompareEnd = parseDate(endTime);
		Calendar cal = Calendar.getInstance();

		int seconds = cal.get(Calendar.SECOND);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// Minutes are not zero-padded here, so 9:05 becomes "9:5", which the "H:mm" parser still
		// reads as 9:05.
		date = parseDate(hour + ":" + minute);

		if (dateCompareStart.compareTo(date) == 0 && Global.dayFlag)
			return true;
		
		if (dateCompareStart.before(date)&& dateCompareEnd.after(date) && Global.dayFlag) {
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Returns null when the text cannot be parsed as "H:mm".
	 */
	private Date parseDate(String date) {

		final String inputFormat = "H:mm";
		SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);
		Date dateObj = null;
		try
		{
		if (inputParser != null)
		{
			dateObj = inputParser.parse(date);
		}}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return dateObj;
	}
	
	/**
	 * Formats the current time and parses it back, which drops seconds and milliseconds. It then
	 * returns true only if the programme starts at least one minute after the current minute; a
	 * start within the current minute returns false.
	 */
	public boolean getReminderStatus(String programStartTime){
		
		
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm a");
		java.util.Calendar calendar = Calendar.getInstance();
		String strCurrDate = sdf.format(calendar.getTime());

		Date dateObj = null;
		Date currentDate = null;
		try
		{
			dateObj = sdf.parse(programStartTime);
			currentDate = sdf.parse(strCurrDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		if (dateObj.compareTo(currentDate) > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Adds duration minutes to a "yyyy-MM-dd HH:mm" value. The long multiplier keeps large
	 * durations from overflowing int, and the date rolls over, so 22:30 plus 90 gives 00:00 on the
	 * next day.
	 */
	public String getEndDateTime(String dateTime,int duration){
		SimpleDateFormat displayFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		SimpleDateFormat parseFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date time = null;
		try
		{
			time = parseFormat.parse(dateTime);}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		long t = time.getTime();
		Date afterAddingTenMins = new Date(t + (duration * 60000L));
		return displayFormat.format(afterAddingTenMins).toString();

	}
	SimpleDateFormat displayFormat24Hr ;
	SimpleDateFormat parseFormat12Hr;

	/**
	 * Converts 12-hour "yyyy-MM-dd h:mm a" text to 24-hour "yyyy-MM-dd HH:mm", so a time of "7:30
	 * PM" becomes "19:30". It uses the formats created in onStart.
	 */
	public String getDatetimeIn24hrs(String startTime)
	{
		
		Date time = null;
		try
		{
			time = parseFormat12Hr.parse(startTime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return displayFormat24Hr.format(time).toString();

	}

	/**
	 * Converts "hh:mm a" text to "HH:mm", e.g. "07:30 PM" becomes "19:30".
	 */
	public String getTimeFromDatetime(String startTime)
	{
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");

		Date time = null;
		try
		{
			time = parseFormat.parse(startTime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return displayFormat.format(time).toString();

	}

	/**
	 * Takes an "H:mm" start time and iMinute. Integer division means iMinute/60 minutes are added,
	 * so "10:30" with 120 adds 2 minutes and gives "10:32". Both times are then compared as
	 * decimals, so a result that wrapped past midnight is smaller and is replaced by "23:59":
	 * "23:30" with 3600 adds 60 minutes, gives "00:30", and since 23.3 > 0.3 the method returns
	 * "23:59".
	 */
	public String getEndTime(String strStartTime, int iMinute)
	{
		String[] hm = strStartTime.split(":");
		int hour = Integer.parseInt(hm[0]);
		int mins = Integer.parseInt(hm[1]);

		String time = getTimeFromDatetime(addTime(hour, mins, iMinute / 60));
		if (Float.parseFloat(strStartTime.replace(":", ".")) > Float
				.parseFloat(time.replace(":", ".")))
		{
			return "23:59";
		}
		return time;
	}
	
	/**
	 * Uses a fixed calendar date so that only the time of day matters. Calendar.add carries into
	 * hours and past midnight, so 23:50 plus 20 gives "12:10 AM". The "hh:mm a" output is what
	 * getEndTime converts back to 24-hour form.
	 */
	public String addTime(int hour, int minute, int minutesToAdd) {

		   Calendar calendar = new GregorianCalendar(1990, Calendar.FEBRUARY, 1, hour, minute);
		   calendar.add(Calendar.MINUTE, minutesToAdd);

		   SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		   String date = sdf.format(calendar.getTime());

		   return date;

	}
	
	/**
	 * Accepts "H.mm" as well as "H:mm": "14.05" becomes "14:05" and then "2:05 PM".
	 */
	public String convertInto12hrs(String programStartTime){
		
		String time = programStartTime.replace(".", ":");
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
		Date dateObj = null;
		try
		{
			dateObj = sdf.parse(time);}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		String newTime  = new SimpleDateFormat("h:mm a").format(dateObj);
		
		return newTime;
	}
	
	/**
	 * This and the following preference helpers use the SharedPreferences file named after the
	 * package. The flag reads "" until setWifiVisitFlag stores "1".
	 */
	public String getWifiVisitFlag()
	{
		
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		return prefs.getString("WIFI_VISIT_FLAG", "");
	}
	
	public void setWifiVisitFlag()
	{
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putString("WIFI_VISIT_FLAG", "1").commit();
	}
	
	public String getSubId()
	{
		
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		// A stored value of "000" is reported as empty, the same as no subscriber id.
		return ((prefs.getString("SUB_ID", "").equalsIgnoreCase("000"))?"" : prefs.getString("SUB_ID", ""));
	}
	
	@SuppressLint("NewApi")
	public void setSubId(String userID)
	{
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putString("SUB_ID", userID).commit();
	}
	
	/**
	 * Each key is committed in its own synchronous write, so four separate commits happen.
	 */
	public void setUpdateFlages(String epg,String logo,String genre,String promo)
	{
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putString("FLAG_EPG", epg).commit();
		prefs.edit().putString("FLAG_LOGO", logo).commit();
		prefs.edit().putString("FLAG_GENRE", genre).commit();
		prefs.edit().putString("FLAG_PROMO", promo).commit();
	}
	
	 /**
	  * Resolves google.com through DNS and then tests reachability with a 5 ms timeout.
	  * Name-resolution failures and I/O errors both return false.
	  */
	 public boolean isNetworkAvailableTry2() {
	        boolean reachable = false;
	        try {
	            InetAddress address = InetAddress.getByName("google.com");
	            reachable = address.isReachable(5); // timeout in miliseconds
	        } catch (UnknownHostException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	        return reachable;

	    }
	
	/**
	 * Returns true if any network reported by getAllNetworkInfo is CONNECTED, whether or not it is
	 * the active one. A null array gives false.
	 */
	public boolean isNetworkAvailable()
	{
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = manager.getAllNetworkInfo();
		if (info != null)
		{
			for (int i = 0; i < info.length; i++)
			{
				if (info[i].getState() == State.CONNECTED)
				{
					flag = true;
					break;
				}
			}

		}
		return flag;
	}
	
	/**
	 * Checks only the active network, unlike isNetworkAvailable, which scans every network. The
	 * context argument supplies the ConnectivityManager.
	 */
	public boolean isInternetOn(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    return activeNetwork != null && activeNetwork.isConnected();
	}
	
	/*
	 * Check if Network is Actually Reachable OR ONLINE
	 */
	public boolean hasInternetAccess(Context context) {
	    // Requests an endpoint that answers 204 with an empty body, and counts only that exact
	    // reply as online; a portal that returns a redirect or a page therefore yields false. The
	    // connect timeout is 1500 ms, and I/O errors also yield false.
	    if (isNetworkAvailable()) {
	        try {
	            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://clients3.google.com/generate_204").openConnection());
	            urlc.setRequestProperty("User-Agent", "Android");
	            urlc.setRequestProperty("Connection", "close");
	            urlc.setConnectTimeout(1500);
	            urlc.connect();
	            return (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0);
	        } catch (IOException e) {
	           
	        }
	    }
	    return false;
	}
	
	/**
	 * Looks only at the Wi-Fi network type, so mobile data does not count here.
	 */
	public boolean isWiFiAvailable(){
		 ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		    NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    return mWifi.isConnected();
	}
	DataManager dataManager = DataManager.getInstance();
	JSONObject jObj = null;
	/**
	 * Reuses the shared builder. Help closes the alert and opens ConnectionDialog; Cancel just
	 * closes it. The Cancel button stays on the shared builder afterwards.
	 */
	public void noWifiAlert() {
		builder.setMessage("").setTitle("");
		builder.setMessage(getString(R.string.ma_no_wifi_2002))
		.setCancelable(false)
		.setPositiveButton("Help", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					
					startActivity(new Intent(getApplicationContext(), ConnectionDialog.class));
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				}
		});
		builder.show();
	}

	/**
	 * REORDER_TO_FRONT brings an existing home activity forward instead of stacking a new one, and
	 * finishing this screen keeps it from being left behind home.
	 */
	public void onClickHome(View v)
	{
		Intent intent = new Intent(this, MainActivityHds.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * A zero-length AlphaAnimation with fill-after fixes the view's visible alpha at value; for
	 * example, 0.5 dims it to half. removeAlphaAnim applies 1 to frmMain to undo the effect.
	 */
	public static void setAlphaAnim(View layout, float value)
	{
		AlphaAnimation alpha = new AlphaAnimation(value, value);
		alpha.setDuration(0); // Make animation instant
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		layout.startAnimation(alpha);
	}
	
	public void  removeAlphaAnim()
	{
		AlphaAnimation alpha = new AlphaAnimation(1F, 1F);
		alpha.setDuration(0); // Make animation instant
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		frmMain.startAnimation(alpha);
	}

	@SuppressLint("NewApi")
	public void onClickContact(View v)
	{
		Intent intent = new Intent(getApplicationContext(), PopUpContactUs.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	/**
	 * Reads versionName from the package manager. A NameNotFoundException for this package is only
	 * logged.
	 */
	public String getAppVersion()
	{
		String version = "";
		PackageInfo pInfo = null;
		try
		{
			pInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		version = pInfo.versionName;
		
		return version;
	}

	@SuppressLint("NewApi")
	public void onClickSettings(View v)
	{
		Intent intent = new Intent(getApplicationContext(), PopUpSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void onClickEpg(View v)
	{

	}

	/**
	 * With Wi-Fi up, points DeviceDisplay at the remembered Wi-Fi remote device. If one exists, it
	 * starts the VNC connection, shows an error when that returns false, and opens the quick
	 * remote fragment when Utils.vncConnStatus is set. With no remembered device it starts
	 * discovery with flag 0, which registers this screen so eventNotify receives the result.
	 * Without Wi-Fi it shows the no-Wi-Fi message.
	 */
	public void onClickWifi(View v)
	{
		
		
		if(isWiFiAvailable())
		{
			DeviceDisplay.setInstance(BuntiChintu.getInstance().getWifiRemoteDeviceDisplay());
			// a known device means the VNC connection can be initiated directly
			if(BuntiChintu.getInstance().getWifiRemoteDeviceDisplay()!=null)
			{
				if(!BuntiChintu.getInstance().getWifiRemoteDeviceDisplay().initVNCConnection(true))
					
					showMessage("Failed to initiate server connection. Please try after some time.", "", "");
					
				
				if(Utils.vncConnStatus){
					FrgQuickRemote quickRemote= new FrgQuickRemote();
					quickRemote.addFragment(quickRemote,"");
				}
				
			}else{
				startBrowseDevicesForResult(0 , BaseScreen.getInstance());
			}
		} else
				showMessage(getString(R.string.ma_no_wifi_2002), "", "");
	}
	
	public void onClickSelfcare(View v) {		
		Intent intent = new Intent(this, FrgDialogSelfCareLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	ETvLaunchController etvController = null;
	/**
	 * Keeps the controller in etvController, which processEvtvLaunch and startFlixProcess later
	 * rely on.
	 */
	public void onClickEtv(View v)
	{
		etvController = ETvLaunchController.getInstance(this);
		etvController.initEWTVlaunch();
	}

	public void onClickRec(View v)
	{

	}

	public void onClickRem(View v)
	{

	}
	/**
	 * Chooses a downloaded promo image by the button's id and falls back to the bundled asset when
	 * that file is absent. In both cases the click listener is cleared, so the button stops
	 * responding to taps. Exceptions, including those from an id that matches neither button, are
	 * logged.
	 */
	public void showPromoImg(LinearLayout llButton){
		
		File fi=null;
		try
		{
				
				// etv button
				if( llButton.getId() == R.id.line_etv){
						fi = new File(Environment.getExternalStorageDirectory() + "/TataSky/img/other/imgEvtvPromo.png");
						
				}
				else if(llButton.getId() == R.id.line_sl){
						fi = new File(Environment.getExternalStorageDirectory() + "/TataSky/img/other/imgSLPromo.png");
				}
			if (fi.exists())
			{
				llButton.setBackgroundDrawable(Drawable.createFromPath(fi.toString()));
				
				llButton.setOnClickListener(null);
			}
			else
			{
				Drawable d = Drawable.createFromStream(getAssets().open("TataSky/img/other/promo.png"), null);
				llButton.setBackgroundDrawable(d);	
				llButton.setOnClickListener(null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    /**
     * Replaces the Wi-Fi button's background with the ETV drawable. An exception, such as one from
     * a missing view, is logged.
     */
    public void showEtvImg(){
		
		try
		{
		LinearLayout ln = (LinearLayout) findViewById(R.id.line_wifi);
		ln.setBackgroundResource(R.drawable.btn_etv);
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
		
		
	}
	
	
	
	/**
	 * Hides the keyboard for the focused view. When nothing has focus, getCurrentFocus returns
	 * null, and the resulting exception is logged.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try{
		    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
		            Activity.INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	 /**
	  * Walks the view tree recursively and gives every view that is not an EditText a touch
	  * listener that hides the keyboard. Returning false lets each touch carry on to the view's
	  * own handlers, so clicks still work. EditTexts get no listener, so tapping them keeps the
	  * keyboard up.
	  */
	 public void setupUI(View view, final Activity activity) {

	        //Set up touch listener for non-text box views to hide keyboard.
	        if(!(view instanceof EditText)) {
	             view.setOnTouchListener(new View.OnTouchListener() {
	                  public boolean onTouch(View v, MotionEvent event) {
	                	  hideSoftKeyboard(activity);
	                      return false;
	                  }
	             });
	        }

	       //If a layout container, iterate over children and seed recursion.
	        if (view instanceof ViewGroup) {
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	                 View innerView = ((ViewGroup) view).getChildAt(i);            
	                 setupUI(innerView, activity);
	            }
	        }
	    }
	 
	/**
	 * These gesture callbacks decline every event, by returning false or by doing nothing.
	 */
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public void onLongPress(MotionEvent e) {
		
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
		
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	/**
	 * Time of the last accepted side-loading tap, used to debounce startSideLoadingProcess.
	 */
	private long mLastClickTime = 0;
	/**
	 * Dialog slot shared by showMessage and showTestHouseHoldPopUp, each of which dismisses the
	 * current dialog and replaces it.
	 */
	public Dialog dialog = null;
	@Override
	protected void onResume() {
		// isPaused stays false from onResume until onPause sets it.
		isPaused = false;
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}
	protected String LOG_TAG = "DEBUG_FLICKER";
	public boolean isPaused = false;
	
	JSONParser jp ;
	JSONObject eventObject = null;
	JSONObject serviceObj = null;
	JSONObject genreObj = null;
	JSONObject subGnrObj = null;
	JSONObject serGnrMapObj = null;
	
	JSONObject eventListObj = null;
	JSONObject eventObj = null;
	JSONArray eventArray = null;
	JSONArray subGnrArray = null;
	JSONArray jsnArrEvent = null;
	JSONArray serGrnMapArray = null;
	JSONArray jsnArrGenre = null;
	JSONArray serviceArray = null;
	JSONArray eventListArray = null;
	List<String> sqlCommandsList = new LinkedList<String>();
	ArrayList<EpgModel> eventInsert = new ArrayList<EpgModel>(); 
	ArrayList<GenreModel> genreInsert = new ArrayList<GenreModel>(); 
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	
	/**
	 * Compares versions by removing the dots and parsing what remains as integers: "2.1.0" becomes
	 * 210, and the app's own "2.1" first gets ".00" appended, giving 2100. Below the minimum, a
	 * non-cancelable alert stores today as the reminder date, opens the appUrl field's link and
	 * finishes. Between minimum and current, and only once today has reached the stored reminder
	 * date, an optional alert offers OK, which opens the link and finishes, or Cancel, which moves
	 * the reminder 7 days ahead.
	 */
	public void showUpdateDialogue(String minVersion,String currVersion)
	{
		if (myWaitDialog.isRunning()){
			
			myWaitDialog.dismiss();
		}
		
		String strMinVer =  minVersion.replace(".", "");
		int minVerIntVal = Integer.parseInt(strMinVer);
		String strCurVer = currVersion.replace(".", "");
		int currVerIntVal = Integer.parseInt(strCurVer);
		PackageInfo pInfo = null;
		try
		{
			pInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		 String strappVer = (pInfo.versionName +".00").replace(".", "");
		 int appVerIntVal = Integer.parseInt(strappVer);
		 
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	     Calendar calToday = Calendar.getInstance();
	     Date dateToday = calToday.getTime ();
	     String todayDateStr = sdf.format (dateToday.getTime ());
	      
	       //Next Notfication Date
	     Date todayDate = StringtoYYYYMMDD(todayDateStr);
	     String nextNotifDate = AppPreferenceManager.getInstance().getReminderDate();
	     Date nextDate = StringtoYYYYMMDD(nextNotifDate);
	     
	    
	     
		 if(appVerIntVal < minVerIntVal)
		 {
			 builder.setMessage("").setTitle("Update info");
			 builder.setMessage("New version of Orbitcast Mobile is now available. You will no longer be able to access the current application.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					
					java.util.Calendar calendar = Calendar.getInstance ();
		            String nextDate = sdf.format (calendar.getTime ());
		            AppPreferenceManager.getInstance().setReminderDate(nextDate);
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse(appUrl)));
					finish();
				 }
				 });
					
			 builder.show();
		 }else if(appVerIntVal < currVerIntVal && appVerIntVal >= minVerIntVal && (todayDate.compareTo(nextDate) == 0 || todayDate.compareTo(nextDate) > 0))
		 {
				builder.setMessage("").setTitle("Update info");
				builder.setMessage("New version of Orbitcast Mobile is now available.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
						String strToday = sdf.format (todayDate.getTime ());
						String strNext = sdf.format (nextDate.getTime ());
						startActivity(new Intent(Intent.ACTION_VIEW, 	
								Uri.parse(appUrl)));
						finish();
					}
				 });
				
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							java.util.Calendar calendar = Calendar.getInstance ();
				            calendar.add(java.util.Calendar.DAY_OF_YEAR,7);
				            String nextDate = sdf.format (calendar.getTime ());
				            AppPreferenceManager.getInstance().setReminderDate(nextDate);
				            dialog.cancel();
							}
					});
					
				
				 builder.show();
		 }		
	}
	
	/**
	 * Parses "yyyy-MM-dd" text into a Date at midnight. Any failure, null input included, is
	 * logged and returns null.
	 */
	public Date StringtoYYYYMMDD(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date=null;
		try
		{
			date = sdf.parse(str);
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}

		return date;
	}
	
	/**
	 * Probes Utils.hostAddress with a 2-second isReachable call. Unknown-host and I/O errors both
	 * give false.
	 */
	protected boolean isReachable()
	{
		boolean reachable;
		try
		{
			reachable = InetAddress.getByName(Utils.hostAddress).isReachable(2000);
		}
		catch (UnknownHostException e)
		{
			reachable = false;
			e.printStackTrace();
		}
		catch (IOException e)
		{
			reachable = false;
			e.printStackTrace();
		}
		return reachable;
	}
	
	// mirrors the lower half of the image and fades it out with a gradient
	public static Bitmap createReflectedImage(Context context, Bitmap originalImage)
	{
		final int reflectionGap = 0;
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		
		Matrix matrix = new Matrix();
		// preScale(1, -1) mirrors vertically, so the copied half comes out upside down, with the
		// original's bottom row first.
		matrix.preScale(1, -1);
		
		// Takes only the lower half, height/2 rows starting at y = height/2, so a 200x300 image
		// gives a 200x150 reflection.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);
		// Canvas needs a mutable bitmap, so an immutable result is first copied as ARGB_8888.
		if (!reflectionImage.isMutable())
			reflectionImage = reflectionImage.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(reflectionImage);
		canvas.drawBitmap(reflectionImage, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		
		Paint paint = new Paint();
		// The gradient runs from alpha 0x70 at the bottom edge to 0 at the top. With DST_IN, the
		// existing pixels keep only that alpha, so the reflection is fully transparent at its top
		// and about 44% opaque at its bottom.
		LinearGradient shader = new LinearGradient(0, reflectionImage.getHeight(), 0, 0, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, reflectionImage.getWidth(),
				reflectionImage.getHeight() + reflectionGap, paint);
		
		return reflectionImage;
	}
	
	public class FetchImage extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try
			{
				InputStream is = url.openStream();
				try {
					// decodeStream returns null for data it cannot decode, and a null bitmap then
					// clears the image view.
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			final Bitmap bitmapFinal = bitmap;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					advertisement.setImageBitmap(bitmapFinal);
				}
			});
			
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			
			super.onPostExecute(result);
			
			advertisement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (gotoUrl.toString().contains("http://") || gotoUrl.toString().contains("https://"))
					{
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(gotoUrl.toString())));

					}
					else
					{
						startActivity(new Intent(Intent.ACTION_VIEW ,
								Uri.parse("http://"+gotoUrl.toString())));

					}
				}
			});

		}

	}
	
	/**
	 * Let diff be now minus the stored side-loading launch stamp. The session is valid when diff
	 * is under 48 h (172,800,000 ms) and either diff is non-negative or the account status flag is
	 * set. A launch 10 hours ago gives diff 36,000,000 and true; one 50 hours ago gives false; a
	 * stamp in the future passes only with the account flag.
	 */
	public boolean isSideLoadingActiveValid48hrs(){
		return ((((System.currentTimeMillis()-AppPreferenceManager.getInstance().getSideLoadingLaunchTimeStamp()) >= 0)||AppPreferenceManager.getInstance().getUserAccountStatus()) && System.currentTimeMillis() - AppPreferenceManager.getInstance().getSideLoadingLaunchTimeStamp() < 172800000L);
	}
	
	/**
	 * Uses the same check with a 24-hour window (86,400,000 ms) and no account exception, so a
	 * future stamp always fails.
	 */
	public boolean isSideLoadingActiveValid24hrs(){
		return (System.currentTimeMillis()-AppPreferenceManager.getInstance().getSideLoadingLaunchTimeStamp() >= 0) && System.currentTimeMillis() - AppPreferenceManager.getInstance().getSideLoadingLaunchTimeStamp() < 86400000L;
	}
	
	/**
	 * ETV counterpart of isSideLoadingActiveValid48hrs, measured from the ETV launch stamp.
	 */
	public boolean isEwtvActiveValid48hrs(){
		return ((((System.currentTimeMillis()-AppPreferenceManager.getInstance().getETVLaunchTimeStamp()) >= 0)||AppPreferenceManager.getInstance().getUserAccountStatus()) && System.currentTimeMillis() - AppPreferenceManager.getInstance().getETVLaunchTimeStamp() < 172800000L);
	}
	
	/**
	 * ETV counterpart of the 24-hour side-loading check.
	 */
	public boolean isEwtvActiveValid24hrs(){
		return (System.currentTimeMillis()-AppPreferenceManager.getInstance().getETVLaunchTimeStamp() >= 0) && System.currentTimeMillis() - AppPreferenceManager.getInstance().getETVLaunchTimeStamp() < 86400000L;
	}
	
	/**
	 * Stores now as the side-loading launch stamp that the validity checks above measure from, and
	 * marks the session as active.
	 */
	public void setSLLaunchTimeStamp(){
		Date date = new Date(System.currentTimeMillis());
		AppPreferenceManager.getInstance().setSideLoadingLaunchTimeStamp(date.getTime());
		AppPreferenceManager.getInstance().setSLSessionStatus(true);
	}
	
	/**
	 * Returns an absolute epoch time in milliseconds, not a remaining duration: the stamp plus 48
	 * h when offOrOnLine is "OFF_LINE" in any letter case, and the stamp plus 24 h otherwise.
	 */
	public long getTimeLeftForNxtSLLogin(String offOrOnLine){
		long leftTime=0;
		if(offOrOnLine.equalsIgnoreCase("OFF_LINE")){
			leftTime = AppPreferenceManager.getInstance().getSideLoadingLaunchTimeStamp() + 172800000L;
		}
		else {
			leftTime = AppPreferenceManager.getInstance().getSideLoadingLaunchTimeStamp() + 86400000L;
		}
		
			return leftTime;
	}
	
	public String getMakeModel(){
		String PhoneMake = Build.MANUFACTURER;
		String PhoneModel = Build.MODEL;
		return PhoneMake+"_"+PhoneModel;
	}
	
	/**
	 * Each part is encoded, and then the joined string is encoded again, so escapes are doubled: a
	 * space becomes "+" and then "%2B", and a "%" from the first pass becomes "%25". Returns null
	 * on an encoding error.
	 */
	public String getUTF8MakeModel(){
		String make_model = null;
		try {
			String PhoneMake = URLEncoder.encode(Build.MANUFACTURER, "utf-8");
			String PhoneModel = URLEncoder.encode(Build.MODEL, "utf-8");
			make_model = URLEncoder.encode(PhoneMake+"_"+PhoneModel, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return make_model;
	}
	
	public String getDeviceOs(){
		String AndroidVersion = android.os.Build.VERSION.RELEASE;
		return AndroidVersion;
	}
	
	/**
	 * Returns the URL-encoded OS release, or null if encoding throws.
	 */
	public String getUTF8DeviceOs(){
		String AndroidVersion = null;
		try {
			AndroidVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return AndroidVersion;
	}
	
	public String getFriendlyName(){
		String friendlyName = AppPreferenceManager.getInstance().getFriendlyName();
		return friendlyName;
	}
	
	/**
	 * Returns the URL-encoded friendly name, or null if the encoding step throws
	 * UnsupportedEncodingException.
	 */
	public String getUTF8FriendlyName(){
		String friendlyName = null;
		try {
			friendlyName = URLEncoder.encode(AppPreferenceManager.getInstance().getFriendlyName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return friendlyName;
	}
	
	public String getRMN(){
		String rmn = AppPreferenceManager.getInstance().getRMN();
		return rmn;
	}
	
	/**
	 * The next reminder is 7 days ahead when no stamp is stored (0), otherwise 15 days. The int
	 * product stays in range: 15 × 86,400,000 = 1,296,000,000 ms. The new stamp is both stored and
	 * returned.
	 */
	public long setRateTheAppTimeStamp()
	{
		Date date = new Date(System.currentTimeMillis());
		int remindDayInterval = (AppPreferenceManager.getInstance().getTimeStmpForrateTheApp() ==0)?7:15;
		long reminderTimeStamp = date.getTime() + (remindDayInterval * 24* 60 * 60* 1000);
		AppPreferenceManager.getInstance().setTimeStmpForrateTheApp(reminderTimeStamp);
		return reminderTimeStamp;
	}
	
	/**
	 * The first call seeds the stamp 7 days ahead, so the prompt cannot appear on that call. Later
	 * calls show it once now has passed the stamp and the show flag is still on.
	 */
	public void rateTheApp(){
		Date date = new Date(System.currentTimeMillis());
		if(AppPreferenceManager.getInstance().getTimeStmpForrateTheApp()==0){
			setRateTheAppTimeStamp();
		}
		long currTime = date.getTime();
		long leftTime = AppPreferenceManager.getInstance().getTimeStmpForrateTheApp()-currTime;
		if(leftTime < 0 && AppPreferenceManager.getInstance().getShowRateTheApp()){
			showRateTheApp();
		}
	}
	
	/**
	 * Rate now and No thanks turn the prompt off for good. Later and Back push it 15 days out,
	 * since the stamp is already non-zero by then. The key listener returns true for every key, so
	 * no key other than Back has any effect. Rate now tries the market: URI first and falls back
	 * to the web store page when no app handles it.
	 */
	private void showRateTheApp(){
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.popup_rate_app);
		final Button btn_ratenow = (Button)dialog.findViewById(R.id.btn_rate_it_now);
		final Button btn_ratelater = (Button)dialog.findViewById(R.id.btn_rate_later);
		final Button btn_norate = (Button)dialog.findViewById(R.id.btn_no_thanks);
		
		btn_ratenow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPreferenceManager.getInstance().setShowRateTheApp(false);
				final String appPackageName = getPackageName();
				try {
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				dialog.cancel();
			}
		});
		
		btn_ratelater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRateTheAppTimeStamp();
				dialog.cancel();
			}
		});
		
		btn_norate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPreferenceManager.getInstance().setShowRateTheApp(false);
				dialog.cancel();
			}
		});
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					setRateTheAppTimeStamp();
					dialog.dismiss();
				}
				return true;
			}
		});
		dialog.show();
	}
	
	/**
	 * Returns str URL-encoded as UTF-8, or null if encoding throws.
	 */
	public String getUTFEncoded(String str){
		String s = null;
		try {
			s = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Debounces taps: any tap within 1100 ms of the last accepted one is ignored. Taps at 0 ms and
	 * 800 ms start the flow once, and a third tap at 1200 ms starts it again.
	 */
	public void startSideLoadingProcess(View vas){
		if (SystemClock.elapsedRealtime() - mLastClickTime >= 1100L) {
			mLastClickTime = SystemClock.elapsedRealtime();
			slController = ReferenceWraper.getRefrenceWraper(this).getSlController(BaseScreen.this);
			slController.initSLLaunch();
		}
	}
	
	/**
	 * Detaches the ETV and side-loading controllers from both notifiers before the Flix login, so
	 * those controllers receive none of the notifications raised during it.
	 */
	public void startFlixProcess(View v){
		if(etvController!=null){
			 CustomNotifier.getInstance().unRegisterListener(etvController);
			 DRMCustomNotifier.getInstance().unRegisterListener(etvController);
		}
			if(slController!=null){
				CustomNotifier.getInstance().unRegisterListener(slController);
				DRMCustomNotifier.getInstance().unRegisterListener(slController);
			}
			
			FlixLaunchController.getInstance(BaseScreen.this).attemptLogin();
	}
	
	/**
	 * Dismisses the wait dialog and any current shared dialog, then shows the household login form
	 * in the dialog field. Submit requires both fields to be non-empty: it starts the wait dialog,
	 * calls AccessDrmClass.getDeviceActivate with the values, stores them in preferences and
	 * closes the form.
	 */
	public void showTestHouseHoldPopUp(){
		try
		{
			myWaitDialog.dismiss();
			if(dialog!=null)
			{
				dialog.dismiss();
			}
			dialog = new Dialog(BaseScreen.this, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_household);
			final EditText editTxtSubId = (EditText)dialog.findViewById(R.id.edit_sub_id);
			final EditText editTxtPswd = (EditText)dialog.findViewById(R.id.edit_pswd);
			Button btn_submit = (Button)dialog.findViewById(R.id.btn_etv_login);
			Button btn_close = (Button)dialog.findViewById(R.id.btn_close);
			btn_submit.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!editTxtSubId.getText().toString().equals("")
							&& !editTxtPswd.getText().toString().equals(""))
					{
						myWaitDialog.run();	
						
						AccessDrmClass.getDeviceActivate(editTxtSubId.getText().toString(), editTxtPswd.getText().toString());
						AppPreferenceManager.getInstance().setTestSubID(editTxtSubId.getText().toString());
						AppPreferenceManager.getInstance().setTestPassword(editTxtPswd.getText().toString());
						dialog.cancel();
						
					}
					else
					{
						showMessage("Please enter required values", "", "");
					}
				}
			});
			
			btn_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void showFooterEtvButton(View footer){
		
	}
	
	/**
	 * Closes c and ignores any IOException. Null is accepted, which lets finally blocks call this
	 * on streams that were never opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Downloads one image into the img/other folder on external storage as promo.png. The wait
	 * dialog is shown only when both ftFlag and isSilient are false, while onPostExecute dismisses
	 * it whenever isSilient is false.
	 */
	public class  DownloadImageFile extends AsyncTask<String, Integer, String> {
		
		String _imgName = "promo.png";
		
		String _promoImgUrl;
		Bitmap _myBitMap;
		InputStream _is;
		boolean _ftFlag,_isSilient;
		
		public DownloadImageFile(String promoImageUrl,boolean ftFlag,boolean isSilient) {
			
			_promoImgUrl = promoImageUrl;
			_ftFlag = ftFlag;
			_isSilient=isSilient;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!_ftFlag && !_isSilient){
				myWaitDialog.run();
			}
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			InputStream input = null;
			OutputStream output = null;
			File outFile = new File(Environment.getExternalStorageDirectory() + "/TataSky/img/other/" + _imgName);
			try
			{
				URL url = new URL(_promoImgUrl);
				URLConnection connection = url.openConnection();
				connection.connect();

				int fileLength = connection.getContentLength();
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(outFile);
			
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1){
					total += count;
					// Progress is total bytes times 100 divided by the reported length, computed
					// in long; for example, 512 of 2,048 bytes gives 25.
					publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			}
			catch (Exception e){
				e.printStackTrace();
				// After an error, the partly written file is closed and deleted so a truncated
				// image is not left in place.
				if (output != null) {
					closeQuietly(output);
					outFile.delete();
				}
			}
			finally {
				closeQuietly(output);
				closeQuietly(input);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
				if(!_isSilient){
					myWaitDialog.dismiss();
				}
			
			
			if(!AppPreferenceManager.getInstance().isDeviceEtvSupported() && AppPreferenceManager.getInstance().isCheckEtvSupportAPICalled()){
			}
		}
	}
	
	/**
	 * Flag 0 registers this screen with CustomNotifier and asks BrowseActivity for a Wi-Fi remote
	 * ("WR"). Flags 1 and 4 ask for side loading ("SL") without registering. Any other value adds
	 * no extra. NEW_TASK lets ctxt be a context that is not an Activity.
	 */
	public void startBrowseDevicesForResult(int flag,Context ctxt){
		currentFlag = flag;
		Intent intent = new Intent(ctxt, nds.tools.Remote.BrowseActivity.class);
		switch (currentFlag) {
		case 0:
			CustomNotifier.getInstance().registerListener(this);
			intent.putExtra("LAUNCH_ACTIVITY_FOR","WR");
			break;
		case 1:
			intent.putExtra("LAUNCH_ACTIVITY_FOR","SL");
			break;
		case 4:
			intent.putExtra("LAUNCH_ACTIVITY_FOR","SL");
			break;
		default:
			break;
		}
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	protected int currentFlag = -1;
	/**
	 * Looks only at the first device's packs, so the list must be non-empty. Returns true when a
	 * pack named SideLoading is Active and the stored launch stamp lies more than 24 hours
	 * (86,400,000 ms) ahead of now.
	 */
	public boolean isSideLoadingActiveValid(){
		List<XpsDeviceInfoModel> list = XpsLoginResModel.getInstance().deviceInfoList;
		boolean isActive=false;
		for(int i=0;i<list.get(0).packInfoList.size();i++){
			if(list.get(0).packInfoList.get(i).current.equalsIgnoreCase("SideLoading") && list.get(0).packInfoList.get(i).deviceStatus.equalsIgnoreCase("Active") && AppPreferenceManager.getInstance().getSideLoadingLaunchTimeStamp()-System.currentTimeMillis()>86400000L){
				isActive=true;
				break;
			}
		}
		return isActive;
	}
	
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	SideLoadingXpsLogin slController = null;
	public AndroidUpnpService getUPnPServiceObject() {
		return BuntiChintu.getInstance().getDroidUpnpService();
	}
	
	/**
	 * Returns null in offline mode or when no side-loading device is selected.
	 */
	public Device getConnectedSTB()
	{
		if(!isOffLineMode && BuntiChintu.getInstance().getSideLoadingDeviceDisplay()!=null)
			return BuntiChintu.getInstance().getSideLoadingDeviceDisplay().getDevice();
		
		return null;
	}
	
	private Object getDRMVersion()
	{
		return AccessDrmClass.getDRMVersion();
	}
	
	/**
	 * Closes any wait dialog and sets flag 1 for side loading. It starts BrowseActivity through
	 * the application context, which requires FLAG_ACTIVITY_NEW_TASK because that context is not
	 * an Activity.
	 */
	public void launchSTBDiscovery(){
		if (myWaitDialog.isRunning()){
			myWaitDialog.dismiss();
		}
		
		currentFlag = 1;
		Intent intent = new Intent(Main.getAppContext(), BrowseActivity.class);
		intent.putExtra("LAUNCH_ACTIVITY_FOR","SL");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Main.getAppContext().startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}
	
	/**
	 * Parses the response with Gson and acts only when errorCode is "200": it toasts the first
	 * version entry's description and shows it in an alert. A forced update offers only OK, which
	 * stores today as the reminder date, opens appUrl and finishes. Otherwise the alert is shown
	 * without any reminder-date check, and Cancel moves the reminder 7 days ahead. Any exception,
	 * including one from an empty versionDetails list, is logged.
	 */
	private void processAppUpdateResponse(AsyncTaskResponse response)
	{
		try
		{
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response.getResponse().toString()));
	        CheckUpdateModel checkUpdate = gson.fromJson(reader,CheckUpdateModel.class);
	        
	        java.util.Calendar calToday = Calendar.getInstance();
		     Date dateToday = calToday.getTime ();
		     String todayDateStr = sdf.format (dateToday.getTime ());
		      
		       //Next Notfication Date
		     Date todayDate = StringtoYYYYMMDD(todayDateStr);
		     String nextNotifDate = AppPreferenceManager.getInstance().getReminderDate();
		     Date nextDate = StringtoYYYYMMDD(nextNotifDate);
		    if(checkUpdate.errorCode.equalsIgnoreCase("200"))
	        {
	        	List<CheckUpdateVersionDetailsModel> verDetails = checkUpdate.versionDetails;
	        	Toast.makeText(getApplicationContext(), verDetails.get(0).appDescription, Toast.LENGTH_SHORT).show();
	        	if(checkUpdate.forcedUpdate)
	        	{
	        		builder.setMessage("").setTitle("Update info");
	        		builder.setMessage(verDetails.get(0).appDescription)
	        		.setCancelable(false)
	        		.setPositiveButton("OK",new DialogInterface.OnClickListener()
	        		{
	        			@Override
	        			public void onClick(DialogInterface dialog, int id)
	        			{
	        				dialog.cancel();
	        				Calendar calendar = Calendar.getInstance();
	    		            String nextDate = sdf.format (calendar.getTime ());
	    		            AppPreferenceManager.getInstance().setReminderDate(nextDate);
	        				startActivity(new Intent(Intent.ACTION_VIEW,
	        						Uri.parse(checkUpdate.appUrl)));
	        				finish();
	        			}
	        		});
	        		builder.show();
	        	}
	        	else
	        	{
	        		builder.setMessage("").setTitle("Update info");
	        		builder.setMessage(verDetails.get(0).appDescription)
	        		.setCancelable(false)
	        		.setPositiveButton("OK",
	        				new DialogInterface.OnClickListener()
	        		{
	        			@Override
	        			public void onClick(DialogInterface dialog, int id)
	        			{
	        				dialog.cancel();
	        				String strToday = sdf.format(todayDate.getTime());
	        				String strNext = sdf.format(nextDate.getTime());
	        				startActivity(new Intent(Intent.ACTION_VIEW,
	        						Uri.parse(checkUpdate.appUrl)));
	        				finish();
	        			}
	        		});

	        		builder.setNegativeButton("Cancel",
	        				new DialogInterface.OnClickListener()
	        		{
	        			@Override
	        			public void onClick(DialogInterface dialog, int id)
	        			{
	        				Calendar calendar = Calendar.getInstance();
	        				calendar.add(java.util.Calendar.DAY_OF_YEAR, 7);
	        				String nextDate = sdf.format(calendar.getTime());
	        				AppPreferenceManager.getInstance()
	        				.setReminderDate(nextDate);
	        				dialog.cancel();
	        			}
	        		});

	        		builder.show();
	        	}
	        }
	      }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean slLoginDone;
	/**
	 * Sends the GET only when social features are active. The response is discarded, and the task
	 * always returns null.
	 */
	public class WhosWatchingApi extends AsyncTask<Void, Void, Boolean> {
		
		String eudid;
		String strCh;
		public WhosWatchingApi(String chStr) {
			this.strCh = chStr;
			eudid = AppPreferenceManager.getInstance().getEUDID();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				
				if(AppPreferenceManager.getInstance().getSocialActiveBoolean()){
							String response0 = CustomHttpClient.executeHttpGet("https://mobileapp.dthprovider.example/ProviderSN/WhosWatching?eudid="+eudid+"&channelId="+strCh, false).toString();
						}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
	/**
	 * Sends a record request built from subid, service and event ids. It reads the res and msg
	 * values of the first recordRes element and shows msg in an alert; both branches build the
	 * same dialog.
	 */
	public class asyncRecordShow extends AsyncTask<Void, Void, Byte>{
		
		String subid;
		String srvId;
		String evntId;
		String response,msg;
		
		
		public asyncRecordShow(String subid,String serviceId,String evntId){
			this.subid=subid;
			this.srvId=serviceId;
			this.evntId=evntId;
		}
		
		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
		}
		@Override
		protected Byte doInBackground(Void... arg0)
		{
			XMLParser parser = new XMLParser();
			String xml1 = parser.getXmlFromUrl("https://" + XMLParser.XML_API_HOST + "/dth/api/0_5/record/42/"+subid+"/99/"+srvId+"/0/"+evntId+".xml"); // getting XML
			
			Document doc = parser.getDomElement(xml1);												 // getting DOM element
			Element e = (Element) doc.getElementsByTagName("recordRes").item(0);
			response = parser.getValue(e, "res");
			msg = parser.getValue(e, "msg");			
			myWaitDialog.dismiss();
				
			return null;
		}
		@Override
		protected void onPostExecute(Byte result) {
		
			if(response.equalsIgnoreCase("OK"))
			{	
				builder.setMessage(msg).setTitle("");
				builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			}
			else
			{
				builder.setMessage(msg).setTitle("");
				builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			}
			AlertDialog dialog = builder.show();
			
			// The shared builder may still carry a negative button from an earlier dialog, so that
			// button is disabled and hidden here.
			if(dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);                               
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
			}

			((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.LEFT);				
			
		}
	}
		
	

	
	/**
	 * Builds a new cancelable progress dialog on every run. dismiss affects only the most recent
	 * one.
	 */
	public class MyWaitDialogCancelable implements Runnable {
		ProgressDialog myDialog=null;
		public void run() {	
			myDialog = new ProgressDialog(BaseScreen.this);
			myDialog.setMessage("Loading...");
			myDialog.setCancelable(true);
			myDialog.show();
		}
		public boolean isRunning(){
			if(myDialog!=null && myDialog.isShowing()){
				return true;
			}
			return false;
		}
		public void dismiss(){
			if(myDialog!=null){
				myDialog.dismiss();
			}	
		}
	}
	/**
	 * Creates one non-cancelable progress dialog lazily and reuses it, so repeated run calls show
	 * the same dialog and a single dismiss hides it. run and dismiss touch views, so they must be
	 * called on the UI thread.
	 */
	public class MyWaitDialog implements Runnable {
		ProgressDialog myDialog=null;
		public void run() {	
			if(myDialog == null)
			{
				myDialog = new ProgressDialog(BaseScreen.this);

				myDialog.setMessage("Loading...");
				myDialog.setCancelable(false);
			}
			myDialog.show();
		}
		public boolean isRunning(){
			if(myDialog!=null && myDialog.isShowing()){
				return true;
			}
			return false;
		}
		public void dismiss(){
			if(myDialog!=null){
				myDialog.dismiss();
			}	
		}
	}
	
	/**
	 * Offline, with an expired ETV session after an earlier login, shows the timeout message.
	 * Offline without a login shows the no-internet message. Every other case, whether online or
	 * offline with a still-valid session, calls attemptLogin with the network state, so onClickEtv
	 * must already have set etvController.
	 */
	public void processEvtvLaunch(boolean isNetActive)
	{
		if(!isNetActive && !AppPreferenceManager.getInstance().isETVSessionValid() && etvLoginDone)
		{
			showMessage(getString(R.string.etv_offline_timout), "", "");
		}
		else if(!isNetActive && !etvLoginDone)
		{
			showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
		}
		else if(isNetActive && !etvLoginDone)
		{
			etvController.attemptLogin(isNetActive);
		}
		else
		{
			etvController.attemptLogin(isNetActive);
		}
	}
	
	public boolean etvLoginDone;
	@Override
	public void eventNotify(CustomEvent e) {
		CustomNotifier.getInstance().unRegisterListener(this);
		switch (e.eventType) {
		case 6:
			myWaitDialog.dismiss();
			if(BuntiChintu.getInstance().getWifiRemoteDeviceDisplay()!=null){
				FrgQuickRemote quickRemote= new FrgQuickRemote();
				quickRemote.addFragment(quickRemote,"");
			}else
				showToast("Please select a device.");
			break;
		case 20:
			myWaitDialog.dismiss();
			if(e.obj.toString().equalsIgnoreCase("SL")){
				CustomEvent event = new CustomEvent(CustomNotifier.getInstance(),5,1);
				CustomNotifier.getInstance().notifyListenters(event);
			}else{
				if(e.obj.toString().equalsIgnoreCase("WR")){
					CustomEvent event = new CustomEvent(CustomNotifier.getInstance(),6,1);
					CustomNotifier.getInstance().notifyListenters(event);
				}
			}
			break;
		case 11001:
			if(((Integer)e.obj)!=2000 && ((Integer)e.obj)!=2001 && ((Integer)e.obj)==2002){
				
			}
			break;
		case 11002:
			if(((Integer)e.obj)!=2000 && ((Integer)e.obj)!=2001 && ((Integer)e.obj)==2002){
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads every genre from the EPG database and saves each one that has an image URL as <genre
	 * id>.png in the img/other folder. Entries whose file path resolves outside that folder, such
	 * as an id containing "../", are skipped, and per-item errors are swallowed so the loop
	 * continues. Afterwards the image source preference is set to "SD_CARD" and the database is
	 * closed.
	 */
	public class DownloadGnrLogo extends AsyncTask<Void, Void, Boolean>{
		ArrayList<GenreModel> genreList;
		@Override
		protected Boolean doInBackground(Void... params) {
			// Reassigns the screen's shared db field with a new helper, which onPostExecute then
			// closes.
			db = new DbHelperEpg(BaseScreen.this);
			genreList = db.getAllGenre();
			
			for(int i=0; i<genreList.size();i++)
			{
				InputStream input = null;
				OutputStream output = null;
				try{
				if(!genreList.get(i).getGnrImgUrl().equals(""))
				{
					File logoDir = new File(Environment.getExternalStorageDirectory() + "/TataSky/img/other/");
					File logoFile = new File(logoDir, genreList.get(i).getGnrId() + ".png");
					if (!logoFile.getCanonicalPath().startsWith(logoDir.getCanonicalPath() + File.separator))
						continue;
					URL url = new URL(genreList.get(i).getGnrImgUrl());
					URLConnection connection = url.openConnection();
					connection.connect();

					int fileLength = connection.getContentLength();
					input = new BufferedInputStream(url.openStream());
					output = new FileOutputStream(logoFile); 
					
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1){
						total += count;
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();
				}
			}catch(Exception e){}
			finally {
				closeQuietly(output);
				closeQuietly(input);
			}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			AppPreferenceManager.getInstance().setImageSource("SD_CARD");
			db.close();
		}
	}
}
