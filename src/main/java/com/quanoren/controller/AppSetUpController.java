/*
 * Prepares the app's external storage folders, turns server JSON into models, database rows and
 * preference values, registers a Google Cloud Messaging token, and runs logout. Token setup is a
 * chain: registerGCMIdOnServer gets a token in the background, stores it in preferences and calls
 * registerGCMonServer, whose GET result returns through onAsyncRespose, which may send again.
 * Logout goes through drmLogOut: if the device is DRM-activated it waits for drmResponse before
 * calling appLogout, otherwise it calls appLogout at once. The context given to the constructor
 * must be an Activity, and a MainActivityHds for the genre import, because both are cast.
 */
package com.quanoren.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.activities.SplashActivity;
import com.quanoren.models.CheckUpdateModel;
import com.quanoren.models.UpdateTokenModel;
import com.quanoren.utils.AppConfiguration;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConstantsClass;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.DeviceDiffUpdateModel;
import com.ixtania.Model.GCMTokenResponse;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.Main;
import com.ixtania.Model.XpsDeviceInfoModel;
import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.Parser.JSONParser;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.HttpResponseAsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for its own HTTP tasks and for the DRM deactivation callback, so results
 * come back to the methods below.
 */
public class AppSetUpController implements HttpResponseAsyncTask.OnAsyncRequestComplete,AccessDrmClass.MA_DRMCallbackListner{

	private static final String TAG = "AppSetUpController";
	JSONParser jp = new JSONParser();
	/**
	 * Collects rows across calls to processGenreResponseAndInsertInDB and is passed whole to the
	 * database; nothing here clears it.
	 */
	ArrayList<GenreModel> genreInsert = new ArrayList<GenreModel>();
	GoogleCloudMessaging gcm;
	String regid;
	/**
	 * Counts token sends to the server and is checked against 3 in onAsyncRespose; it is never
	 * reset, so the limit covers the whole life of this instance.
	 */
	int gcmRegiseterOnServerAttempt = 0;

	/**
	 * Scratch cursors shared by the parsing methods rather than locals, so their values persist
	 * between calls.
	 */
	JSONObject jObj = null,eventObject=null, serviceObj = null, genreObj = null, subGnrObj = null, serGnrMapObj = null,eventListObj = null,eventObj=null;
	JSONArray eventArray=null,subGnrArray = null, jsnArrEvent = null, serGrnMapArray = null, jsnArrGenre = null,serviceArray=null,eventListArray=null;
	Gson gsonObj = new Gson();
	/**
	 * Every external path in makeAppDirs and writeGcmIdOnFile is built by appending this to the
	 * external storage root.
	 */
	public static final String APP_ROOT_DIR = "/TataSky";

	private Context context;
	/**
	 * Both logout paths set this to false before it is read, so the preference-clearing branch in
	 * appLogout always runs.
	 */
	private boolean isOnlyRestart = false;
	ReferenceWraper refrenceWraper;

	public AppSetUpController(Context _context) {
		context = _context;
		refrenceWraper = ReferenceWraper.getRefrenceWraper(context);
	}

	/**
	 * The channel logo folder is wiped on every call, while img and img/other are created only
	 * when missing, and a .nomedia file is written only at that moment.
	 */
	public void makeAppDirs() {

		File logoDir = new File(Environment.getExternalStorageDirectory()+APP_ROOT_DIR+"/img/channel_logos/");
		DeleteRecursive(logoDir);

		File MainDir = new File(Environment.getExternalStorageDirectory()+APP_ROOT_DIR+"/img");
		if(!MainDir.isDirectory())
		{
			MainDir.mkdirs();
			writeNoMediaFile(Environment.getExternalStorageDirectory()+APP_ROOT_DIR+"/img");
		}

		File othrDir = new File(Environment.getExternalStorageDirectory()+APP_ROOT_DIR+"/img/other/");
		if(!othrDir.isDirectory())
		{
			othrDir.mkdirs();
			writeNoMediaFile(Environment.getExternalStorageDirectory()+APP_ROOT_DIR+"/img/other/");
		}
	}

