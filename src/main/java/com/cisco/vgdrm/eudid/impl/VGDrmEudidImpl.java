/*
 * Java side of a native device-identifier library: the static block loads the native library when
 * the class is first initialized, and each public method delegates to one native method, with
 * logging around the call. initEudid stores the context before anything else, because
 * ensureWifiMacAvailability reads it, so the Wi-Fi check runs before native init. A nonzero native
 * init result becomes a VGDrmInitializationException. shutEudid only logs its native result, while
 * getUniqueDeviceIdentifier normalizes the identifier it returns.
 */
package com.cisco.vgdrm.eudid.impl;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.cisco.vgdrm.eudid.api.VGDrmEudid;
import com.cisco.vgdrm.eudid.api.VGDrmInitializationException;

/**
 * \class VGDrmEudidImpl
 * 
 * 
 * \abstract Implementation class for Vgdrm EUDID
 * 
 * \description This class is the implementation of the interface VGDrmEudid
 * 
 */

public class VGDrmEudidImpl implements VGDrmEudid {

   static final int DRM_STATUS_NOT_INITIALIZED = 0;
   static final int DRM_STATUS_INITIALIZING = 1;
   static final int DRM_STATUS_INITIALIZED = 2;
   static final int DRM_STATUS_INIT_ERROR = 3;
   static final int DRM_STATUS_SHUTTING_DOWN = 4;
   static final int DRM_STATUS_SHUT = 5;

   /**
    * Set only by initEudid, just before ensureWifiMacAvailability reads it; that read depends on
    * the assignment coming first.
    */
   private Context ctx;

   private static final String CLASS_NAME = VGDrmEudidImpl.class.getSimpleName();

   // Load the native library
   static {
	  // Runs once at class initialization; if the library cannot be found, System.loadLibrary
	  // throws UnsatisfiedLinkError and no method of this class can be used.
	  System.loadLibrary("eudid");
   }

   // Native interfaces
   private native int natInitEudid(Context context);
   private native int natShutDownEudid();
   private native String natGetUniqueDeviceIdentifier();

   // Public Interfaces

   @Override
   public String getUniqueDeviceIdentifier()
   {
      Log.d(CLASS_NAME, "getUniqueDeviceIdentifier: Getting the unique device identifier...");

	  // get the device identifier
	  String deviceIdStr = natGetUniqueDeviceIdentifier();
	  // A null native result is mapped to an empty string, so callers never receive null;
	  // otherwise the value is lowercased, e.g. "AB12" becomes "ab12".
	  if (deviceIdStr == null)
	  {
         Log.d(CLASS_NAME, "getUniqueDeviceIdentifier: The unique device identifier is NULL");
		 deviceIdStr = "";
	  }
	  else
	  {
         Log.d(CLASS_NAME, "getUniqueDeviceIdentifier: The unique device identifier is " + deviceIdStr.toLowerCase());
         deviceIdStr = deviceIdStr.toLowerCase();
      }
      return deviceIdStr;
   }

   /**
    * Synchronized so that concurrent calls cannot interleave the context store, the Wi-Fi check
    * and the native init; only a return of exactly VGDRM_SUCCESS (0) passes, and any other value
    * throws GENERAL_ERROR with a fixed message.
    */
   @Override
   public synchronized void initEudid(Context context) throws VGDrmInitializationException {
      Log.d(CLASS_NAME, "initEudid: Start...");

      ctx = context;

	  // Make sure wifi mac is available
	  ensureWifiMacAvailability();

      Log.d(CLASS_NAME, "initEudid: Calling natInitEudid...");
      int ret = natInitEudid(ctx);
      Log.d(CLASS_NAME, "initEudid: natInitEudid returned with " + Integer.valueOf(ret).toString());

      if (ret != VGDRM_SUCCESS)    // if init fails, throw exception
      {
    	 throw new VGDrmInitializationException(VGDrmInitializationException.VGDRM_INITIALIZATION_GENERAL_ERROR, "Unable to init the EUDID lib");
      }
      Log.d(CLASS_NAME, "initEudid: Done.");
   }
   
   
   @Override
   public void shutEudid() {
      Log.d(CLASS_NAME, "shutEudid: Start...");
      Log.d(CLASS_NAME, "shutEudid: Calling natShutDownEudid...");
      // The native return code is only logged; shutEudid neither checks it nor throws, so callers
      // cannot see a failed shutdown.
      int ret = natShutDownEudid();
      Log.d(CLASS_NAME, "shutEudid: natShutDownEudid returned with " + Integer.valueOf(ret).toString());      
      Log.d(CLASS_NAME, "shutEudid: Done.");
   }
   
   private void ensureWifiMacAvailability()
   {
      WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
      
      String macaddr = wm.getConnectionInfo().getMacAddress();
      // Only when no MAC address is reported and Wi-Fi is off is Wi-Fi switched on and straight
      // back off; if a MAC is present or Wi-Fi is already on, nothing changes.
      if(macaddr == null) {
         if (false == wm.isWifiEnabled())
         {
            // Toggle wifi to obtain mac address
            wm.setWifiEnabled(true);
            wm.setWifiEnabled(false);
         }
      }
   }

   /**
    * Each byte becomes two lowercase hex digits, and negative bytes are formatted as unsigned,
    * e.g. {10, -1} gives "0aff".
    */
   private String bin2hex(byte[] data) {
      StringBuffer sb = new StringBuffer();
      for (byte b : data)
      {
         sb.append(String.format("%02x", b));
      }
      return sb.toString();
   }
}
