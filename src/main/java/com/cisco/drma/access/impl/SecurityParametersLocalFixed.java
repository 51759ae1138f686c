/*
 * Provides a fixed security-parameter implementation that never yields a secret.
 */
package com.cisco.drma.access.impl;

import android.content.Context;

import com.cisco.drma.access.SecurityParameters;
import com.cisco.drma.access.cargo.Asset;

public class SecurityParametersLocalFixed extends Object implements SecurityParameters {



    @Override
    public String generateSecurityParameters(Context context,
                                             Asset assetData, VgConnectConfig vgConnectConfig)  {
        // Returns null whatever context, asset or configuration is passed in.
        String securityParameters = null;
        return securityParameters;
    }


    @Override
    public ActivationParams generateActivationParams(Context context, VgConnectConfig vgConnectConfig) {
        // No setters are called, so the authentication type is 0 and every reference field is
        // null.
        ActivationParams activParam = new ActivationParams();
        return activParam;
    }
    
}
