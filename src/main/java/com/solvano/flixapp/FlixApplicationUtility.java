/*
 * Holds app-wide state in one shared object that every caller reaches through getInstance: the
 * application context, device and layout metrics, fonts, the cached catalog cells, download
 * payloads, the browse-path breadcrumb and walkthrough progress. It also provides stateless
 * formatting helpers for durations, file sizes, validity periods and credit lists. Call
 * setAppContext before anything else, because fonts, preferences, file deletion and resource
 * lookups all read appContext. setDensity must run before calculateHListViewWidth, and setTablet
 * before initialiseWalkThrough. startQueue must run before processRequest receives a threaded
 * command, and the initialise methods must run before the map and list helpers that use their
 * collections.
 */
package com.solvano.flixapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.google.gson.Gson;
import com.solvolia.vgdrm.api.security.VGDrmOutputProtectionException;
import com.solvolia.vgdrm.impl.security.VGDrmOutputProtectionImpl;
import com.solvano.core.BaseCommand;
import com.solvano.core.db.DatabaseProvider;
import com.solvano.pojo.AssetCredits;
import com.solvano.pojo.CellInfo;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FileUtil;
import com.solvano.util.FlixLog;
import com.solvano.util.GenericLooper;
import com.solvano.walkthrough.model.WalkThroughDataModel;
import com.solvano.walkthrough.model.WalkThroughDataModelController;
import com.solvano.walkthrough.model.WalkThroughInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FlixApplicationUtility {

	/**
	 * Created by the first getInstance call; later calls return this same object, so all the
	 * fields below are shared by every caller.
	 */
	private static FlixApplicationUtility mInstance;
	private boolean isTablet;
	private boolean isTenInchTablet;
	private int deviceHeight;
	private float density = 0.0f;
	private Context appContext;
	private boolean enable_Screenshot = false;// false for enable Protection
	/**
	 * Null until startQueue and again after stopQueue; processRequest uses it for threaded
	 * commands, so the queue must be started before those are submitted.
	 */
	private GenericLooper appHttpQueue = null;
	/**
	 * Fixed at 21; only getVisibleCount reads it.
	 */
	private int visbleCount = 21;
	/**
	 * Maps an asset id to its cell data. It stays null until initialiseData or setAssetInfo runs,
	 * and getData and getAssetInfoSize need it to be non-null.
	 */
	private HashMap<String, CellInfo> assetData;
	private DatabaseProvider databaseprovider;

	private Typeface lightFont;
	private Typeface bookFont;
	private Typeface mediumFont;
	private Typeface boldFont;
	private boolean mDebug = false;
	private boolean nex_debug = false;
	public boolean isNex_debug() {
		return nex_debug;
	}


	public int getNexLogLevel() {
		return log_level;
	}
	private int log_level = -1;


	public void setNex_debug(boolean nex_debug) {
		this.nex_debug = nex_debug;
	}

	private int subscriptionState = 0;
	/**
	 * Starts at -1 until setNetworkStatus runs; isNetworkStatus returns this int code, not a
	 * boolean.
	 */
	private int networkStatus = -1;
	private String catalogueClassificationId;
	private int downloadBitrate=0;
	/**
	 * Ordered breadcrumb of trimmed, non-empty, distinct entries; null until
	 * initializeFSVHierarchy runs.
	 */
	private List<String> fsvHierarchy;
	private String selectedHeadend;

	/**
	 * Download payloads keyed by string; null until initialiseMyVideosPayload and again after
	 * releaseMyvideoPayload, and the getter and adder tolerate that state.
	 */
	private HashMap<String, DownloadStatusPayload> myVideosPayloadInfo;

	private WalkThroughInfo mWalkThroughInfo;
	private WalkThroughDataModelController mWalkThroughController;
	/**
	 * Null until calculateHListViewWidth builds it.
	 */
	private RelativeLayout.LayoutParams hListParams;

	/**
	 * Class constructor is made private
	 */
	private FlixApplicationUtility() {
	}

	/**
	 * This method returns the singleton instance of the manager class
	 * 
	 * @return instance of {@link FlixApplicationUtility}
	 */
	public static FlixApplicationUtility getInstance() {
		// The first call creates the instance; each later call returns the same one.
		if (mInstance == null) {
			mInstance = new FlixApplicationUtility();
		}
		return mInstance;
	}

	/**
	 * Protects the given activity's screen against screenshots unless
	 * screenshots are enabled
	 * 
	 * @param mActivity
	 */
	public void preventScreenCapture(Activity mActivity) {
		try {
			// Protection is applied only while enable_Screenshot is false, which is its starting
			// value. appContext is passed through, so setAppContext should already have run.
			if (!enable_Screenshot) {
				FlixLog.d("FlixApplicationUtility", "Call preventScreenCapture");
				VGDrmOutputProtectionImpl.getInstance().preventScreenCapture(appContext, mActivity);
			}
		} catch (VGDrmOutputProtectionException e) {
			FlixLog.e("preventScreenCapture", "Exception:" + e.getErrorCode());
		}
	}

	/**
	 * starts the queue manager
	 */
	public void startQueue() {
		// Calling this while a looper already exists keeps that looper, so repeated calls start
		// only one queue.
		if (appHttpQueue == null) {
			appHttpQueue = new GenericLooper();
			appHttpQueue.start();
		}
	}

	public void setAppContext(Context mContext) {
		// Only the first call with a non-null context takes effect, so fonts load once. Later
		// contexts are ignored, and passing null leaves the field open for a later call.
		if (appContext == null) {
			appContext = mContext;
			initializeFonts();
		}
	}
	
	/**
	 * This method deletes the cached sub classification files and the catalog
	 * response
	 */
	private void deleteAllFiles() {
		// Reads appContext, so setAppContext must have run; only the top level of the internal
		// files directory is scanned.
		File file = appContext.getFilesDir();

		for (File currfile : file.listFiles()) {
			String fileName = currfile.getName();
			// Only files with this prefix are removed; all other files in the directory are left
			// in place.
			if (fileName.startsWith("Flix_SubClassification_")) {
				FlixLog.e("File Deletion", "Deleted file Name=" + fileName);
				currfile.delete();
			}
		}
		// Clearing the saved date means the next setDensity comparison finds no match and deletes
		// again, until the date is stored again.
		PreferenceManager.put(appContext, "catalogue_timestamp", null);
		// The asset map is cleared only when the catalog response file existed, so the cached
		// cells and the cached response are dropped together.
		if (FileUtil.exists("CatalogResponse.json")) {
			FlixLog.e("File Deletion", "Deleted file Name=" + "CatalogResponse.json");
			FileUtil.delete("CatalogResponse.json");
			getInstance().clearAssetInfo();
		}
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * stops the queue manager
	 */
	public void stopQueue() {
		// Does nothing when no queue is running. A later startQueue creates a new queue.
		if (appHttpQueue != null) {
			// The field is nulled after requestStop so that processRequest cannot reach a stopped
			// looper and startQueue can create a fresh one.
			appHttpQueue.requestStop();
			appHttpQueue = null;
		}
	}

	/**
	 * checks if the device is tablet
	 * 
	 * @return true if tablet, false if mobile
	 */
	public boolean isTablet() {
		return isTablet;
	}

	public void setTablet(boolean isTablet) {
		this.isTablet = isTablet;
	}

	/**
	 * @return the density
	 */
	public float getDensity() {
		return density;
	}

	/**
	 * sets the screen density; clears the cached catalog files when the
	 * density was not set yet or the saved catalogue date is not today
	 * 
	 * @param appDensity
	 */
	public void setDensity(float appDensity) {
		// Needs appContext for the preference read, so setAppContext must come first.
		String savedDate = PreferenceManager.getString(appContext, "catalogue_timestamp");
		// The English locale keeps the digits and format stable on any device locale. The stored
		// timestamp must use this exact pattern, leading space included, to compare equal.
		SimpleDateFormat sdf = new SimpleDateFormat(" MM dd yyyy", new Locale("en"));
		String currentDate = sdf.format(System.currentTimeMillis());
		boolean isRestart = !currentDate.equals(savedDate);
		// density is 0 only before the first call, or if 0 was passed. A missing or differing
		// saved date also counts as a restart, so the cached catalog is discarded on the first
		// call and on each new day.
		if (density == 0 || isRestart) {
			deleteAllFiles();
		}
		// The new density is stored after any deletion, so calculateHListViewWidth and other
		// readers see it from here on.
		density = appDensity;
	}

	/**
	 * Returns the visible count of hgrid items
	 * 
	 * @return
	 */
	public int getVisibleCount() {
		return visbleCount;
	}

	public CellInfo getData(String id) {
		// Requires assetData to exist, via initialiseData or setAssetInfo. An unknown id returns
		// null.
		return assetData.get(id);
	}

	public void initialiseData() {
		// An existing map is kept along with its entries; only a missing one is created.
		if (assetData == null) {
			assetData = new HashMap<String, CellInfo>();
		}
	}

	public void clearAssetInfo() {
		if (assetData != null) {
			assetData.clear();
		}
	}

	public void setAsset(String id, CellInfo mAssetInfo) {
		// Before initialiseData the put is silently skipped.
		if (assetData != null) {
			assetData.put(id, mAssetInfo);
		}
	}

	public void setAssetInfo(HashMap<String, CellInfo> info) {
		// A non-null map replaces the field by reference, so later setAsset calls also change the
		// caller's map. A null argument clears the current map instead, and that map must already
		// exist.
		if (info != null) {
			assetData = info;
		} else {
			assetData.clear();
		}
	}

	public HashMap<String, CellInfo> getAssetInfo() {
		return assetData;
	}

	public int getAssetInfoSize() {
		// Same precondition as getData: assetData must have been created.
		return assetData.size();
	}

	public boolean isDebug() {
		return mDebug;
	}

	public void setDebug(boolean mDebug) {

		this.mDebug = mDebug;
	}

	/**
	 * this method queues the command or executes it directly
	 * 
	 * @param command
	 */
	public synchronized void processRequest(BaseCommand<?, ?> command) {
		// Threaded commands go to the looper, so startQueue must have run. Other commands run on
		// the caller's thread.
		if (command.isHandleUsingsThread()) {
			// The front-of-queue flag takes priority over any delay; a delay is used only when it
			// is positive, otherwise the command is appended at the back.
			if (command.putAtFrontOfQueue) {
				appHttpQueue.enqueCommandAtFrontOfQueue(command);
			} else if (command.delayInMillis > 0) {
				appHttpQueue.enqueCommandWithDelay(command, command.delayInMillis);
			} else {
				appHttpQueue.enqueueCommand(command);
			}
		} else {
			// Runs synchronously while this object's lock is held, so other processRequest calls
			// wait until execute returns.
			command.execute();
		}
	}

	public DatabaseProvider getDatabaseprovider() {
		return databaseprovider;
	}

	public void setDatabaseprovider(DatabaseProvider databaseprovider) {
		this.databaseprovider = databaseprovider;
	}

	public Typeface getBookFont() {
		return bookFont;
	}

	public void setBookFont(Typeface bookFont) {
		this.bookFont = bookFont;
	}

	public Typeface getMediumFont() {
		return mediumFont;
	}

	public void setMediumFont(Typeface mediumFont) {
		this.mediumFont = mediumFont;
	}

	public Typeface getBoldFont() {
		return boldFont;
	}

	public void setBoldFont(Typeface boldFont) {
		this.boldFont = boldFont;
	}

	public Typeface getLightFont() {
		return lightFont;
	}

	public void setLightFont(Typeface lightFont) {
		this.lightFont = lightFont;
	}

	/**
	 * This method initializes the fonts which are used in application
	 */
	public void initializeFonts() {

		// Without a context nothing is loaded and the four font fields keep their previous values.
		if (appContext != null) {
			setBoldFont(Typeface.createFromAsset(appContext.getAssets(), "fonts/GOTHAM-BOLD.OTF"));
			setBookFont(Typeface.createFromAsset(appContext.getAssets(), "fonts/GOTHAM-BOOK.OTF"));
			setMediumFont(Typeface.createFromAsset(appContext.getAssets(), "fonts/GOTHAM-MEDIUM.OTF"));
			setLightFont(Typeface.createFromAsset(appContext.getAssets(), "fonts/GOTHAM-LIGHT.OTF"));

		}
	}

	/**
	 * checks if the device is 10'' tablet
	 * 
	 * @return true if 10'' tablet, false if other
	 */
	public boolean isTenInchTablet() {
		return isTenInchTablet;
	}

	public void setTenInchTablet(boolean isTenInchTablet) {
		this.isTenInchTablet = isTenInchTablet;
	}

	public int getDeviceHeight() {
		return deviceHeight;
	}

	public void setDeviceHeight(int deviceHeight) {
		this.deviceHeight = deviceHeight;
	}

	/**
	 * This method formats a time in milliseconds as [h:]mm:ss
	 * 
	 * @param nTime
	 * @return timeStr
	 */
	public String getTimeToString(int nTime) {

		int hours;
		int minutes;
		int seconds;
		String strTime;

		// For example, 3725000 ms gives 62 minutes and 5000 % 1000 → 5 seconds; the hour split
		// below turns this into "1:02:05".
		minutes = nTime / 60000;
		seconds = nTime % 60000 / 1000;
		hours = 0;
		// Hours are split off only at 60 minutes or more; below that, minutes may exceed 9 but
		// never reach 60.
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes -= hours * 60;
		}

		String strPaddingM = "";
		if (minutes < 10) {
			strPaddingM = "0";
		}

		String strPaddingS = "";
		if (seconds < 10) {
			strPaddingS = "0";
		}

		// Under one hour the hour field is omitted, so 65000 ms gives "01:05". The hour part
		// itself is not padded.
		if (hours >= 1) {
			strTime = hours + ":" + strPaddingM + minutes + ":" + strPaddingS + seconds;
		} else {
			strTime = strPaddingM + minutes + ":" + strPaddingS + seconds;
		}

		return strTime;
	}

	/**
	 * This method returns the download percentage string in formatted way
	 * 
	 * @param downloadedKB
	 * @param fullKB
	 * @return returnStr
	 */
	public String getDownloadPercentString(long downloadedKB, long fullKB) {
		FlixLog.d("FlixApplicationUtility", "getDownloadPercentString() downloadedKB: " + downloadedKB + " fullKB: "
				+ fullKB);

		// Both inputs are in KB and are scaled to bytes for formatFileSize. For example, 512 and
		// 2048 give "512 KB/2.0 MB", a pair of sizes rather than a percentage.
		String returnStr = formatFileSize(downloadedKB * 1024L) + "/"
				+ formatFileSize(fullKB * 1024L);

		FlixLog.d("FlixApplicationUtility", "getDownloadPercentString()" + returnStr);

		return returnStr;
	}

	/**
	 * This method checks is free space available in sdcard to download the
	 * video or not
	 * 
	 * @param assetDurationInMilliSeconds
	 * @param bitRate
	 * @return boolean value
	 */
	public boolean isFreeSpaceAvailable(long assetDurationInMilliSeconds, int bitRate) {

		long availablememoryInMb;
		availablememoryInMb = getAvailableSpaceInMB();

		// getFileSizeFromDuration returns KB, so dividing by 1024 gives MB. For example, 2000 ×
		// 3600000 / 8000 = 900000 KB → 878 MB; with 1000 MB available, the check is 1000 > 878 +
		// 100, which is false.
		long requiredMemoryInMb = getFileSizeFromDuration(assetDurationInMilliSeconds, bitRate) / 1024;

		// keep 10% of the available space free
		return availablememoryInMb > requiredMemoryInMb + availablememoryInMb * 0.1;
	}

	/**
	 * This method checks available free space on sdcard
	 * 
	 * @return long value
	 */
	public long getAvailableSpaceInMB() {
		FlixLog.d("FlixApplicationUtility", "getAvailableSpaceInMB getExternalStorageDirectory().getPath() = "
				+ Environment.getExternalStorageDirectory().getPath());
		// Measures the primary external storage root, not the app's internal directory.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are widened to long before multiplying, so large volumes do not overflow
		// int. For example, 1000000 blocks × 4096 = 4096000000 bytes → 3906 MB.
		long availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();

		FlixLog.d("FlixApplicationUtility", "getAvailableSpaceInMB getAvailableSpaceInMB "
				+ (availableSpace / (1024 * 1024)));

		return availableSpace / (1024 * 1024);
	}

	/**
	 * This method returns the size of the video in KB from the duration of
	 * video
	 * 
	 * @param milliseconds
	 * @return totalLengthKB
	 */
	public long getFileSizeFromDuration(long milliseconds, int bitRate) {

		long totalLengthKB = 0l;
		FlixLog.d("FlixApplicationUtility", "getFileSizeFromDuration()" + milliseconds);

		// With bitRate in kbit/s, kbit/s × ms / 8000 gives KB: 2000 × 60000 / 8000 = 15000 KB for
		// one minute. The int bitRate is widened to long by the multiplication.
		totalLengthKB = bitRate * milliseconds / 8000L;

		return totalLengthKB;
	}

	/**
	 * This method returns the file size in formatted string
	 * 
	 * @param milliseconds
	 * @param bitRate
	 * @return
	 */
	public String getFileSize(long milliseconds, int bitRate) {
		FlixLog.d("FlixApplicationUtility", "formatFileSize(): milliseconds" + milliseconds);

		// Same formula as getFileSizeFromDuration, so the value is in KB; it is multiplied by 1024
		// to pass bytes. For example, 15000 KB becomes 15360000 bytes and is shown as "15 MB".
		long sizeBytes = bitRate * milliseconds / 8000L;

		return formatFileSize(sizeBytes * 1024L);
	}

	/**
	 * This method formats a size in bytes as a string with a unit suffix
	 * 
	 * @param downloadedBytes
	 * @return
	 */
	private static String formatFileSize(float downloadedBytes) {
		final Locale locale = new Locale("en");
		String suffix = " B";
		float front = downloadedBytes;
		// Each step divides by 1024 while the value is still above 900, so a unit switches at 900
		// rather than 1024. For example, 950 bytes become "0.93 KB" and 15360000 bytes become
		// 14.65 → "15 MB".
		if (front > 900.0f) {
			front = front / 1024.0f;
			suffix = " KB";
		}
		if (front > 900.0f) {
			front = front / 1024.0f;
			suffix = " MB";
		}
		if (front > 900.0f) {
			front = front / 1024.0f;
			suffix = " GB";
		}
		if (front > 900.0f) {
			front = front / 1024.0f;
			suffix = " TB";
		}
		if (front > 900.0f) {
			front = front / 1024.0f;
			suffix = " PB";
		}

		// Precision falls as the number grows: two decimals below 1, one decimal below 10, and
		// whole numbers from 10 up.
		String sizeInString = "0";
		if (front < 1.0f) {
			sizeInString = String.format(locale, "%.2f", front);
		} else if (front < 10.0f) {
			sizeInString = String.format(locale, "%.1f", front);
		} else if (front < 100.0f) {
			sizeInString = String.format(locale, "%.0f", front);
		} else {
			sizeInString = String.format(locale, "%.0f", front);
		}

		FlixLog.d("FlixApplicationUtility", "getFileSize() Formatted Size" + sizeInString);
		return sizeInString + suffix;
	}

	/**
	 * This method returns the formatted asset validity
	 * 
	 * @param validity_in_minutes
	 * @return String
	 */
	public String getFormattedAssetValidity(int validity_in_minutes) {

		FlixLog.d("FlixApplicationUtility", "getFormattedAssetValidity validity_in_minutes = " + validity_in_minutes);

		String s = null;

		final int one_hour = 60;
		final int one_day = 60 * 24;

		// Values above one minute are shown in the largest unit that applies: days first, then
		// hours with minutes, then minutes.
		if (validity_in_minutes > 1) {
			// Whole days are counted with 1440 minutes each, so 3000 gives "Validity: 2  Days" and
			// any leftover hours are dropped.
			int validity_in_days = validity_in_minutes / one_day;
			if (validity_in_days > 0) {
				if (validity_in_days > 1) {
					s = "Validity: " + validity_in_days + "  Days";
				} else {
					s = "Validity: " + validity_in_days + "  Day";
				}
			} else {
				// Under a day, 90 gives "1 hr 30 min". A remainder of 0 or 1 minute is dropped, so
				// 61 gives "1 hr", and 59 gives "59 min".
				int validity_in_hours = validity_in_minutes / one_hour;
				int validity_in_mins = validity_in_minutes % one_hour;

				if (validity_in_hours > 0) {
					if (validity_in_mins > 1) {
						s = "Validity: " + validity_in_hours + " hr " + validity_in_mins + " min";
					} else {
						s = "Validity: " + validity_in_hours + " hr";
					}
				} else {
					s = "Validity: " + validity_in_mins + " min";

				}

			}
		} else {
			// Zero returns null so callers can show no text; 1 and every negative value return the
			// expired message.
			if (validity_in_minutes == 0) {
				s = null;
			} else {
				s = "Video validity expired";
			}
		}

		return s;
	}

	/**
	 * This method returns the Download status message based on status
	 * 
	 * @param status
	 * @return
	 */
	public int getDownloadTextBasedOnStatus(int status) {
		// Status codes outside 0–6 fall back to this placeholder string resource.
		int text = R.string.DOWNLOAD_DUMMY_STATUS;
		switch (status) {
		case 4:
		case 5:
			text = R.string.QUEUED;
			break;
		case 0:
			text = R.string.DOWNLOADING;
			break;
		case 3:
			text = R.string.PAUSED;
			break;
		case 1:
			text = R.string.DOWNLOADED;
			break;
		case 2:
		case 6:
			text = R.string.FAILED;
			break;
		default:
			break;
		}

		FlixLog.d("DownloadFunctionUtil", "getDownloadTextBasedOnStatus() text:" + text);

		return text;
	}

	/**
	 * this method return value of the inapp subscription state value
	 * 
	 * @return
	 */
	public int getSubscriptionState() {
		FlixLog.d("FlixApplicationUtility", "getSubscriptionState()" + subscriptionState);
		return subscriptionState;
	}

	public void setSubscriptionState(int subscriptionState) {
		this.subscriptionState = subscriptionState;
	}

	/**
	 * this method returns the value for the given key from the default
	 * preferences
	 */
	public String getDefaultPreferenceVal(String key) {
		// Reads the default shared preferences through appContext, so setAppContext must have run.
		return PreferenceManager.getValFromDefaultPreferences(key, appContext);
	}

	/**
	 * this method return the values for particular key from preferencescreen
	 * 
	 * @param key
	 * @return
	 */
	public String getPreferenceVal(String key) {
		// An empty string is passed as the fallback, so a missing key is expected to yield ""
		// rather than null.
		return PreferenceManager.getString(appContext, key, "");
	}

	/**
	 * this method converts dp to pixel
	 * 
	 * @param dp
	 * @return
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
		// Scales by the screen's physical horizontal dpi over the 160-dpi baseline, not by the
		// logical density. For example, xdpi 320 turns 10 dp into 20 px.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * this method returns the PR icons Mapping
	 * 
	 * @param parentalRating
	 * @return
	 */
	public int getParentalRatingIconMapping(int parentalRating) {
		FlixLog.d("FlixApplicationUtility", "getParentalRatingIconMapping()" + parentalRating);
		int resourceID = R.drawable.pr_a;

		// Bands: up to 1 → pr_u, 2–7 → pr_pg, 8–12 → pr_12, 13–15 → pr_15; anything above 15 keeps
		// the pr_a default.
		if (parentalRating <= 1) {
			resourceID = R.drawable.pr_u;
		} else if (parentalRating > 1 && parentalRating <= 7) {
			resourceID = R.drawable.pr_pg;
		} else if (parentalRating > 7 && parentalRating <= 12) {
			resourceID = R.drawable.pr_12;
		} else if (parentalRating > 12 && parentalRating <= 15) {
			resourceID = R.drawable.pr_15;
		}

		return resourceID;

	}

	public void initialiseMyVideosPayload(int number) {
		// number is only the initial capacity. Each call starts from an empty map, so earlier
		// payloads are discarded.
		if (myVideosPayloadInfo == null) {
			myVideosPayloadInfo = new HashMap<String, DownloadStatusPayload>(number);
		} else {
			myVideosPayloadInfo.clear();
			myVideosPayloadInfo = null;
			myVideosPayloadInfo = new HashMap<String, DownloadStatusPayload>(number);
		}
	}

	public DownloadStatusPayload getMyvideosPayload(String number) {
		// Returns null both when the map was never created and when the key is absent.
		return (myVideosPayloadInfo != null) ? myVideosPayloadInfo.get(number) : null;
	}

	public void addMyvideosPayload(String key, DownloadStatusPayload payload) {
		// Payloads added before initialiseMyVideosPayload, or after releaseMyvideoPayload, are
		// dropped.
		if (myVideosPayloadInfo != null) {
			myVideosPayloadInfo.put(key, payload);
		}
	}

	public void releaseMyvideoPayload() {
		// After release, lookups return null until initialiseMyVideosPayload runs again.
		if (myVideosPayloadInfo != null) {
			myVideosPayloadInfo.clear();
			myVideosPayloadInfo = null;
		}
	}

	public int isNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(int networkStatus) {
		this.networkStatus = networkStatus;
	}

	/**
	 * sets the download bit rate
	 */
	public void setDownloadBitRate(int bitrate) {
		downloadBitrate = bitrate;
	}

	/**
	 * Gets the download bit rate
	 * 
	 * @return the bit rate as int
	 */
	public int getDownloadBitRate() {
		return downloadBitrate;
	}

	public void setCatalogueClassificationId(String value) {
		catalogueClassificationId = value;
	}

	public void setSelectedHeadEnd(String mSelectedHeadend) {
		selectedHeadend = mSelectedHeadend;
	}

	public String getSelectedHeadEnd() {
		return selectedHeadend;
	}

	public String getCatalogueClassificationId() {
		return catalogueClassificationId;
	}

	public void initializeFSVHierarchy() {
		// Reuses the existing list by clearing it, so every later add, remove and construct call
		// depends on this having run once.
		if (fsvHierarchy == null) {
			fsvHierarchy = new ArrayList<String>();
		} else {
			fsvHierarchy.clear();
		}
	}

	public void addinfoToFSVHierarchy(String info) {
		// Do not add duplicate info
		FlixLog.e("CmdcPath", "GTM Report before trim cmdc-->" + info);
		// Null and empty input is ignored. Whitespace-only input passes this check and is stored
		// as an empty string after trimming.
		if (!TextUtils.isEmpty(info)) {
			String cleanString = info.trim();
			FlixLog.e("CmdcPath", "GTM Report after trim cmdc-->" + cleanString);
			// Duplicates are compared after trimming, so " Movies" and "Movies" count as the same
			// entry.
			if (!fsvHierarchy.contains(cleanString)) {
				fsvHierarchy.add(cleanString);
			}
		}
	}

	/**
	 * When ever back is pressed the last info should be removed from the array
	 * to construct correct hierarchy
	 */
	public void removeLastFromFSVHierarchy() {
		// Removing from an empty list does nothing; the list must have been created by
		// initializeFSVHierarchy.
		if (fsvHierarchy.size() > 0) {
			fsvHierarchy.remove(fsvHierarchy.size() - 1);
		}
	}

	public String constructFSVHierarchy() {
		String hierarchy = null;
		// Needs both the breadcrumb list and appContext. An empty list returns null.
		int size = fsvHierarchy.size();
		String virtualGroup = appContext.getString(R.string.virtual_group);
		if (size > 0) {
			String initialString = fsvHierarchy.get(0);
			// A search path keeps only its first and last entries, so ["SEARCH","x","y"] gives
			// "SEARCH/y", and a lone "SEARCH" gives "SEARCH/SEARCH".
			if (initialString.equals("SEARCH")) {
				hierarchy  = initialString + "/" + fsvHierarchy.get(size -1);
			} else {

				// The first entry is always kept. Later entries that equal the virtual_group
				// string are skipped, so ["Movies", virtual_group, "Action"] gives
				// "Movies/Action".
				for (int i = 0; i < size; i++) {
					if (TextUtils.isEmpty(hierarchy)) {
						hierarchy = fsvHierarchy.get(i);
					} else {
						String addInfo = fsvHierarchy.get(i);
						if (!virtualGroup.equals(addInfo)) {
							hierarchy = hierarchy + "/" + addInfo;
						}
					}
				}
			}
		}
		return hierarchy;
	}

	/**
	 * this method initialises the walkthrough values from the preferences, or
	 * clears them when the walkthrough is not to be shown
	 */
	public void initialiseWalkThrough(boolean isWalkThroughtoShow) {
		// When shown, progress comes from the stored JSON or is built fresh. When not shown, the
		// in-memory state and the stored JSON are both cleared.
		if (isWalkThroughtoShow) {
			String walkThroughInfo = PreferenceManager.getString(appContext, "key_walkthrough_marked_data");
			if (TextUtils.isEmpty(walkThroughInfo)) {
				mWalkThroughInfo = new WalkThroughInfo();
				// The layout of each list depends on isTablet, so setTablet must run first: 2/4/1
				// entries on tablets and 3/4/3 on phones, each starting as not viewed.
				if (isTablet) {
					List<WalkThroughDataModel> catalogInfo = new ArrayList<WalkThroughDataModel>();
					catalogInfo.add(new WalkThroughDataModel("catalog_tab_wt_tapasset", false));
					catalogInfo.add(new WalkThroughDataModel("catalog_tab_wt_seeall", false));
					mWalkThroughInfo.setCatalogInfo(catalogInfo);
					mWalkThroughInfo.setCompleteCatalogViewed(false);

					List<WalkThroughDataModel> myViedeosInfo = new ArrayList<WalkThroughDataModel>();
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_tab_wt_pause", false));
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_tab_wt_resume", false));
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_tab_wt_pauseall", false));
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_tab_wt_resumeall", false));
					mWalkThroughInfo.setMyVideosInfo(myViedeosInfo);
					mWalkThroughInfo.setCompleteMyVideosViewed(false);

					List<WalkThroughDataModel> piInfo = new ArrayList<WalkThroughDataModel>();
					piInfo.add(new WalkThroughDataModel("pi_tab_wt", false));
					mWalkThroughInfo.setPiInfo(piInfo);
					mWalkThroughInfo.setCompletePIViewed(false);
				} else {
					List<WalkThroughDataModel> catalogInfo = new ArrayList<WalkThroughDataModel>();
					catalogInfo.add(new WalkThroughDataModel("catalog_walkthrough_menulist", false));
					catalogInfo.add(new WalkThroughDataModel("catalog_walkthrough_seeall", false));
					catalogInfo.add(new WalkThroughDataModel("catalog_walkthrough_tapasset", false));
					mWalkThroughInfo.setCatalogInfo(catalogInfo);
					mWalkThroughInfo.setCompleteCatalogViewed(false);

					List<WalkThroughDataModel> myViedeosInfo = new ArrayList<WalkThroughDataModel>();
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_walkthrough_pause", false));
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_walkthrough_resume", false));
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_walkthrough_pauseall", false));
					myViedeosInfo.add(new WalkThroughDataModel("myvideos_walkthrough_resumeall", false));
					mWalkThroughInfo.setMyVideosInfo(myViedeosInfo);
					mWalkThroughInfo.setCompleteMyVideosViewed(false);

					List<WalkThroughDataModel> piInfo = new ArrayList<WalkThroughDataModel>();
					piInfo.add(new WalkThroughDataModel("pi_walkthrough_back", false));
					piInfo.add(new WalkThroughDataModel("pi_walkthrough_pause", false));
					piInfo.add(new WalkThroughDataModel("pi_walkthrough_cancel", false));
					mWalkThroughInfo.setPiInfo(piInfo);
					mWalkThroughInfo.setCompletePIViewed(false);
				}
				// The fresh defaults are saved at once, so the next start takes the parse branch.
				Gson gsonData = new Gson();
				String jsonString = gsonData.toJson(mWalkThroughInfo, mWalkThroughInfo.getClass());
				PreferenceManager.put(appContext, "key_walkthrough_marked_data", jsonString);
			} else {
				mWalkThroughInfo = new WalkThroughInfo();
				Gson gsonData = new Gson();
				// The parsed object replaces the placeholder just created. Gson returns null for a
				// null or empty JSON string, and the check below guards against that.
				mWalkThroughInfo = gsonData.fromJson(walkThroughInfo, mWalkThroughInfo.getClass());
                // Only the catalog list is null-checked; the My Videos and PI lists must also be
                // present in the stored JSON for this condition to be evaluated.
                if (mWalkThroughInfo !=null && mWalkThroughInfo.getCatalogInfo()!= null && !mWalkThroughInfo.getCatalogInfo().isEmpty() && !mWalkThroughInfo.getMyVideosInfo().isEmpty() && !mWalkThroughInfo.getPiInfo().isEmpty()) {

                    WalkThroughDataModel mDataModel = mWalkThroughInfo.getCatalogInfo().get(0);
                    // An empty first widget name marks stored data without widget names. The names
                    // are then filled by position, which assumes the list sizes described above.
                    // The repaired names live only in memory; the stored JSON is not rewritten
                    // here.
                    if (TextUtils.isEmpty(mDataModel.getWidgetName())) {
                        if (isTablet) {
                            List<WalkThroughDataModel> mChangedCatalogInfo = mWalkThroughInfo.getCatalogInfo();
                            mChangedCatalogInfo.get(0).setWidgetName("catalog_tab_wt_tapasset");
                            mChangedCatalogInfo.get(1).setWidgetName("catalog_tab_wt_seeall");
                            mWalkThroughInfo.setCatalogInfo(mChangedCatalogInfo);

                            List<WalkThroughDataModel> mChangedMyVideosInfo = mWalkThroughInfo.getMyVideosInfo();
                            mChangedMyVideosInfo.get(0).setWidgetName("myvideos_tab_wt_pause");
                            mChangedMyVideosInfo.get(1).setWidgetName("myvideos_tab_wt_resume");
                            mChangedMyVideosInfo.get(2).setWidgetName("myvideos_tab_wt_pauseall");
                            mChangedMyVideosInfo.get(3).setWidgetName("myvideos_tab_wt_resumeall");
                            mWalkThroughInfo.setMyVideosInfo(mChangedMyVideosInfo);

                            List<WalkThroughDataModel> mChangedPiInfo = mWalkThroughInfo.getPiInfo();
                            mChangedPiInfo.get(0).setWidgetName("pi_tab_wt");
                            mWalkThroughInfo.setPiInfo(mChangedPiInfo);
                        } else {
                            List<WalkThroughDataModel> mChangedCatalogInfo = mWalkThroughInfo.getCatalogInfo();
                            mChangedCatalogInfo.get(0).setWidgetName("catalog_walkthrough_menulist");
                            mChangedCatalogInfo.get(1).setWidgetName("catalog_walkthrough_seeall");
                            mChangedCatalogInfo.get(2).setWidgetName("catalog_walkthrough_tapasset");
                            mWalkThroughInfo.setCatalogInfo(mChangedCatalogInfo);


                            List<WalkThroughDataModel> mChangedMyVideosInfo = mWalkThroughInfo.getMyVideosInfo();
                            mChangedMyVideosInfo.get(0).setWidgetName("myvideos_walkthrough_pause");
                            mChangedMyVideosInfo.get(1).setWidgetName("myvideos_walkthrough_resume");
                            mChangedMyVideosInfo.get(2).setWidgetName("myvideos_walkthrough_pauseall");
                            mChangedMyVideosInfo.get(3).setWidgetName("myvideos_walkthrough_resumeall");
                            mWalkThroughInfo.setMyVideosInfo(mChangedMyVideosInfo);


                            List<WalkThroughDataModel> mChangedPiInfo = mWalkThroughInfo.getPiInfo();
                            mChangedPiInfo.get(0).setWidgetName("pi_walkthrough_back");
                            mChangedPiInfo.get(1).setWidgetName("pi_walkthrough_pause");
                            mChangedPiInfo.get(2).setWidgetName("pi_walkthrough_cancel");
                            mWalkThroughInfo.setPiInfo(mChangedPiInfo);
                        }
                    } else {
                        FlixLog.e("WalkThrough", "GTM Every Thing is Fine");
                    }

				}

			}
		} else {
			// Clearing the stored key means a later call with true rebuilds fresh defaults.
			mWalkThroughInfo = null;
			PreferenceManager.put(appContext, "key_walkthrough_marked_data", null);
		}
	}

	/**
	 * returns the WalkThroughInfo object
	 * 
	 * @return
	 */
	public WalkThroughInfo getmWalkThroughInfo() {
		return mWalkThroughInfo;
	}

	/**
	 * Sets the walkthrough info object
	 * 
	 * @param mWalkThroughInfo
	 */
	public void setmWalkThroughInfo(WalkThroughInfo mWalkThroughInfo) {
		this.mWalkThroughInfo = mWalkThroughInfo;
	}

	public WalkThroughDataModelController getmWalkThroughController() {
		return mWalkThroughController;
	}

	public void setmWalkThroughController(WalkThroughDataModelController mWalkThroughController) {
		this.mWalkThroughController = mWalkThroughController;
	}

	public void calculateHListViewWidth(int deviceWidth) {
		// density must already be set. Adding 0.5 before truncation rounds to the nearest pixel:
		// at density 2.0 with a width of 1080, the margin is 80, giving 1000 × 408 px, centred
		// horizontally and aligned to the top.
		int margin = (int) (40.0f  * density + 0.5f);
		int width = deviceWidth - margin;
		int height = (int) (204.0f  * density + 0.5f);
		hListParams = new RelativeLayout.LayoutParams(width, height);
		hListParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hListParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

	}

	public RelativeLayout.LayoutParams getHListParams() {
		return hListParams;
	}

	@SuppressLint("NewApi")
	public boolean isStorageAccessable() {
		boolean isAccessable = true;
		// Before API 23 storage permission is granted at install, so only newer versions are
		// checked at runtime; checkSelfPermission on Context exists from API 23, hence the
		// SuppressLint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				isAccessable = false;
			}
		}
		return isAccessable;
	}

	private static final char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
			'E', 'F' };

	public char[] encodeHex(byte[] data) {
		final int l = data.length;

		// Each byte becomes two characters, so the output is twice the input length and empty for
		// an empty array.
		final char[] out = new char[l << 1];

		for (int i = 0, j = 0; i < l; i++) {
			// The mask is applied before the unsigned shift, so negative bytes still index 0–15.
			// For example, the byte -1 becomes "FF" and 0x3C becomes "3C", high nibble first.
			out[j++] = DIGITS_UPPER[(0xF0 & data[i]) >>> 4];
			out[j++] = DIGITS_UPPER[0x0F & data[i]];
		}
		return out;
	}
	
	/**
	 * prepares the casting info
	 * 
	 * @param assetCredits
	 * @param isFromFSV
	 * @return
	 */
	public HashMap<String, String> prepareCastInfo(List<AssetCredits> assetCredits, boolean isFromFSV) {
		// An empty map is returned for null or empty credits. Otherwise all three keys are
		// present, with null values for a group that had no credit.
		HashMap<String, String> castInfo = new HashMap<String, String>();
		if (assetCredits != null && !assetCredits.isEmpty()) {
			String cast = null;
			String director = null;
			String producer = null;
			for (int i = 0; i < assetCredits.size(); i++) {
				AssetCredits info = assetCredits.get(i);
				// The first actor gets a "Cast: " label when coming from the FSV screen and
				// "Actor: " otherwise; later names are appended with ", ".
				if ("ACTOR".equals(info.getClassification())) {
					if (TextUtils.isEmpty(cast)) {
						if (isFromFSV) {
							if (!TextUtils.isEmpty(info.getPersonFamilyName())) {
								cast = "Cast: " + info.getPersonGivenName() + " " + info.getPersonFamilyName();
							} else {
								cast = "Cast: " + info.getPersonGivenName();
							}
						} else {
							if (!TextUtils.isEmpty(info.getPersonFamilyName())) {
								cast = "Actor: " + info.getPersonGivenName() + " " + info.getPersonFamilyName();
							} else {
								cast = "Actor: " + info.getPersonGivenName();
							}
						}
					} else {
						if (!TextUtils.isEmpty(info.getPersonFamilyName())) {
							cast = cast + ", " + info.getPersonGivenName() + " " + info.getPersonFamilyName();
						} else {
							cast = cast + ", " + info.getPersonGivenName();
						}
					}
				} else if ("DIRECTOR".equals(info.getClassification())) {
					if (TextUtils.isEmpty(director)) {
						if (!TextUtils.isEmpty(info.getPersonFamilyName())) {
							director =  "Director: " + info.getPersonGivenName() + " "
									+ info.getPersonFamilyName();
						} else {
							director = "Director: " + info.getPersonGivenName();
						}
					} else {
						if (!TextUtils.isEmpty(info.getPersonFamilyName())) {
							director = director + ", " + info.getPersonGivenName() + " " + info.getPersonFamilyName();
						} else {
							director = director + ", " + info.getPersonGivenName();
						}
					}
				} else {
					// Any classification other than ACTOR or DIRECTOR, including null, is listed
					// under Producer. In every group the family name follows the given name only
					// when it is non-empty.
					if (TextUtils.isEmpty(producer)) {
						if (!TextUtils.isEmpty(info.getPersonFamilyName())) {
							producer =  "Producer: " + info.getPersonGivenName() + " "
									+ info.getPersonFamilyName();
						} else {
							producer = "Producer: " + info.getPersonGivenName();
						}
					} else {
						if (!TextUtils.isEmpty(info.getPersonFamilyName())) {
							producer = producer + ", " + info.getPersonGivenName() + " " + info.getPersonFamilyName();
						} else {
							producer = producer + ", " + info.getPersonGivenName();
						}
					}
				}
			}

			// For example, two actors "A B" and "C" plus director "D E" with isFromFSV true give
			// ACTOR "Cast: A B, C", DIRECTOR "Director: D E" and Producer null. The producer key
			// is spelled in mixed case, unlike the other two.
			castInfo.put("ACTOR", cast);
			castInfo.put("DIRECTOR", director);
			castInfo.put("Producer", producer);

		}
		return castInfo;
	}


}
