package com.cisco.drma.access;

import android.content.Context;
import android.os.Handler;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.impl.ActivationParams;
import com.cisco.drma.access.impl.ConfigurationImpl;
import com.cisco.drma.access.impl.VgConnectConfig;

import java.util.List;

/**
 * Holds the DRMA configuration parameters, security parameters, activation parameters
 * and the remote catalog. A single instance is obtained through {@link #getInstance()}.
 */

public abstract class Configuration{
	
	/**
	 * Tag string; it equals the simple class name.
	 */
	private static final String  CLASS_NAME ="Configuration";

	// configuration initialization return codes
	public static final  int ConfigurationInitAlreadyInitialized = 101;
	public static final  int ConfigurationInitDeviceWait = 102;
	public static final  int ConfigurationInitSucceeded = 103;
	public static final  int ConfigurationInitFailed = 104;

	
	/*
	 * Security parameters context. This enumerator defines the types of security params
	 * that can be requested
	 */

	public enum SecurityParamsContext {
		/**
		 * Selects which security parameters getSecParam prepares for an asset: activation, live,
		 * SVOD or DVOD.
		 */
		ACTIVATION_TYPE_NUM, LIVE_TYPE_NUM, SVOD_TYPE_NUM, DVOD_TYPE_NUM
	}
	
	/**
	 * Parameter names for setConfigParamValue and getConfigParamValue. Use these constants rather
	 * than retyped literals, because the playback key is spelled with a lowercase p.
	 */
	public static final String CONFIGURATION_DOMAIN_ACCOUNT = "ConfigurationDomainAccount";
	public static final String CONFIGURATION_FED = "ConfigurationFed";
	public static final String CONFIGURATION_USER_NAME = "ConfigurationUserName";
	public static final String CONFIGURATION_PASSWORD = "ConfigurationPassword";
	public static final String CONFIGURATION_DOWN_PATH = "ConfigurationDownPath";
	public static final String CONFIGURATION_SHUT_DELAY = "ConfigurationShutDelay";
	public static final String CONFIGURATION_REM_CAT_XML = "ConfigurationRemCatXml";	
	public static final String CONFIGURATION_DEVICE_NAME = "ConfigurationDeviceName";
	public static final String CONFIGURATION_VIEWING = "ConfigurationViewing";
	public static final String CONFIGURATION_PLAYBACK = "Configurationplayback";

	
	private static Configuration instance = null;

	/**
	 * Created on the first call and reused for every later call. The concrete type is always
	 * ConfigurationImpl.
	 */
	public static  Configuration getInstance(){

		if(instance == null){
			instance = new ConfigurationImpl();
		}
		return instance;
	}	

	/**
	 * Initializes the configuration
	 * @param context
	 * @param appDir
	 * @param h
	 */
	abstract public void init(Context context, String appDir, Handler h);
	
	/**
	 * This method is used to store user entered params
	 * @param context
	 * @param paramName
	 * @param paramValue
	 */
	abstract public void setConfigParamValue(Context context, String paramName, String paramValue);
	
	/**
	 * This method is called by an external entity to retrieve the user defined configuration parameters
	 * @param context
	 * @param paramName
	 * @return the value of the parameter
	 */
	abstract public String getConfigParamValue(Context context, String paramName);
	

	
	/**
	 * This method returns the security parameters for the given asset,
	 * prepared according to the security context
	 *
	 * @param context the context for this call
	 * @param asset contains asset details to be secured
	 * @param securityCtx specifies the security context
	 * @return String
	 */
	
	abstract public String getSecParam(Context context,  Asset asset, SecurityParamsContext securityCtx);
	
	/**
	 * Returns the device activation parameters prepared for this context.
	 */
	abstract public ActivationParams getActParams(Context context);
	
	abstract public String replaceTheEtokenWithNewUserName(Context context, String etoken);
	
	/**
	 * Returns the asset entries of the remote catalog, typed as
	 * VgConnectConfig.RemoteCatalogData.Stream.AssetInfo.
	 */
	abstract public List<VgConnectConfig.RemoteCatalogData.Stream.AssetInfo> getRemoteCatalog();


}