	/**
	 * Deletes files and folders depth-first, recursing into each child.
	 */
	public void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				// On a non-empty subfolder this delete fails, then the recursive call empties it
				// and its own final delete removes it.
				child.delete();
				DeleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}

	/**
	 * Returns true when external storage is mounted and the marker exists or was written as one
	 * zero byte; it returns false if storage is not mounted or writing throws.
	 */
	public boolean writeNoMediaFile(final String directoryPath) {
		String extStorgState = Environment.getExternalStorageState();
		boolean isSdAvailable = false;
		if (Environment.MEDIA_MOUNTED.equals(extStorgState)) {
			isSdAvailable = true;
			try {
				final File noMedia = new File(directoryPath, ".nomedia");
				if (!noMedia.exists()) {
					final FileOutputStream fSteam = new FileOutputStream(
							noMedia);
					fSteam.write(0);
					fSteam.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isSdAvailable = false;
			}
		}
		return isSdAvailable;
	}
	
	/**
	 * Walks three nested arrays (genres with keys g, n, u, l; sub-genres with i, e, m; channel
	 * mappings with c, s, t) and makes one flat GenreModel per mapping. Example: one genre with
	 * two sub-genres of three mappings each gives six rows, all with position "0". Any exception,
	 * such as a missing key or a non-numeric c, returns false, and rows added before the failure
	 * stay in genreInsert.
	 */
	public boolean processGenreResponseAndInsertInDB(String responce) {

		boolean isResponseProcess = false;
		try {
			jsnArrGenre = jp.getJSONArrayFromString(responce);

			for (int jag = 0; jag < jsnArrGenre.length(); jag++) {
				genreObj = jsnArrGenre.getJSONObject(jag);

				String grnId = genreObj.getString("g");
				String grnName = genreObj.getString("n");
				String grnImgUrl = "";

				// The image URL is optional; when "u" is absent the empty string is kept.
				try {
					grnImgUrl = genreObj.getString("u");
				} catch (Exception e) {
				}

				subGnrArray = genreObj.getJSONArray("l");

				for (int sga = 0; sga < subGnrArray.length(); sga++) {
					subGnrObj = subGnrArray.getJSONObject(sga);

					String subGnrId = subGnrObj.getString("i");
					String subGnrName = subGnrObj.getString("e");

					serGrnMapArray = subGnrObj.getJSONArray("m");

					for (int sgma = 0; sgma < serGrnMapArray.length(); sgma++) {
						serGnrMapObj = serGrnMapArray.getJSONObject(sgma);

						String chId = serGnrMapObj.getString("c");
						String serId = serGnrMapObj.getString("s");
						String chTitle = serGnrMapObj.getString("t");

						// The genre's array index, as a string, records its order;
						// Integer.parseInt on the channel id throws on non-digits and aborts the
						// whole import.
						genreInsert.add(new GenreModel(grnId, "" + jag, grnName, grnImgUrl, subGnrId, subGnrName, Integer.parseInt(chId), serId, chTitle));
					}
				}
			}

			((MainActivityHds) context).db.addGenre(genreInsert);
			isResponseProcess = true;
		} catch (Exception e) {
			isResponseProcess = false;
			e.printStackTrace();
		}

		return isResponseProcess;
	}
	
	/**
	 * Date fields in the JSON must match the 12-hour pattern with an AM/PM marker. Parse errors
	 * are not caught here and reach the caller, and the empty model made first is replaced by
	 * whatever fromJson returns.
	 */
	public UpdateTokenModel processUpdateTokens(String strRes) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();

		UpdateTokenModel updateTokenList = new UpdateTokenModel();
		updateTokenList = gson.fromJson(strRes, UpdateTokenModel.class);

		return updateTokenList;

	}

	/**
	 * Returns false only when the folder exists and all six files Home_1 to Home_6 exist in it;
	 * the loop stops at the first missing one, e.g. Home_3 absent gives true at i = 3. The path is
	 * joined without a separator, so it must end with one.
	 */
	public boolean isFolderDeleted(String stfolderPath){
		boolean isdeletedFileOrFolder=false;



		File imgfolder = new File(stfolderPath);
		if(imgfolder.exists()){
			for (int i = 1; i <= 6; i++) {
				File imagefile = new File(stfolderPath + "Home_" + i);
				if (imagefile.exists()) {
					isdeletedFileOrFolder=false;
				}else{
					isdeletedFileOrFolder=true;
					break;
				}
			}
		}else{
			isdeletedFileOrFolder=true;
		}
		return isdeletedFileOrFolder;
	}
	
	/**
	 * Sets RELEASE_TAG before the image array is read, so it can change even when the method then
	 * fails and returns null. The map keeps array order; a repeated position keeps its first place
	 * but takes the last URL.
	 */
	public  LinkedHashMap<String,String> processServerresponse(String strResponse){
		LinkedHashMap<String, String> map = null;
		try{
			JSONObject mainObject = new JSONObject(strResponse);

			AppConfiguration.RELEASE_TAG = mainObject.getString("releaseDate");
			JSONArray jsonarry = mainObject.getJSONArray("images");
			map = new LinkedHashMap<String, String>();
			// Counts from 1 but reads index i-1, so every element from 0 to length-1 is visited.
			for (int i=1;i<=jsonarry.length();i++){
				JSONObject childJSONObject = jsonarry.getJSONObject(i-1);
				String pos = childJSONObject.getString("position");
				String imgUrl = childJSONObject.getString("url");
				map.put(pos, imgUrl);
			}

		}catch(Exception e){
			e.printStackTrace();
			map = null;
		}

		return map;
	}

	/**
	 * Saves the download in the external root folder when storage is mounted, otherwise in the
	 * app's private directory from splashActivity. Returns the saved file's path, or null after
	 * any exception, which also sets the home page image tag to a single space.
	 */
	public String loadImageFromURL(String fileUrl, String filename,SplashActivity splashActivity) {

		try {
			
			URL myFileUrl = new URL(fileUrl);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			String imgPath = Environment.getExternalStorageDirectory() + "/TataSky/";
			File imgfile;

			if (isSDPresent) {
				imgfile = new File(imgPath);

			} else {
				File mydir = splashActivity.getDir("TataSky", Context.MODE_PRIVATE);
				imgPath = mydir.getPath() + "/";
				imgfile = mydir;
			}

			// mkdir creates only this one level, so the parent of the chosen folder must already
			// exist.
			if (!imgfile.exists()) {
				imgfile.mkdir();

			}

			InputStream input = null;
			OutputStream output = null;
			try {
				input = new BufferedInputStream(myFileUrl.openStream());
				output = new FileOutputStream(imgPath + filename);

				// Copies the stream in 2048-byte chunks until read returns -1.
				byte data[] = new byte[2048];
				long total = 0;
				int count = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
				}
				output.flush();
			} finally {
				if (output != null) {
					try { output.close(); } catch (IOException e) { }
				}
				if (input != null) {
					try { input.close(); } catch (IOException e) { }
				}
				conn.disconnect();
			}
			// Names the same file that was written at imgPath plus filename.
			return imgfile.getPath() + "/" + filename;
			
		}catch(MalformedURLException e) {
			e.printStackTrace();
			AppPreferenceManager.getInstance().setHomePageImageUrlTag(" ");
		}catch (Exception e) {
			e.printStackTrace();
			AppPreferenceManager.getInstance().setHomePageImageUrlTag(" ");
		}
		return null;
	}

	// logout code
	public static void appLogOut() {
	}
	
	/**
	 * The error message from doInBackground is ignored: onPostExecute stores and sends regid even
	 * when register threw, in which case it may still be null.
	 */
	public void registerGCMIdOnServer() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String msg = "";
				try {
					// The messaging client is created once and reused by later calls on this
					// instance.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register(context.getString(R.string.GOOGLE_PROJECT_NUMBER));
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// Storing must come first, because registerGCMonServer reads the token from
				// preferences, not from regid.
				AppPreferenceManager.getInstance().storeRegistrationId(regid);
				registerGCMonServer();
				writeGcmIdOnFile(regid);
			}
		}.execute(null, null, null);
	}

	private void registerGCMonServer() {
		try {
			// Counted before the request is built, so the first send makes it 1.
			gcmRegiseterOnServerAttempt++;
			String strUrl = "https://mobileapp.example/app/DeviceToken?sub_id=" + AppPreferenceManager.getInstance().getSubscriberId() + "&eudId=" + AccessDrmClass.getEudid()+ "&apptype=5&notification_token=" + AppPreferenceManager.getInstance().getGCMRegistrationID();

			// The value 600 passed here is the tag onAsyncRespose matches to find this request's
			// response.
			HttpResponseAsyncTask task = new HttpResponseAsyncTask(this, context, 
					"GET", false,
					600, false);
			task.execute(strUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAsyncRespose(AsyncTaskResponse response) {
		
		// Retries only when the body is non-empty, the status is 200 or 204 and the error code
		// differs; with the counter at 1, 2 and 3 this allows at most three sends. An empty body
		// or another status ends without a retry.
		if(response.getExtra() == 600) {
			if(!response.getResponse().equals("") && (response.getHttpResCode() == 200 || response.getHttpResCode() == 204)) {
				Gson gson = new Gson();
				JsonReader reader = new JsonReader(new StringReader(response.getResponse()));
				GCMTokenResponse res = gson.fromJson(reader, GCMTokenResponse.class);
				if(res.errorCode.equals("HMADN000")) {  // GCM ID successfully registered on server
					AppPreferenceManager.getInstance().setGCMRegisteredOnServer();
				} else if(gcmRegiseterOnServerAttempt < 3){
					registerGCMonServer();
				}
			}
		}
	}
	
	/**
	 * Overwrites gcmIdText.txt in img/other, creating the folder if needed; a null token is
	 * printed as the text null, and an IOException ends the method without notice.
	 */
	private void writeGcmIdOnFile(String data) {
		try {
			File othrDir = new File(Environment.getExternalStorageDirectory()+APP_ROOT_DIR+"/img/other/");
			if (!othrDir.isDirectory()) {
				othrDir.mkdirs();

			}

			File file = new File(othrDir, "gcmIdText.txt");
			FileOutputStream f = new FileOutputStream(file);
			PrintWriter pw = new PrintWriter(f);
			pw.println(data);
			pw.flush();
			pw.close();
			f.close();
		} catch (IOException e) {
			return;
		}
	}
	
	public void showAppConfiguration(Context context) {
		String hostName = "https://mobileapp.example";
		String appUrl = ConstantsClass.appURL;
		String drmVersion = (String) AccessDrmClass.getDRMVersion();
		
		// This local shadows the class TAG; since the host string here does not contain "ixtania",
		// the label stays LIVE.
		String TAG = "LIVE";
		if(hostName.contains("ixtania")) {
			TAG = "UAT";
		}
		
		String msg = TAG + " - " + hostName + "\n\n" +"App URL - " + appUrl + "\n\n" + "DRM Version - " + drmVersion;
		refrenceWraper.getuiHelperClass(context).showMessage(msg, "", "App Testing Popup", context);
	}
	
	
	/**
	 * Returns null when the response cannot be parsed into the model.
	 */
	public CheckUpdateModel processAppUpdateResponse(AsyncTaskResponse response) {
		
		CheckUpdateModel checkUpdate = null;
		SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response.getResponse().toString()));
			checkUpdate = gson.fromJson(reader, CheckUpdateModel.class);			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return checkUpdate;
	}

    /**
     * Returns null when the response cannot be parsed into the model.
     */
    public DeviceDiffUpdateModel processDeviceDiffResponse(AsyncTaskResponse response) {
        DeviceDiffUpdateModel chekDeviceDiff = null;
        try {
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(response.getResponse().toString()));
            chekDeviceDiff = gson.fromJson(reader, DeviceDiffUpdateModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chekDeviceDiff;
    }
    
    /**
     * Publishes the parsed model through setInstance before any check, so it is stored even if a
     * later step throws and null is returned.
     */
    public XpsLoginResModel processSilientLogin(AsyncTaskResponse response) {
		XpsLoginResModel resLogin = null;
		try {
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response.getResponse()));
			resLogin = gson.fromJson(reader, XpsLoginResModel.class);
			
			XpsLoginResModel.setInstance(resLogin);

			if (resLogin.errorCode.equalsIgnoreCase("XPLOG000")) {
				if(resLogin.accountStatus.equalsIgnoreCase("Active")) {
					
					List<XpsDeviceInfoModel> deviceList = resLogin.deviceInfoList;
					
					if(deviceList != null) {
						// Only the first listed device is compared with this device's EUD id; an
						// empty list throws here and the method returns null.
						if(deviceList.get(0).eudId.equalsIgnoreCase(AccessDrmClass.getEudid())) {
							AppPreferenceManager.getInstance().setApiDeviceOs(deviceList.get(0).deviceOS);
							AppPreferenceManager.getInstance().setApiMakeModel(deviceList.get(0).deviceType);
						
							// The device-difference flag is only ever set to true here, never
							// cleared.
							if(!AppPreferenceManager.getInstance().getApiDeviceOs().equalsIgnoreCase(AppPreferenceManager.getInstance().getCurrentDeviceOs())) {
								AppPreferenceManager.getInstance().setDeviceDiffStatus(true);
							}
						}
					}
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
			resLogin = null;
		}

		return resLogin;
	}
    
   
    /**
     * For an activated device this shows the wait dialog, clears the DRM catalog and starts
     * deactivation; appLogout then runs later from drmResponse instead of here.
     */
    public void drmLogOut() {
		
		Utilities.showLogCat("drmLogOut...called:: " + AccessDrmClass.isDeviceActivated());
		
		// init. vals
		isOnlyRestart = false;

		if (AccessDrmClass.isDeviceActivated()) {

			// show wait dialog controller
			if (!refrenceWraper.getuiHelperClass(context).isRunning()) {
				Utilities.showLogCat("showMyWaitDialog...called:: ");
				refrenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
			}

			// clear all catalog for all content type DRM
			if (AppPermissionController.getInstance(Main.getAppContext()).hasStoragePermission()) {
				Utilities.showLogCat("hasStoragePermission...called:: ");
				// Catalog clearing needs storage permission; without it, deactivation below still
				// proceeds.
				AccessDrmClass.getInstance(Main.getAppContext());
				AccessDrmClass.deleteItemsInCatelog("ALL",
						9);
			}

			// deactivate DRM
			AccessDrmClass.deActivateDevice(this);

		} else {
			Utilities.showLogCat("appLogout...called:: ");
			appLogout();
		}
	}
    
    public void appLogout() {
		
		// isOnlyRestart must be false
		isOnlyRestart = false;
		
		// clear app prefs & set default values
		if(!isOnlyRestart) {
			// Clearing wipes all preferences, so the agreed flag is set again right after to keep
			// it.
			AppPreferenceManager.getInstance().clearAppPrefs();
			AppPreferenceManager.getInstance().setAgreedBoolean();
		}
		
		// set current permissions
		AppPermissionController.getInstance(Main.getAppContext()).setCurrentPermissions();
		
		// go to SplashActivity and close current activity
		Intent intent = new Intent(context, SplashActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity in the back stack, and the splash screen
		// starts fresh.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		((Activity) context).finish();
	}
    
    // implement callbacks
	@Override
	public void drmResponse(int drmStatus) {

		// Only statuses 119 and 111 are handled; for any other value the wait dialog stays on
		// screen.
		if (drmStatus == 119) {

			if (refrenceWraper.getuiHelperClass(context).isRunning()) {
				refrenceWraper.getuiHelperClass(context).dismiss();
			}

			appLogout();
		} else if (drmStatus == 111) {
				refrenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.ma_unable_to_process), "0xfd2016","",context);
		}
	}


	public boolean checkPlayServices(MainActivityHds mainActivityHds) {
		boolean isValid =false;
		// Returns true only for SUCCESS; recoverable and unrecoverable errors both return false.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode == ConnectionResult.SUCCESS) {
			isValid =true;
		} else {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

			} else {
			}
			isValid =false;
		}

		return isValid;
	}

	public String getRegistrationId(MainActivityHds  mainActivityHds) {
		String registrationId = AppPreferenceManager.getInstance().getGCMRegistrationID();

		String result = "";
		// An empty stored token, or one saved under a different app version code, gives an empty
		// result, so it is treated as absent.
		if (registrationId.isEmpty()) {
			result = "";
		} else {

			//Check If aPP is Updating
			int registeredVersion = AppPreferenceManager.getInstance().getStoredAppVersion();
			int currentVersion = AppPreferenceManager.getInstance().getAppVersionCode();
			if (registeredVersion != currentVersion) {

				result = "";
			}else {
				result = registrationId;
			}
		}
		return result;
	}
}
