/*
 * Keeps the list of runtime permissions the app asks for, a list of granted ones that callers
 * fill, and a static snapshot of whether phone state and storage access were granted.
 * setCurrentPermissions records the snapshot and isChangeInPermissions compares it with the
 * current grants, so a caller can tell when the user changed a permission. restartApp tears down
 * the DRM and the controller returned by getSlController, records the snapshot, finishes the main
 * activity and relaunches the splash screen in a fresh task. The restart also drops the shared
 * instance, so the next getInstance call builds a new one.
 */
package com.quanoren.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.activities.SplashActivity;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.Main;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.HttpResponseAsyncTask;

import java.util.ArrayList;

public class AppPermissionController implements HttpResponseAsyncTask.OnAsyncRequestComplete,
		AccessDrmClass.MA_DRMCallbackListner {

	/**
	 * Both start as true, so before the first snapshot, isChangeInPermissions reports a change
	 * whenever either permission is not granted.
	 */
	private static boolean phoneState=true;
	private static boolean externalStorage=true;

	/**
	 * Only the context from the first call is kept; later calls return the existing instance and
	 * ignore their context.
	 */
	public static AppPermissionController getInstance(Context context) {
		if (instance == null) {
			instance = new AppPermissionController(context);
		}

		return instance;
	}


	private static AppPermissionController instance = null;

	String permissionArry[] = new String [] { "android.permission.READ_PHONE_STATE",
											  "android.permission.READ_EXTERNAL_STORAGE",
											  "android.permission.ACCESS_COARSE_LOCATION",
											  "android.permission.ACCESS_FINE_LOCATION"};

	private ArrayList<String> strPerArrList = new ArrayList<String>();
	Context _context;

	ReferenceWraper refrenceWraper;

	public AppPermissionController(Context context) {

		this._context = context;
		refrenceWraper= ReferenceWraper.getRefrenceWraper(_context);
	}

	public String[] getAppPermissionArray() {
		return permissionArry;
	}

	public void clearAppPermissionArray() {
		strPerArrList.clear();
	}

	public void addAllowedAppPermissionArray(String strPer) {
		strPerArrList.add(strPer);
	}

	/**
	 * The caller receives the live list, so changes made to it change this controller's state.
	 */
	public ArrayList<String> getAllowedAppPermissionArray() {
		return strPerArrList;
	}

	@Override
	public void onAsyncRespose(AsyncTaskResponse response) {

	}

	@Override
	public void drmResponse(int drmStatus) {

	}
	
	/**
	 * Once set, this stays true for this instance, so only one restart runs; a new instance built
	 * after the restart starts with it false again.
	 */
	boolean isRestarting=false;

	public void restartApp() {


		if(!isRestarting)
		{
			isRestarting=true;
			AccessDrmClass.getInstance(Main.getAppContext());
			AccessDrmClass.destroyDRM();
			if(refrenceWraper.getSlController(MainActivityHds.getInstance())!=null)
			{
				refrenceWraper.getSlController(MainActivityHds.getInstance()).unregisterReciever();
				refrenceWraper.getSlController(MainActivityHds.getInstance()).destroySLModuleController(0);
			}

			// The snapshot is taken just before relaunching, so the restarted app compares later
			// grants with the ones it started with.
			setCurrentPermissions();

			if(MainActivityHds.getInstance()!=null)
				MainActivityHds.getInstance().finish();

			appRestart();
		}



	}

	public void appRestart() {

		Intent intent = new Intent(_context, SplashActivity.class);
		// CLEAR_TASK together with NEW_TASK removes the existing activities and starts the splash
		// screen as the root of a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(intent);

		// Clearing the shared instance makes the next getInstance call build a new controller.
		instance = null;
	}

	public boolean checkPermission(String strPermission) {
		return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(Main.getAppContext(), strPermission);
	}

	public boolean hasStoragePermission() {
		return checkPermission("android.permission.READ_EXTERNAL_STORAGE");
	}

	public boolean hasPhoneStatePermission() {
		return checkPermission("android.permission.READ_PHONE_STATE");
	}

	public void setCurrentPermissions()
	{
		phoneState=checkPermission("android.permission.READ_PHONE_STATE");
		externalStorage=checkPermission("android.permission.READ_EXTERNAL_STORAGE");

	}

	public boolean isChangeInPermissions ()
	{
		// The result is true if either permission differs from its snapshot in either direction,
		// granted or revoked.
		if (phoneState != checkPermission("android.permission.READ_PHONE_STATE") || externalStorage!= checkPermission("android.permission.READ_EXTERNAL_STORAGE"))
		{
			return true;
		}

		return  false;

	}
}
