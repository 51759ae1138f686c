/*
 * Receives UPnP registry events from Cling and routes them to two places: the current
 * BrowseActivity's device list, filtered by a search mode string, and the BuntiChintu store that
 * holds the chosen side-loading and Wi-Fi remote devices. One shared instance comes from
 * getInstance, which binds BrowserUpnpService through a MainServiceConnection on first use and
 * asks that connection to reload devices on later calls. When a device whose UDN matches the
 * stored side-loading device appears or disappears, an SL_DEVICE_STATUS broadcast reports
 * Reconnected or Disconnected. Each add, update and discovery start also refreshes the stored
 * set-top-box name when the device matches the saved UDN.
 */
package nds.tools.Remote;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixtania.Model.Main;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

public class BrowseRegistryListener implements RegistryListener {


	/**
	 * The single shared instance; resetBrowseRegistryListener clears it, so the next getInstance
	 * builds a new one and binds the service again.
	 */
	private static BrowseRegistryListener _instance = null;
	MainServiceConnection serviceConnection = null;
	BrowseActivity activity = null;
	/**
	 * Search mode: "SL", "WR" and "LAUNCH_NOTHING" choose which devices the mode-filtered add
	 * branches pass to the activity; any other value, including this empty default, skips those
	 * branches.
	 */
	private String search_devices_for = "";
	/**
	 * When true, the next matching side-loading device is rebuilt through
	 * performUDNMatchingDeviceFound instead of being swapped into the existing display, and the
	 * flag is then cleared, so it applies to one device only.
	 */
	private boolean isFlowSavedUDN = false;

	private BrowseRegistryListener(BrowseActivity actvty) {
		activity = actvty;
	}

	public void setSearchDevicesFor(String search_for) {
		search_devices_for = search_for;
		
	}
	
	public void setFlowType(boolean isFlowSavedUDN)
	{
		this.isFlowSavedUDN = isFlowSavedUDN;
		
	}

	public static void resetBrowseRegistryListener()
	{
		_instance = null;
	}
	
	/**
	 * Only the first call binds the service; later calls reuse the existing connection. Every call
	 * takes the search mode and activity from the given activity, so events go to the most recent
	 * caller.
	 */
	public static BrowseRegistryListener getInstance(BrowseActivity act) {
		if(_instance == null) {
			_instance = new BrowseRegistryListener(act);
			_instance.serviceConnection = new MainServiceConnection(
					_instance);
			// BIND_AUTO_CREATE starts the service if it is not already running.
			Main.getAppContext().bindService(new Intent(Main.getAppContext(),
					BrowserUpnpService.class), _instance.serviceConnection,
					Context.BIND_AUTO_CREATE);
		} else {
			_instance.serviceConnection.reloadDevices();
		}
		_instance.search_devices_for = act.search_devices_for;
		_instance.activity = act;
		return _instance;
	}
	
	/**
	 * Updates the name only when a side-loading or Wi-Fi remote device is already chosen and the
	 * given device's UDN equals the saved one, ignoring case. The remote device is checked first,
	 * and callers pass null for the side they don't have.
	 */
	public void getUpdatedSTBName(LocalDevice locDevice, RemoteDevice remDevice) {
		if((BuntiChintu.getInstance().getSideLoadingDeviceDisplay()!=null)||(BuntiChintu.getInstance().getWifiRemoteDeviceDisplay() != null)){
			if(remDevice != null
					&& remDevice.getIdentity().getUdn().toString().equalsIgnoreCase(BuntiChintu.getInstance().getSTBUDN())) {
				BuntiChintu.getInstance().setSTBName(remDevice.getDetails().getFriendlyName());
				sendNameUpdateBroadCast(remDevice.getDetails().getFriendlyName());
			} else if(locDevice != null
					&& locDevice.getIdentity().getUdn().toString().equalsIgnoreCase(BuntiChintu.getInstance().getSTBUDN())) {
				BuntiChintu.getInstance().setSTBName(locDevice.getDetails().getFriendlyName());
				sendNameUpdateBroadCast(locDevice.getDetails().getFriendlyName());
			} 
		}		
	}
	
	/**
	 * Sent through LocalBroadcastManager, so only receivers in this process registered for
	 * "stb_name_updated" get the name, under UPDATED_STB_NAME.
	 */
	public void sendNameUpdateBroadCast(final String stbName) {
		Intent intent = new Intent("stb_name_updated");
		intent.putExtra("UPDATED_STB_NAME", stbName);
		LocalBroadcastManager.getInstance(Main.getAppContext()).sendBroadcast(intent);
	}

