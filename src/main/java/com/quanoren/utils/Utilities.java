/*
 * Holds app-wide mutable static state (flags, two channel lists, a selfcare login map) alongside
 * helpers for toasts, alert dialogs, date reformatting, screen size, timestamps and a private
 * storage directory. Every static field is shared by all callers, so one screen's change is seen
 * by all the others. showLogCat has an empty body, so the log calls made here and elsewhere write
 * nothing. The three date helpers all parse the "yyyy-MM-dd h:mm a" pattern with an English locale
 * and return an empty string when the input cannot be parsed.
 */
package com.quanoren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.activities.MainActivityHds;
import com.ixtania.Model.Channel_temp;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Utilities {

	private Context _context;
	public static ArrayList<Channel_temp> commonClistEng;
	public static ArrayList<Channel_temp> commonClistReg;
	public static boolean pnoneCallFlag = true;

	private static String APP_TAG = "Android_ Tab";
	public static boolean mFlagPosterImages = false;
	public static boolean mFlagPosterImages1= true;
	public static boolean mFlagPosterImagesWMS= true;

	public static boolean mFlagNoInternetPopup= false;
	public static boolean mFlagWiFiRemote = false;
	public static boolean mFlagTransferFirstLaunch= false;
	public static boolean mFlagTransferFirstLaunch1= false;
	public static boolean mFlagTransferFirstLaunch2= false;
	public static boolean mFlagRRFirst = false;
	public static boolean mFlagSearchSTB = false;
	public static boolean mFlagDb = false;

	public static boolean flagTick = false;
	public static String appVersion = "";
	public static String moduleLaunchTxt ="";
	public static String mCsC = "";
	public static boolean flagSearchShare = false;
	public static String moduleName = "HOME";
	public static boolean mFlagPowerConnected = false;

	public static boolean mflagInitDes = false;
	public static boolean mflagFirstRun = false;
	public static boolean flagManageFav = true;

    /**
     * Static map, so its contents persist across screens until it is cleared or replaced.
     */
    public static HashMap<String,String> selfcareLoginHashMap = new HashMap<String,String>();
    public static boolean fpwd = false;

	public Utilities(Context cntx) {

		_context = cntx;

	}

	/**
	 * Messages are discarded, but callers still build the message string before calling.
	 */
	public static void showLogCat(String msg) {
	}

	public static void showToast(Context context, String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a non-cancelable dialog whose only button closes it. The empty message set first is
	 * replaced by the real one on the next statement.
	 */
	public void showMessage(String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("").setTitle("");
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// show() and the message lookup run inside try, so a failure such as a context that cannot
		// host a window is printed rather than thrown; on success the message is left-aligned.
		try {
			AlertDialog alert = builder.show();
			TextView textView = (TextView) alert
					.findViewById(android.R.id.message);
			textView.setGravity(Gravity.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Settings opens this app's details screen, then finishes the MainActivityHds instance if one
	 * exists, otherwise the given activity. A negative button is added only when the text is "Ok"
	 * (it just closes) or "Exit" (it finishes the same way), ignoring case; any other text leaves
	 * the dialog with Settings alone.
	 */
	public void showPermissionPopUp(String message, final Activity context, String negativeBtnText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:" + context.getPackageName());
						intent.setData(uri);
						context.startActivity(intent);

						if (MainActivityHds.getInstance() != null) {
							MainActivityHds.getInstance().finish();
						} else {
							context.finish();
						}
					}
				});
		if (negativeBtnText.equalsIgnoreCase("Ok"))
			builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		else if (negativeBtnText.equalsIgnoreCase("Exit"))
			builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivityHds.getInstance() != null) {
						MainActivityHds.getInstance().finish();
					} else {
						context.finish();
					}
				}
			});


		try {
			AlertDialog alert = builder.show();
			TextView textView = (TextView) alert
					.findViewById(android.R.id.message);
			textView.setGravity(Gravity.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the time of day: a time part of 7:05 PM yields "7:05 PM". The output format uses
	 * the default locale, and any exception yields "".
	 */
	public static String getReminderHoursMins(String programStartTime) {
		String parseEx = "";
		try {

			Date date = null;

			SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(
					"yyyy-MM-dd h:mm a", Locale.ENGLISH);
			date = simpleTimeFormat.parse(programStartTime);

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
			parseEx = simpleDateFormat.format(date);

		} catch (Exception e) {
			Utilities.showLogCat("parseExx:: " + e.toString());
		}

		return parseEx;
	}

	/**
	 * Returns the two-digit day of the month, for example day 5 gives "05", or "" on a
	 * ParseException.
	 */
	public static String getDate(String programStartTime) {
		String parseEx = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
		Date d = null;
		try {
			d = sdf.parse(programStartTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return parseEx;
		}
		SimpleDateFormat tf = new SimpleDateFormat("dd");
		parseEx = tf.format(d);

		return parseEx;
	}

	/**
	 * The "dd " and "MMM " patterns end in a space and the join adds another, so day 5 of a month
	 * abbreviated Mar at 7:05 PM gives "05  Mar  7:05 PM", with two spaces at each join. Returns
	 * "" on a ParseException.
	 */
	public static String getMoreInfoStartTime(String programStartTime) {
		String parseExDate = "";
		String parseExTime = "";
		String parseExMonth = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
		Date d = null;
		try {
			d = sdf.parse(programStartTime);

		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		SimpleDateFormat tf = new SimpleDateFormat("h:mm a");

		parseExTime = tf.format(d);

		tf = new SimpleDateFormat("dd ");
		parseExDate = tf.format(d);

		tf = new SimpleDateFormat("MMM ");
		parseExMonth = tf.format(d);

		return parseExDate+" "+parseExMonth+ " " + parseExTime;
	}

	/**
	 * Reads the default display's current metrics, so width and height follow the present
	 * orientation and swap when the device rotates.
	 */
	public static int getScreenResolution(Context _context, boolean isWidth) {

		WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();

		display.getMetrics(metrics);

		int width = metrics.widthPixels;

		int height = metrics.heightPixels;

		int scrWidth = isWidth ? width : height;

		return scrWidth;
	}

	/**
	 * Builds a yyyyMMddHHmm stamp from the current local time. Calendar.MONTH is zero-based, hence
	 * the +1, and each part below 10 gets a leading zero: 9:05 gives "0905" for the last four
	 * characters.
	 */
	public static String returnSelfcareDateTimeFromate () {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);


		String month1 = month < 10 ? "0"+month : ""+month;
		String date1 = date < 10 ? "0"+date : ""+date;
		String hour1 = hour < 10 ? "0"+hour : ""+hour;
		String minute1 = minute < 10 ? "0"+minute : ""+minute;

		// yyyyMMddHHmm
		return year + "" + month1 + "" + date1 + "" + hour1 + "" + minute1;

	}

	/**
	 * getDir returns the private "channel_logos" directory, creating it if it does not yet exist.
	 */
	public static File getInternalStoragePath(Context context) {
		File file = null;

		ContextWrapper cw = new ContextWrapper(context);
		file = cw.getDir("channel_logos", Context.MODE_PRIVATE);

		return file;

	}
}
