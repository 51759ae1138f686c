package com.quanoren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixtania.Model.Main;
import com.ixtania.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Thin wrapper over one SharedPreferences file named after the package, opened in private mode.
 * Every setter uses commit(), which writes synchronously on the calling thread, so a call from the
 * main thread blocks for the disk write.
 */
public class AppPreferenceManager implements Constants{

	
	private SharedPreferences prefs;
	/**
	 * Static, so each constructor call replaces it with the latest context. getAppVersion and
	 * getAppVersionCode read it.
	 */
	private static Context context; 
	private static AppPreferenceManager instance;
	
	
	private static final String APP_VERSION = "appVersion";
	public static final String GCM_REG_ID = "registration_id";
	/**
	 * Same key as GCM_REG_ID, so both names read and write one stored value.
	 */
	public static final String FCM_REG_ID = "registration_id";

    public AppPreferenceManager(Context ctx)
    {
		this.context = ctx;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
	
	/**
	 * instance is not assigned anywhere in this class, so while it is null each call builds a new
	 * manager. All of them open the same preferences file, so a value written through one is seen
	 * by the others.
	 */
	public static AppPreferenceManager getInstance()
	{
		if (instance == null)
		{
			 return new AppPreferenceManager(Main.getAppContext());
		}
		return instance;		
	}

	// for EWTV, sideloading
	public boolean isETVSessionValid() {
		// An unset ETV session counts as valid, while an unset SL session below counts as invalid.
		return prefs.getBoolean("ETV_TIMEOUT", true);
	}
	public void setETVSessionStatus(boolean val) {
		prefs.edit().putBoolean("ETV_TIMEOUT", val).commit();
	}
	
	// for EWTV, sideloading
	public boolean isSLSessionValid() {
		return prefs.getBoolean("SL_TIMEOUT", false);
	}
	public void setSLSessionStatus(boolean val) {
		prefs.edit().putBoolean("SL_TIMEOUT", val).commit();
	}	
	
	public void setSTBFriendlyName(String stbName) {
		prefs.edit().putString("F_NAME", stbName).commit();
	}
	
	public String getSubscriberId() {
		return prefs.getString("SUB_ID", "");
	}
	
	public String getNdsId() {
		return prefs.getString("NDS_ID", "");
	}
	
	public void setNdsId(String ndsid) {
		prefs.edit().putString("NDS_ID", ndsid).commit();
	}
	
	/**
	 * returns the stored device OS, to be used for the API calling
	 * @return
	 */
	public String getApiDeviceOs() {
		return (prefs.getString("DEVICE_OS", ""));
	}
	
	/**
	 * returns the current device OS release version
	 * @return
	 */
	public String getCurrentDeviceOs() {
		return android.os.Build.VERSION.RELEASE;
				
	}
	
	/**
	 * stores the device OS, to be used for the API calling
	 */
	public void setApiDeviceOs(String deviceOs) {
		prefs.edit().putString("DEVICE_OS", deviceOs).commit();
	}
	
	
	/**
	 * returns the stored device make-model, to be used for the API calling
	 * @return
	 */
	public String getApiMakeModel() {
		return (prefs.getString("DEVICE_TYPE", ""));
	}
	
	public void setApiMakeModel(String makeModel) {
		 prefs.edit().putString("DEVICE_TYPE",makeModel).commit();
	}
	
	public void setDeviceDiffStatus(boolean status) {
		prefs.edit().putBoolean("DEVICE_DIFF_API_CALL_STATUS",status).commit();
		
	}
	
	public boolean getDeviceDiffStatus() {
		return prefs.getBoolean("DEVICE_DIFF_API_CALL_STATUS", false);
	}
	
	// for device info calling
	
		public String getUTF8DeviceOs()
		 { 
			
		String AndroidVersion=null;
		try {
			// URLEncoder uses form encoding, so a space becomes "+". UTF-8 is a charset every Java
			// platform must support, so the catch does not run in practice; if it did, null would
			// be returned.
			AndroidVersion = URLEncoder.encode(Build.VERSION.RELEASE,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return  AndroidVersion;
		 }
		
		public String getFriendlyName() {
			return prefs.getString("F_NAME", "");
		}
		
		public String getVersion() {
			return prefs.getString(APP_VERSION, "");
		}
		
		public void setVersion(String version) {
			prefs.edit().putString(APP_VERSION, version).commit();
		}
		
		public String getAppVersion()
		{
			PackageInfo pInfo = null;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = pInfo.versionName;
			return version;
		}
		
		public String getUTF8FriendlyName()
		{
			String friendlyName= null;	
		try {
			// Encodes the stored name; with nothing stored, the "" default encodes to "".
			friendlyName = URLEncoder.encode(getFriendlyName(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return  friendlyName;
		}
	
		public String getEUDID() {
			return prefs.getString("DEVICE_EUDID", "");
		}

		public void setEUDID(String eudid) {
			prefs.edit().putString("DEVICE_EUDID", eudid).commit();
		}
		
		public String getRMN() {
			return prefs.getString("RMN", "");
		}
		
		public void setRMN(String rmn) {
			
		}
		
		public String getUTF8MakeModel()
		{
			String make_model =null;
		try
		{
			String PhoneMake=URLEncoder.encode(Build.MANUFACTURER,"utf-8");
			String PhoneModel=URLEncoder.encode(Build.MODEL,"utf-8");
			// Make and model are encoded once each, then the joined string is encoded again, so
			// escapes are doubled. For example, make "samsung" and model "GT I9300" give
			// "samsung_GT+I9300", and then "samsung_GT%2BI9300".
			make_model =URLEncoder.encode((PhoneMake+"_"+PhoneModel),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			return make_model;
		}
		
		public boolean getUserAccountStatus() {
			// Case-insensitive match on "Active"; a missing value or any other value reads as
			// false.
			return prefs.getString("USER_ACCOUNT_STATUS", "").equalsIgnoreCase("Active");
		}
		
		public void setAccountStatus(String status) {
			prefs.edit().putString("USER_ACCOUNT_STATUS", status).commit();
		}
		
		public void setPromoReleaseDate(long releaseDate) {
			prefs.edit().putLong("PROMO_RELEASE_DATE", releaseDate).commit();
		}
		
		public long getPromoReleaseDate() {
			return prefs.getLong("PROMO_RELEASE_DATE", 0);
		}

		public void setCurrntVersion(String version) {
			prefs.edit().putString("CURRUNT_OS_VERSION", version)
			.commit();
		}
		
		
		public String getCurrntVersion() {
			return prefs.getString("CURRUNT_OS_VERSION", "");
		}
		
		
		
		
		
		public void setCurrntModel(String model) {
			prefs.edit().putString("CURRUNT_DEVICE_MODEL", model)
			.commit();
		}
		
		
		public String getCurrntModel() {
			return prefs.getString("CURRUNT_DEVICE_MODEL", "");
		}
		
		public void setCurrntMake(String make) {
			prefs.edit().putString("CURRUNT_DEVICE_MAKE", make)
			.commit();
		}
		
		public String getCurrntMake() {
			return prefs.getString("CURRUNT_DEVICE_MAKE", "");
		}
		
		public void setAgreedBoolean() {
			prefs.edit().putBoolean("SHOW_AGREEMENT", true)
			.commit();
		}
		
		
		public boolean getAgreedBoolean() {
			return prefs.getBoolean("SHOW_AGREEMENT", false);
		}
		
	      public void setXPSLogineBoolean(boolean val) {
	    	  prefs.edit().putBoolean("XPS_LOGIN_DONE", val).commit();
	      }
	      
	      public boolean getXPSLogineBoolean() {
	    	  return prefs.getBoolean("XPS_LOGIN_DONE",false);
	      }
	      
	      
	      public void setInitDRMFlag(int val) {
	    	  prefs.edit().putInt("INIT_DRM_FLAG", val).commit();
	      }
	      
	      
	      // checks if first time user
	      
	      public boolean getFirstTimeFlag() {
	    	    
	    		  
	    		  return prefs.getBoolean("FIRST_TIME_FLAG", false);
	    		
	    		
	    	  
	    	  
	      }
	      
	      /**
	       * Stores the current subscription
	       * @param subId
	       */
	      public void setSubId(String subId) {
	    	  prefs.edit().putString("SUB_ID", subId).commit();
	    	  
	      }
	      
	      public void setFNAME() {
	    	  prefs.edit().putBoolean("F_NAME_SET", true).commit();
	    	  
	      }
	      /**
	       * returns whether the friendly name has been set
	       */
	      public boolean getFNAME() {
	    	  return (prefs.getBoolean("F_NAME_SET",false));
	    	  
	      }
	      /**
	       * sets the friendly name
	       * @param friendlyName
	       */
	      public void setFriendlyName(String friendlyName){
	    	  prefs.edit().putString("F_NAME", friendlyName).commit();
	    	  
	      }
	      
	      public boolean getETVOfflineTimeOut() {
	    	  return prefs.getBoolean("ETV_OFFLINE_TIMEOUT", false);
	      }
	      
	      public void setETVOfflineTimeOut()
	      {
	    	  prefs.edit().putBoolean("ETV_OFFLINE_TIMEOUT", false).commit();
	    	  
	      }
	      
	      public boolean getSLOfflineTimeOut() {
	    	  return prefs.getBoolean("SL_OFFLINE_TIMEOUT", false);
	      }
	      
	      public void setSLOfflineTimeOut(boolean b)
	      {
	    	  prefs.edit().putBoolean("SL_OFFLINE_TIMEOUT", b).commit();
	    	  
	      }
	      
	      public void setHomePageImageUrlTag(String tag)
	      {
	    	  prefs.edit().putString("HOME_URL_API_RELEASE_TAG", tag).commit();
	    	  
	      }
	      
	      public String gethomepageImageUrlTag()
	      {
	    	  // Unlike the other string getters, the default is a single space, so an unset tag is
	    	  // not empty.
	    	  return prefs.getString("HOME_URL_API_RELEASE_TAG"," ");
	    	  
	      }
	      
	      
	      public long getAppUpdateReminderDate()
	      {
	    	  return prefs.getLong("APP_UPDATE_REMINDER_DATE", 0);
	    	  
	      }
	      
	      public void setAppUpdateReminderDate(long time)
	      {
	    	  prefs.edit().putLong("APP_UPDATE_REMINDER_DATE", time).commit();
	    	  
	      }
	      
	      public void setReminderDate(String nextDate){
	    	  prefs.edit().putString("UPDATE_REMINDER_DATE", nextDate).commit();
	    	  
	      }
	      
	      public String getReminderDate(){
	    	  return prefs.getString("UPDATE_REMINDER_DATE", "");
	    	  
	      }

			public void setImageSource(String assets) {
				prefs.edit().putString("IMAGE_SCOURCE", assets).commit();
			}


			public String getImageSource() {
				return prefs.getString("IMAGE_SCOURCE", "");
				
			}

			
			
			 // EPG token
			public String getFlagEPG(){
				return prefs.getString("FLAG_EPG", "");
		    	  

			}
			
			public void setFlagEPG(String epgFlagNew) {
				prefs.edit().putString("FLAG_EPG", epgFlagNew).commit();
		    	
		
			}
			 // channel logo token
			public String getFlagLogo(){
				
				
				return prefs.getString("FLAG_LOGO", "");
			}
			
			public void setFlagLogo(String chLogoTokenNew) {
				prefs.edit().putString("FLAG_LOGO", chLogoTokenNew).commit();
			}
			
			 // genre token
			public String getFlagGENRE(){
				
				 
				
				return prefs.getString("FLAG_GENRE", "");
			}
				
			public void setFlagGENRE(String genreTokenNew) {
				prefs.edit().putString("FLAG_GENRE", genreTokenNew).commit();
				 
				
			}
			
			public void setQuickRemoteJSonData(){
				// Writes null to the same "genre" key that setQuickRemGenre uses.
				// SharedPreferences treats a null string as removal, so getQuickRemGenre then
				// returns "".
				prefs.edit().putString("genre", null).commit();
			}
			
		
			 // promo token
			public String getFlagPromo(){
				
				
				
				return prefs.getString("FLAG_PROMO", "");
			}
		
			public void setFlagPromo(String promoToken) {
				prefs.edit().putString("FLAG_PROMO", promoToken).commit();
				
				
			}

			public void setETVLogindone(boolean b) {
				prefs.edit().putBoolean("ETV_LOGIN_DONE", b).commit();
		    	  
			}

			public boolean isETVLogindone() {
				return prefs.getBoolean("ETV_LOGIN_DONE", false);
			}

			public void setETVLaunchTimeStamp(long currentTimeMillis) {
				// Storing a new launch time also marks the ETV session valid again.
				prefs.edit().putLong("ETV_LAUNCH_TIMESTAMP", currentTimeMillis).commit();
				//reset EVTV Session status
				AppPreferenceManager.getInstance().setETVSessionStatus(true);		    	  
				
			}

			public long getETVLaunchTimeStamp() {
				// defaults to 0 if not set
				return prefs.getLong("ETV_LAUNCH_TIMESTAMP", 0);
			}
	
			public void setFLIXLaunchTimeStamp(long currentTimeMillis) {
				prefs.edit().putLong("FLIX_LAUNCH_TIMESTAMP", currentTimeMillis).commit();
		    	  
			}

			public long getFLIXLaunchTimeStamp() {
				// defaults to 0 if not set
				return prefs.getLong("FLIX_LAUNCH_TIMESTAMP", 0);
			}
			
			
			/**
			 * sets the height of tv preview fragement
			 * @param height
			 */
			public void setFragmentHeight(int height)
			{
				prefs.edit().putInt("FRAGMENT_HEIGHT", height).commit();
				
			}
			
			/**
			 * returns the height of tv preview fragement
			 *  
			 */
			public int getFragmentHeight()
			{
				return prefs.getInt("FRAGMENT_HEIGHT", 0);
				
			}
			
			
			
			
			/**
			 * Sets whether the EVTV check API has been called
			 * @param b true if called
			 */
			public void setCheckEtvSupportAPICalled(boolean b)
			{
				prefs.edit().putBoolean("ETV_SUPPORT_CALLED", b).commit();
				
			}
			
			/**
			 * returns EVTV check API called value or not
			 *  
			 */
			public boolean isCheckEtvSupportAPICalled()
			{
				return prefs.getBoolean("ETV_SUPPORT_CALLED", false);
				
			}
			
			
			/**
			 * Sets EVTV Device Supported boolean value
			 * @param b true if supported
			 */
			public void setDeviceEtvSupported(boolean b)
			{
				prefs.edit().putBoolean("ETV_SUPPORT_FLAG", b).commit();
				
			}
			
			/**
			 * returns EtvDevice Supported or not
			 *  
			 */
			public boolean isDeviceEtvSupported()
			{
				return prefs.getBoolean("ETV_SUPPORT_FLAG", false);
				
			}
			
			
			/**
			 * to check if social tab is active to login
			 * @param b
			 */
			public void setSocialActiveBoolean(boolean b) {
				prefs.edit().putBoolean("IS_SOCIAL_ACTIVE", b).commit();
			}
			
			
			public boolean getSocialActiveBoolean() {
				return prefs.getBoolean("IS_SOCIAL_ACTIVE",true);
			}

			
			
			public void setSideLoadingLaunchTimeStamp(long currentTimeMillis) {
				prefs.edit().putLong("SIDELOADING", currentTimeMillis).commit();
			}
			
			public long getSideLoadingLaunchTimeStamp() {
				// defaults to 0 if not set
				return prefs.getLong("SIDELOADING", 0);
			}
			
			// the rate-the-app timestamp key is tagged with the version name
			
			
			public void setTimeStmpForrateTheApp(long reminderTimeStamp)
			{
				// The key carries the current version name, e.g. "TIMESTAMP_RATE_THE_APP_2.1".
				// After an update the getter looks at a new key and returns 0 until the value is
				// set again.
				prefs.edit().putLong("TIMESTAMP_RATE_THE_APP_"+getAppVersion(), reminderTimeStamp).commit();
			}
			
			public long getTimeStmpForrateTheApp()
			{
				return prefs.getLong("TIMESTAMP_RATE_THE_APP_"+getAppVersion(), 0);
			}
			
			
			public boolean getShowRateTheApp()
			{
				return prefs.getBoolean("SHOW_RATE_THE_APP", true);
			}
			
			public void setShowRateTheApp(boolean b)
			{
				prefs.edit().putBoolean("SHOW_RATE_THE_APP", b).commit();
			}
			
	
			
			
			
			/**
			 * SL testing
			 * @param subID
			 */
			
			
			public void setTestSubID(String subID) {
		    	  prefs.edit().putString("TEST_SUB_ID", subID).commit();
		    	  
		      }
			
			
			
		      public void setTestPassword(String pswrd) {
		    	  prefs.edit().putString("TEST_PSWD", pswrd).commit();
		    	  
		      }

		      public void setSLLoginDone(boolean loginDone) {
		    	  prefs.edit().putBoolean("SL_LOGIN_DONE", loginDone).commit();
		    	  
		      }
		      public boolean isSLLoginDone() {
		    	  return prefs.getBoolean("SL_LOGIN_DONE", false);
		    	  
		      }
		      
		      
				public void setStringForFirstTimeFlag(String value) {
					
					prefs.edit().putBoolean("FIRST_TIME_FLAG", "1".equals(value)).commit();
				}

		      
		  	/**
			 * check if login through facebook
			 */
		      public boolean isFBLogin() {
		          return prefs.getBoolean("IS_FB_LOGIN", false);
		      }
		      
		      
		      /**
		       * wifi visit flag
		       */
		      
		      public String getWIFIVisitFlag() {
		          return prefs.getString("WIFI_VISIT_FLAG",  "");
		      }

		      public void setWIFIVisitFlag(String flag) {
		    	  prefs.edit().putString("WIFI_VISIT_FLAG", flag).commit();
		      }
		      
		      
		      /**
		       * 
		       * @return true if less than 48 hrs have passed since launch and the
		       * elapsed time is not negative (a negative one is accepted if the account is active)
		       */
		      public boolean isSideLoadingActiveValid48hrs()
		      {
		    	  // 172800000 ms is 2 × 24 × 3600 × 1000, i.e. 48 hours. A launch time in the
		    	  // future, which gives a negative elapsed time (e.g. after the clock moved back),
		    	  // passes only for an active account. With no stored launch time the default 0
		    	  // makes the elapsed time huge, so the result is false.
		    	  if(((System.currentTimeMillis() - getInstance().getSideLoadingLaunchTimeStamp() < 0) && !AppPreferenceManager.getInstance().getUserAccountStatus())//2 days
		    			  || (System.currentTimeMillis() - getInstance().getSideLoadingLaunchTimeStamp() >= 172800000L))//2 days
		    	  {
		    		 
		    		  return false;
		    	  }
		    	  
		    	  return true;
		      }
		      
		      
		      /**
		       * 
		       * @return true if now-current time between 0 to 24 hrs 
		       * 
		       */
		      public boolean isSideLoadingActiveValid24hrs()
		      {
		    	  // 86400000 ms is 24 hours. Here a negative elapsed time fails regardless of
		    	  // account status, and an unset timestamp (0) also fails.
		    	  if(((System.currentTimeMillis() - getInstance().getSideLoadingLaunchTimeStamp() < 0))//1 day
		    			  || (System.currentTimeMillis() - getInstance().getSideLoadingLaunchTimeStamp() >= 86400000L))//1 day
		    	  {
		    		  
		    		  return false;
		    	  }
		    	  
		    	  return true;
		      }

		    //@TODO Move this to default access modifier after verification
			public boolean isEwtvActiveValid48hrs() {
				
		    	  // Same 48-hour rule as isSideLoadingActiveValid48hrs, applied to the ETV launch
		    	  // time.
		    	  if(((System.currentTimeMillis() - getInstance().getETVLaunchTimeStamp() < 0) && !AppPreferenceManager.getInstance().getUserAccountStatus())//2 days
		    			  || (System.currentTimeMillis() - getInstance().getETVLaunchTimeStamp() >= 172800000L))//2 days
		    	  {
		    		 
		    		  return false;
		    	  }
		    	  
		    	  return true;
			}
		    
		    //@TODO Move this to default access modifier after verification
			public boolean isEwtvActiveValid24hrs() {
				
		    	  // Same 24-hour rule as isSideLoadingActiveValid24hrs, applied to the ETV launch
		    	  // time.
		    	  if(((System.currentTimeMillis() - getInstance().getETVLaunchTimeStamp() < 0))//1 day
		    			  || (System.currentTimeMillis() - getInstance().getETVLaunchTimeStamp() >= 86400000L))//1 day
		    	  {
		    		  
		    		  return false;
		    	  }
		    	  
		    	  return true;
			}
  
     //@TODO Move this to default access modifier after verification
		  public void setSLLaunchTimeStamp() {
			  
			  // Wrapping the time in Date does not change it; getTime() returns the same
			  // millisecond count.
			  Date date = new Date(System.currentTimeMillis());
			  AppPreferenceManager.getInstance().setSideLoadingLaunchTimeStamp(date.getTime());
			   //reset SL Session status
			  AppPreferenceManager.getInstance().setSLSessionStatus(true);	
			    
	      }
	      
		  //@TODO Move this to default access modifier after verification
		  public void setETVLaunchTimeStamp() {
			  Date date = new Date(System.currentTimeMillis());
			  AppPreferenceManager.getInstance().setETVLaunchTimeStamp(date.getTime());
			  // setETVLaunchTimeStamp(long) already sets this flag, so it is set to true twice.
			  AppPreferenceManager.getInstance().setETVSessionStatus(true);
			    
	      }
		  

		// @TODO Move this to default access modifier after verification
		public long getTimeLeftForNxtSLLogin(String offOrOnLine) {
			
			long leftTime;
			// Returns an absolute time in ms (launch time plus a window), not a remaining
			// duration. Only "OFF_LINE", in any case, gets 48 hours; every other string gets 24.
			// offOrOnLine must not be null. For example, a launch time of 1,000 gives 172,801,000
			// offline, and with nothing stored the online result is 86,400,000.
			if (offOrOnLine.equalsIgnoreCase("OFF_LINE")) {
				leftTime = (getInstance().getSideLoadingLaunchTimeStamp() + 172800000L);
			} else {
				leftTime = getInstance().getSideLoadingLaunchTimeStamp() + 86400000L;
			}

			return leftTime;
		}

		 
		 // @TODO Move this to default access modifier after verification
		public long getTimeLeftForNxtEvtvLogin(String offOrOnLine) {
			long leftTime;
			// Same rule as getTimeLeftForNxtSLLogin, based on the ETV launch time.
			if (offOrOnLine.equalsIgnoreCase("OFF_LINE")) {
				leftTime = (getInstance().getETVLaunchTimeStamp() + 172800000L);
			} else {
				leftTime = getInstance().getETVLaunchTimeStamp() + 86400000L;
			}
			
			return leftTime;
		}
		
		
		/**
		 * Clears the APPpref & sets up the app to the intial state.
		 */
		public void clearAppPrefs()
		{
			// Removes every key in the file, including the registration id, stored version code,
			// cookies and launch timestamps.
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
		}
			
		//**********COOKIES VALUE STORE*************
		
		public void setCookiesValue(String value)
		{
			prefs.edit().putString("COOKIES_VALUE", value).commit();
		}
		
		
		
		public String getCookiesValue()
		{
			return  prefs.getString("COOKIES_VALUE","");
			
		}
		
		public void setCookiesID(String id)
		{
			prefs.edit().putString("COOKIES_ID", id).commit();
		}
		

		public String getCookiesID()
		{
			return  prefs.getString("COOKIES_ID","");
			
		}
		
		
		public void setQuickRemGenre(String gnrData)
		{
			prefs.edit().putString("genre", gnrData).commit();
		}
		
	
		
		public String getQuickRemGenre()
		{
			return  prefs.getString("genre","");
			
		}
		
		
		//*************APP VERSION AND CHECKING WHETHER UPDATED OR REINSTALLED START ***********************
	 /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public int getAppVersionCode() {
      
        PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int version = pInfo.versionCode;
        
        return version;
    }
 
    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regid registration ID
     */
    public void storeRegistrationId(String regid) 
    {
        // The version code is saved together with the id so that getStoredAppVersion can later be
        // compared with getAppVersionCode.
        setGCMRegisterId(regid);
        setStoredAppVersion(getAppVersionCode());
    }
    
    public void setGCMRegisterId(String regid) 
    {
    	prefs.edit().putString(GCM_REG_ID, regid).commit();
    }
    
    public void setGCMRegisteredOnServer() 
    {
    	prefs.edit().putBoolean("GCM_REGISTERER",true).commit();
    }
    
    public boolean isGCMRegisteredOnServer() 
    {
    	return prefs.getBoolean("GCM_REGISTERER", false);
    }
    
 
    /**
     * Gets the stored registration ID for application on GCM service.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    public String getGCMRegistrationID() {
        
        String regid = prefs.getString(GCM_REG_ID, "");
        
        return regid;
    }
 
    /**
     * Stores the App Version Code
     *
     * @param appVer App's version code, int.
     */
    public void setStoredAppVersion(int appVer) {
        prefs.edit().putInt("storedAppVer", appVer).commit();
    }
 
    /**
     * @return stored version code or {@code Integer.MIN_VALUE}
     *         if not set.
     */
    public int getStoredAppVersion() {
      // Integer.MIN_VALUE means no version code was ever stored. It is also what is read back
      // after clearAppPrefs.
      int storedAppVerison =  prefs.getInt("storedAppVer",
                Integer.MIN_VALUE);
      
      return storedAppVerison;
    }
	
}