	/**
	 * In SL mode only devices offering ContentDirectory are listed, while WR and LAUNCH_NOTHING
	 * list any device. Nothing reaches the activity while it is null or paused.
	 */
	@Override
	public void remoteDeviceDiscoveryStarted(Registry arg0, RemoteDevice dev) {
		if (activity != null && activity.isPaused == false && search_devices_for.equals("SL")
				&& dev.findService(new UDAServiceType("ContentDirectory")) != null) {
			activity.deviceAdded(dev);
		} else if (activity != null && activity.isPaused == false && search_devices_for.equals("WR")) {
			activity.deviceAdded(dev);
		} else if (activity != null && activity.isPaused == false
				&& search_devices_for.equals("LAUNCH_NOTHING")) {
			activity.deviceAdded(dev);
		}
		getUpdatedSTBName(null, dev);
	}

	public MainServiceConnection getServiceConnection() {
		return serviceConnection;
	}

	/**
	 * The last branch has no mode or service check, so any failed device is removed whenever the
	 * activity is present and not paused; the earlier branches change only which path gets there.
	 */
	@Override
	public void remoteDeviceDiscoveryFailed(Registry arg0, RemoteDevice dev,
			Exception arg2) {
		if (activity != null && activity.isPaused == false && search_devices_for.equals("SL")
				&& dev.findService(new UDAServiceType("ContentDirectory")) != null) {
			activity.deviceRemoved(dev);
		} else if (activity != null && activity.isPaused == false && search_devices_for.equals("WR")
				&& dev.findService(new UDAServiceType("RemoteUIServer")) != null) {
			activity.deviceRemoved(dev);
		} else if (activity != null && activity.isPaused == false) {
			activity.deviceRemoved(dev);
		}
	}

	/**
	 * Unlike discovery start, added remote devices go to an active activity with no mode or
	 * service filter.
	 */
	@Override
	public void remoteDeviceAdded(Registry arg0, RemoteDevice dev) {
		if (activity != null && activity.isPaused == false) {
			activity.deviceAdded(dev);
		}

		// Matches by UDN against the stored side-loading display's device, so a stored display
		// must hold a device or this comparison throws.
		if ((BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null)
				&& (dev.getIdentity()
						.getUdn()
						.equals(BuntiChintu.getInstance()
								.getSideLoadingDeviceDisplay().getDevice()
								.getIdentity().getUdn()))) {

			if (dev.findService(new UDAServiceType("ContentDirectory")) != null) {
				// In the normal flow the existing display takes the fresh device object and a
				// system-wide broadcast reports Reconnected; in the saved-UDN flow the flag is
				// cleared first, then a new display is built.
				if(!isFlowSavedUDN){
					BuntiChintu.getInstance()
					.getSideLoadingDeviceDisplay().setDevice(dev);
				Intent intent = new Intent("SL_DEVICE_STATUS");
				intent.putExtra("status", "Reconnected");
				Main.getAppContext().sendBroadcast(intent);
				}
				else{
					isFlowSavedUDN = false;
					DeviceDisplay dd = new DeviceDisplay(dev);
					performUDNMatchingDeviceFound(dd);
				}				
			}
		}
		getUpdatedSTBName(null, dev);

	}

	/**
	 * Same removal rule as a failed discovery: while the activity is active, any removed device
	 * leaves the list.
	 */
	@Override
	public void remoteDeviceRemoved(Registry arg0, RemoteDevice dev) {
		if (activity != null && activity.isPaused == false && search_devices_for.equals("SL")
				&& dev.findService(new UDAServiceType("ContentDirectory")) != null) {
			activity.deviceRemoved(dev);
		} else if (activity != null && activity.isPaused == false && search_devices_for.equals("WR")
				&& dev.findService(new UDAServiceType("RemoteUIServer")) != null) {
			activity.deviceRemoved(dev);
		} else if (activity != null && activity.isPaused == false) {
			activity.deviceRemoved(dev);
		}

		if ((BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null)
				&& (dev.getIdentity()
						.getUdn()
						.equals(BuntiChintu.getInstance()
								.getSideLoadingDeviceDisplay().getDevice()
								.getIdentity().getUdn()))) {

			// Only a removed device that offers ContentDirectory triggers Disconnected; the stored
			// display is kept, so a later add with the same UDN can report Reconnected.
			if (dev.findService(new UDAServiceType("ContentDirectory")) != null) {
				Intent intent = new Intent("SL_DEVICE_STATUS");
				intent.putExtra("status", "Disconnected");
				Main.getAppContext().sendBroadcast(intent);
			}
		}

	}

	
	/**
	 * Registry shutdown needs no handling here; the shared instance and its state are kept.
	 */
	@Override
	public void afterShutdown() {
		

	}

	@Override
	public void beforeShutdown(Registry arg0) {
		

	}

