package com.cisco.drma.access.impl;

import android.util.Log;

import com.cisco.drma.access.SecurityParameters;

/**
 * Factory for the security params object (returns the relevant
 * SecurityParameters according to the given type)
 */
public class SecurityParametersFactory {



    /**
     * Type names compare ignoring case, and only "local_fixed" and "token" are known. Any other
     * name throws IllegalArgumentException, and null throws NullPointerException. getSecParam
     * always passes "token".
     */
    public static SecurityParameters createSecurityParameters(String typeOfSecurityParamsGenerator) {


        SecurityParameters securityParameters;
        if (typeOfSecurityParamsGenerator.equalsIgnoreCase("local_fixed")) {
            securityParameters = new SecurityParametersLocalFixed();

        }
        else if (typeOfSecurityParamsGenerator.equalsIgnoreCase("token")) {
            securityParameters = new SecurityParametersRemoteGenerator();

        } else {
            // raise an exception which be handled by the relevant activity
            Log.e("SecurityParamFactory", "ERROR no SecurityParamFactory found !!!");
            throw new IllegalArgumentException("No such type");

        }

        return securityParameters;
    }
}
