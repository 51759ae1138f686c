/*
 * Process-wide store for the UPnP objects the remote features share: the chosen Wi-Fi remote and
 * side-loading displays with their services, two UPnP service handles, a context and the
 * set-top-box friendly name. getInstance creates the single instance on first use. The set-top-box
 * UDN is the one value not held in a field: it lives in the app's private shared preferences, so
 * it survives a restart while the in-memory values do not.
 */
package nds.tools.Remote;

import android.content.Context;

import com.ixtania.Model.Main;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Service;

public class BuntiChintu {

	private static BuntiChintu instance;
	private DeviceDisplay wifiRemoteDeviceDisplay;
	private DeviceDisplay sideLoadingDeviceDisplay;
	private Service wifiRemoteService;
	private Service sideLoadingService;
	private Context context;
	private UpnpService upnpService = null;
	private AndroidUpnpService droidUpnpService = null;
	/**
	 * Starts empty and is set by BrowseRegistryListener when a device matching the saved UDN is
	 * seen.
	 */
	private String STBFriendlyName = "";

	private BuntiChintu() {
	}

	public DeviceDisplay getWifiRemoteDeviceDisplay() {
		return wifiRemoteDeviceDisplay;
	}

	public void setWifiRemoteDeviceDisplay(
			DeviceDisplay wifiRemoteDeviceDisplay) {
		this.wifiRemoteDeviceDisplay = wifiRemoteDeviceDisplay;
	}

	public DeviceDisplay getSideLoadingDeviceDisplay() {
		return sideLoadingDeviceDisplay;
	}

	public void setSideLoadingDeviceDisplay(
			DeviceDisplay sideLoadingDeviceDisplay) {
		this.sideLoadingDeviceDisplay = sideLoadingDeviceDisplay;
	}

	public Service getWifiRemoteService() {
		return wifiRemoteService;
	}

	public void setWifiRemoteService(Service wifiRemoteService) {
		this.wifiRemoteService = wifiRemoteService;
	}

	public Service getSideLoadingService() {
		return sideLoadingService;
	}

	public void setSideLoadingService(Service sideLoadingService) {
		this.sideLoadingService = sideLoadingService;
	}

	public static BuntiChintu getInstance() {
		if (instance == null)
			instance = new BuntiChintu();
		return instance;

	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}

	public void setDroidUpnpService(AndroidUpnpService aService) {
		droidUpnpService = aService;
	}

	public AndroidUpnpService getDroidUpnpService() {
		return droidUpnpService;
	}

	public void setUPNPServiceObject(UpnpService aService) {
		upnpService = aService;
	}

	public UpnpService getUPNPService() {
		return upnpService;
	}

	/**
	 * Reads key STB_UDN from the preferences file named after the package, and returns the
	 * empty-string default when nothing was saved.
	 */
	public String getSTBUDN() {
		return Main.getAppContext().getSharedPreferences(Main.getAppContext().getPackageName(), Context.MODE_PRIVATE).getString("STB_UDN", "");
	}
	
	public void setSTBUDN(final String udn) {
		// commit() writes synchronously, so the UDN is saved before this returns, and the calling
		// thread waits for the write.
		Main.getAppContext().getSharedPreferences(Main.getAppContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("STB_UDN", udn).commit();
	}
	
	public void setSTBName(final String name) {
		STBFriendlyName = name;
	}
	
	public String getSTBName() {
		return STBFriendlyName;
	}
	
	/**
	 * Clears the chosen devices, services and name but keeps the saved UDN, the context and both
	 * UPnP service handles.
	 */
	public void resetDeviceObjects(){
		STBFriendlyName = ""; wifiRemoteService = null; sideLoadingService = null; 
		wifiRemoteDeviceDisplay = null; sideLoadingDeviceDisplay = null;
	}
}