	/**
	 * Same side-loading matching as remoteDeviceAdded, but listing uses the mode filter of
	 * discovery start, and the device is passed as the local argument for the name check.
	 */
	@Override
	public void localDeviceAdded(Registry arg0, LocalDevice dev) {
		if (activity != null && activity.isPaused == false && search_devices_for.equals("SL")
				&& dev.findService(new UDAServiceType("ContentDirectory")) != null) {
			activity.deviceAdded(dev);
		} else if (activity != null && activity.isPaused == false && search_devices_for.equals("WR")) {
			activity.deviceAdded(dev);
		} else if (activity != null && activity.isPaused == false
				&& search_devices_for.equals("LAUNCH_NOTHING")) {
			activity.deviceAdded(dev);
		}
		
		if ((BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null)
				&& (dev.getIdentity()
						.getUdn()
						.equals(BuntiChintu.getInstance()
								.getSideLoadingDeviceDisplay().getDevice()
								.getIdentity().getUdn()))) {

			if (dev.findService(new UDAServiceType("ContentDirectory")) != null) {
				if(!isFlowSavedUDN){
					BuntiChintu.getInstance()
					.getSideLoadingDeviceDisplay().setDevice(dev);
				Intent intent = new Intent("SL_DEVICE_STATUS");
				intent.putExtra("status", "Reconnected");
				Main.getAppContext().sendBroadcast(intent);
				}
				else
				{
					isFlowSavedUDN = false;
					DeviceDisplay dd = new DeviceDisplay(dev);
					performUDNMatchingDeviceFound(dd);
				}
				
			}
		}
		getUpdatedSTBName(dev, null);
		

	}

	/**
	 * Same removal and Disconnected rules as remoteDeviceRemoved, applied to devices hosted on
	 * this phone.
	 */
	@Override
	public void localDeviceRemoved(Registry arg0, LocalDevice dev) {
		if (activity != null && activity.isPaused == false && search_devices_for.equals("SL")
				&& dev.findService(new UDAServiceType("ContentDirectory")) != null) {
			activity.deviceRemoved(dev);
		} else if (activity != null && activity.isPaused == false && search_devices_for.equals("WR")
				&& dev.findService(new UDAServiceType("RemoteUIServer")) != null) {
			activity.deviceRemoved(dev);
		} else if (activity != null && activity.isPaused == false) {
			activity.deviceRemoved(dev);
		}
		if ((BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null)
				&& (dev.getIdentity()
						.getUdn()
						.equals(BuntiChintu.getInstance()
								.getSideLoadingDeviceDisplay().getDevice()
								.getIdentity().getUdn()))) {

			if (dev.findService(new UDAServiceType("ContentDirectory")) != null) {
				Intent intent = new Intent("SL_DEVICE_STATUS");
				intent.putExtra("status", "Disconnected");
				Main.getAppContext().sendBroadcast(intent);
			}
		}
		

	}

	/**
	 * An update adds the device to the list again. Only in SL mode does it also swap the fresh
	 * device into the stored side-loading display, and in WR mode the device must offer
	 * RemoteUIServer.
	 */
	@Override
	public void remoteDeviceUpdated(Registry arg0, RemoteDevice dev) {
		if (activity != null && activity.isPaused == false && search_devices_for.equals("SL")
				&& dev.findService(new UDAServiceType("ContentDirectory")) != null) {
			activity.deviceAdded(dev);
			if ((BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null)
					&& (dev.getIdentity()
							.getUdn()
							.equals(BuntiChintu.getInstance()
									.getSideLoadingDeviceDisplay().getDevice()
									.getIdentity().getUdn()))) {
				BuntiChintu.getInstance()
						.getSideLoadingDeviceDisplay().setDevice(dev);
			}
		} else if (activity != null && activity.isPaused == false && search_devices_for.equals("WR")
				&& dev.findService(new UDAServiceType("RemoteUIServer")) != null) {
			activity.deviceAdded(dev);
		} else if (activity != null && activity.isPaused == false
				&& search_devices_for.equals("LAUNCH_NOTHING")) {
			activity.deviceAdded(dev);
		}
		getUpdatedSTBName(null, dev);
	}
    
    /**
     * Fills each role the device supports: ContentDirectory makes this display the side-loading
     * display and service, and RemoteUIServer makes it the Wi-Fi remote display and service. A
     * device offering both fills both roles with the same display object.
     */
    private void performUDNMatchingDeviceFound(DeviceDisplay dd ){
    	
    	Service dd_srv = null;
    	dd_srv = dd.getDevice().findService(new UDAServiceType("ContentDirectory"));
		if (dd_srv != null) {
			dd.setContentDirectoryService(dd_srv);
			BuntiChintu.getInstance().setSideLoadingDeviceDisplay(dd);
			BuntiChintu.getInstance().setSideLoadingService(dd_srv);
			
		}
		dd_srv = dd.getDevice().findService(new UDAServiceType("RemoteUIServer"));
		if (dd_srv != null) {
			dd.setRemoteUIService(dd_srv);
			BuntiChintu.getInstance().setWifiRemoteDeviceDisplay(dd);
			BuntiChintu.getInstance().setWifiRemoteService(dd_srv);
			// The getter returns the display stored just above, so initVNCConnection(true) is
			// called on this new display.
			BuntiChintu.getInstance().getWifiRemoteDeviceDisplay().initVNCConnection(true);
		}
		
    }


	


}
