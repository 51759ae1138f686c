/*
 * Declares the control surface of the DRM layer: initialising, deactivating and destroying DRM,
 * activating the device, refreshing entitlements, reading version and identifier strings, deleting
 * content, and managing callbacks and the VGDRM service binding. Several operations, such as
 * initializeDRM, activateDevice and reset, return void, so their outcome is not delivered as a
 * return value.
 */
package com.cisco.drma.access;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import java.util.HashMap;

/**
 * Accessor for the DRMA controller, covering DRM initialization, device activation,
 * version and identifier queries and callback registration.
 */
public interface DRMAControllerAccessor {
		
	public boolean addUpdateProperty();
	
	public void initializeDRM(Context context);
			
	public boolean isDeviceActivated();
	
	public void activateDevice(int activationType, String userName, String devName, String password);
	
	public boolean refreshEntitlements();
	
	public String getHomeDomainId();
	 
	public String getDnxoVersion(); 
	
	public String getCsmVersion();
	
	public String getDrmVersion();
	
	public String getDrmClientId();
	
	public String getDeviceID();
	
	public String deactivateDRM();
	
	public String destroyDRM();
	
	public void reset();
	
	public String getUniqueDeviceIdentifier();
	
	public int getSoftwareUpgradeStatus();
	
	public void registerForCallbacks( Handler handler);
	
	public void deRegisterFromCallbacks(Handler handler);

	public boolean registerNotificationObject(NotificationObject notificationObject);
	
	public void handleRequest(int requestMetatype, int requestId );
	
	/**
	 * Takes configuration keys and values as a String map; the final modifiers on these parameters
	 * have no effect on implementations.
	 */
	public void setConfigurations(final Context context, final HashMap<String, String> configValues);

	/**
	 * unBindVGDRMService also takes a ServiceConnection, so keep the instance passed here to hand
	 * it back there.
	 */
	public void bindVGDRMService(Context context, BroadcastReceiver receiver,
			 ServiceConnection serviceConnection);

	public void unBindVGDRMService(Context context,  ServiceConnection serviceConnection);

	public boolean deleteContent(String serviceId, int downloadServiceType);
}
