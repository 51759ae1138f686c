/*
 * Singleton broadcast receiver that tracks network connectivity and passes each change to a list
 * of listeners. initialise stores the context and ConnectivityManager. Below API 21 it registers
 * for the connectivity-change broadcast; from 21 on it calls initialiseForLollipop, which
 * registers nothing. onReceive turns each broadcast into a status code. destroy unregisters and
 * drops all held state.
 */
package com.solvano.receivers.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.solvano.util.FlixLog;

import java.util.ArrayList;

public class ConnectivityChangeManager extends BroadcastReceiver {

	/**
	 * Created lazily by addListener and null until the first listener is added, so every reader
	 * checks for null.
	 */
	private ArrayList<ConnectivityChangeListener> connectivityChangeListenerList;
	private ConnectivityManager connectivityManager = null;
	private Context context;
	private static ConnectivityChangeManager mInstance;

	private ConnectivityChangeManager(){

	}

	public static ConnectivityChangeManager getInstance(){
		if(mInstance == null){
			mInstance = new ConnectivityChangeManager();
		}
		return mInstance;
	}
	/**
	 * Only clears the static reference. Call destroy first so the receiver is unregistered.
	 */
	public static void destroyInstance(){
		mInstance = null;
	}

	public void initialise(Context appContext){
		this.context = appContext;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Below API 21, this object is registered at runtime for the implicit connectivity
		// broadcast.
		if (Build.VERSION.SDK_INT < 21) { // SDK Version for Android Lollipop 	
			context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		}else{
			initialiseForLollipop(appContext);
		}
	}
	
	public void initialiseForLollipop(Context appContext){
	}
	

	public void addListener(ConnectivityChangeListener connectivityChangeListener){
		FlixLog.d("ConnectivityChangeManager","addListener()");
		if(connectivityChangeListenerList == null){
			connectivityChangeListenerList = new ArrayList<>();
		}
		// Duplicates are rejected using the listener's equals, so adding the same listener twice
		// still gives one notification per change.
		if(!connectivityChangeListenerList.contains(connectivityChangeListener)){
			connectivityChangeListenerList.add(connectivityChangeListener);
		}
	}
	
	public void removeListener(ConnectivityChangeListener connectivityChangeListener){
		FlixLog.d("ConnectivityChangeManager","removeListener()");
		if (connectivityChangeListenerList != null){
			connectivityChangeListenerList.remove(connectivityChangeListener);
		}
	}

	private void notifyListener(int networConStatus){
		FlixLog.d("ConnectivityChangeManager","notifyListener() networkConStatus: "+networConStatus);
		if (connectivityChangeListenerList != null){
			// Listeners are called in the order they were added, on the thread that runs
			// onReceive.
			for(ConnectivityChangeListener connectivityChangeListener : connectivityChangeListenerList){
				connectivityChangeListener.notifyStatus(networConStatus);
			}
		}
	}
	
	/**
	 * Must follow initialise, because below API 21 it unregisters through the stored context.
	 */
	public void destroy(){
		FlixLog.d("ConnectivityChangeManager","destroy()");
		if (Build.VERSION.SDK_INT >= 21) { // SDK Version for Android Lollipop 
			destroyForLollipop();
		}else{
			context.unregisterReceiver(this);
		}
		connectivityChangeListenerList = null;
		connectivityManager = null;
		context = null;
	}	

	private void destroyForLollipop() {
	}

	/**
	 * Needs initialise first, since it reads the stored ConnectivityManager. Any active network
	 * that is not Wi-Fi counts as mobile; for example, an Ethernet connection is reported as
	 * NETWORK_MOBILE. No active network gives NETWORK_NO_CONNECTION.
	 */
	public int getNetworkConnectionStatus(){
		int status = ConnectivityChangeListener.NETWORK_NO_CONNECTION;
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if(netInfo != null){
			if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
				status = ConnectivityChangeListener.NETWORK_WIFI;
			}else{
				status = ConnectivityChangeListener.NETWORK_MOBILE;
			}
		}
		FlixLog.d("ConnectivityChangeManager","getNetworkConnectionStatus()status: "+status);
		return status;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without extras is ignored. If EXTRA_NO_CONNECTIVITY is true, listeners get
		// NETWORK_NO_CONNECTION straight away. Otherwise the current active network is queried
		// rather than read from the intent.
		Bundle extras=intent.getExtras();
        if (extras!=null)
        {
        	boolean connectivitystatus = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false);
        	FlixLog.d("ConnectivityChangeManager","onReceive() connectivitystatus: "+connectivitystatus);
        	if(connectivitystatus){
        		notifyListener(ConnectivityChangeListener.NETWORK_NO_CONNECTION);
        	}else{
        		notifyListener(getNetworkConnectionStatus());
        	}
        }
	}
}
