package com.cisco.drma.access;

import android.content.Context;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.impl.ActivationParams;
import com.cisco.drma.access.impl.VgConnectConfig;

/**
 * Provides the security parameters for an asset and the device activation parameters.
 */
public interface SecurityParameters {
	
	/**
   	 * This method returns the security parameters for the given asset.
     *
     * @param context the context for this call
     * @param assetInfo the asset details for its token generation.
     * @param configParams the configuration to use
     * @return String
     */
	public String generateSecurityParameters(Context context, Asset assetInfo, VgConnectConfig configParams);
	
	
	/**
   	 * This method returns the device activation parameters.
     *
     * @param context the context for this call
     * @param config the configuration to use
     * @return ActivationParams
     */
	public ActivationParams generateActivationParams(Context context, VgConnectConfig config);


}
