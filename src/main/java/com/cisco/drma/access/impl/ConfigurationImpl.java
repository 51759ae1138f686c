package com.cisco.drma.access.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cisco.drma.access.Configuration;
import com.cisco.drma.access.SecurityParameters;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.util.StoredParameters;
import com.solvolia.vgdrm.api.base.VGDrmController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* Configuration backed by the parsed VgConnectConfig and the stored parameters.
*/
public class ConfigurationImpl extends Configuration {

    private static final String CLASS_NAME = "ConfigurationImpl";

    /** configuration class instance of the encapsulated VG-DRM. */
    private static  VgConnectConfig vgConnectConfig = null;

    /** Handler holding a message queue. */
    private static Handler uiHandler = null;

    /**
     * Default constructor.
     */
    public ConfigurationImpl() {
        super();  // implicit
    }

    @Override
    public void init(Context context, String xmlPath, Handler inUiHandler1) {
        uiHandler = inUiHandler1;
    }


    /** Stores the parsed configuration and reports the result to the UI.
     *
     * @param vgConnectConfigInit object representing the XML file.
     * null - initialization failed.
     */
    protected void handleConfigurationInitStatus(VgConnectConfig vgConnectConfigInit) {
        // This is assigned before the null check, so a failed init also replaces any earlier
        // configuration. Both static fields are shared by every instance.
        vgConnectConfig = vgConnectConfigInit;
        Log.i(CLASS_NAME, "handleConfigurationInitStatus");
        if(vgConnectConfig == null) {
            // arg1 carries 104 on failure and 103 on success, and the text travels in the bundle
            // under "msg".
            sendMessageToUI( 104, "ConfigurationInitFailed");
        } else { // configuration I/O successful
            sendMessageToUI( 103, "ConfigurationInitSucceeded");
        }
    }

/**
 * Fires callback message to the UI.
 * @param msgType
 * @param msg
 */
 private void sendMessageToUI(int msgType, String msg) {
    // Message.obtain may return a pooled message, so the data bundle is cleared and only the "msg"
    // key is delivered.
    final Message m = Message.obtain();
    m.arg1 = msgType;
    Bundle b = m.getData();
    b.clear();
    String message = msg;
    b.putString("msg", message);
    m.setData(b);
    uiHandler.sendMessage(m);
}


/**
* Gathers together a list of all the assets by their entity type
 *
* @return  list of AssetInfo objects containing those(live and
* SVOD streams or DVOD assets) defined in the configuration XML.
*/
@Override
public List<VgConnectConfig.RemoteCatalogData.Stream.AssetInfo> getRemoteCatalog() {
    // This needs a loaded configuration. Assets come in order live, then SVOD, then DVOD, in a new
    // list each call, so changing the result leaves the configuration untouched.
    List<VgConnectConfig.RemoteCatalogData.Stream.AssetInfo> lRemoteCatalog = new ArrayList<VgConnectConfig.RemoteCatalogData.Stream.AssetInfo>();
    lRemoteCatalog.addAll(vgConnectConfig.remote_catalog_data.live_streams.assetInfoList);
    lRemoteCatalog.addAll(vgConnectConfig.remote_catalog_data.svod_streams.assetInfoList);
    lRemoteCatalog.addAll(vgConnectConfig.remote_catalog_data.dvod_assets.assetInfoList);

    return lRemoteCatalog;
}

/**
* Extracts the activation parameters from the configuration file.
*
* @param context the application context.
* @return the activation parameters, or null if the chosen authentication type is unknown.
*/
@Override
public ActivationParams getActParams(Context context) {
    ActivationParams activationParams;

    Log.i("getActParams", "getActParams...");
    ActivationParams activParam = new ActivationParams();
    activationParams = activParam;

    Log.i("getActParams", "getChosen_type...");
    // The authentication type named here must exist and its name must be numeric; otherwise
    // Integer.parseInt below throws NumberFormatException.
    String authType = vgConnectConfig.activation_params.getChosen_type();
    Log.i("getActParams", "authType:" + authType);
    VgConnectConfig.ActivationParams.ActAuthenticationType.AuthenticationType act_type = vgConnectConfig.activation_params.act_authentication_type.getAuthenticationTypeByName(authType);
    // Init data members with values form the xml file
    if (null == act_type) {
        Log.e("getActParams", "ERROR act_type is null ????");
        // Returns null when the chosen type is not defined in the configuration.
        activationParams = null;
    } else {
        activParam.setAuthenticationType(Integer.parseInt(act_type.getName()));
        Log.i("getActParams", "setAuthenticationType:" + Integer.parseInt(act_type.getName()));

        String storedUserName = StoredParameters.getParam(context, "ConfigurationUserName");
        Log.i("getActParams", "setUserName:" + storedUserName);
        activParam.setUserName(storedUserName);

        String storedDeviceName = StoredParameters.getParam(context, "ConfigurationDeviceName");
        Log.i("getActParams", "storedDeviceName:" + storedDeviceName);
        activParam.setDeviceName(storedDeviceName);

        // Any reason other than NEW_DEVICE becomes REPAIR_DEVICE. The configured reason must be
        // non-null or equals throws.
        activParam.setReason(vgConnectConfig.activation_params.getAct_reason().equals(VgConnectConfig.ActReasonTypes.NDS_VGCN_REASON_NEW_DEVICE) ? VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_NEW_DEVICE : VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_REPAIR_DEVICE);
        Log.i("getActParams", "setReason:" + vgConnectConfig.activation_params.getAct_reason());

        // Any type other than NORMAL becomes GUEST. The configured type must be non-null.
        activParam.setActivationType(vgConnectConfig.activation_params.getAct_type().equals(VgConnectConfig.ActivationTypes.NDS_VGCN_ACTIVATION_TYPE_NORMAL) ? VGDrmController.VGDrmActivationType.VGDRM_ACTIVATION_TYPE_NORMAL : VGDrmController.VGDrmActivationType.VGDRM_ACTIVATION_TYPE_GUEST);
        Log.i("getActParams", "setActivationType:" + vgConnectConfig.activation_params.getAct_type());

    }
    return activationParams;
}


/**
 * Parses the secret generation type specified in the
 * configuration XML in order to create the relevant
 * SecurityParameters object and returns the user secret generated from it.
 * @param context the application context.
 * @param securityParamsContext  passes the security context like activation etc.
 * @return the user secret specified in the xml for the authentication method.
 */
 @Override
 public String getSecParam(Context context,Asset assetInfo,SecurityParamsContext securityParamsContext) {
    String sSecretGenerator = "";
    String actPassword = "";
    String chosen_auth_type = vgConnectConfig.activation_params.getChosen_type();
    VgConnectConfig.ActivationParams.ActAuthenticationType.AuthenticationType act_type = vgConnectConfig.activation_params.act_authentication_type.getAuthenticationTypeByName(chosen_auth_type);
    // get the secret generation type from the authentication type or from the asset
    if (securityParamsContext == SecurityParamsContext.ACTIVATION_TYPE_NUM) {
        actPassword = act_type.getAct_password();
        sSecretGenerator = actPassword;
    }
    else {
        sSecretGenerator = assetInfo.getAct_token_generator();
    }

    // create the secret according to the generation type (no_token/nil_token/empty_token/create_token/create_json)
    String sSecret;
    // Both create_token and create_json use the "token" generator. no_token and nil_token give
    // null, empty_token gives "", and any other text is itself the secret, e.g. "xyz" yields
    // "xyz".
    if ( sSecretGenerator.equals("create_token") || sSecretGenerator.equals("create_json")) {
        SecurityParameters securityParameters ;
        securityParameters = SecurityParametersFactory.createSecurityParameters(
        "token");

        sSecret = securityParameters.generateSecurityParameters(context,assetInfo,vgConnectConfig);
    }
    else if ((sSecretGenerator.equals("no_token"))
    || (sSecretGenerator.equals("nil_token"))) {
        sSecret = null;
    }
    else if (sSecretGenerator.equals("empty_token")) {
        sSecret = "";
    }
    else { // the value itself is used as the secret
        sSecret = sSecretGenerator;
    }
    return sSecret;
 }

/**
 * Gets the configuration parameter value stored in shared
 * preferences
 * @param context the application context.
 *
 * @param param KEY, the name of the configuration parameter
 * @return the value read from the shared-preference.
 */
@Override
public String getConfigParamValue(Context context, String param) {

    // Only whitelisted keys pass. Matching ignores case, but the key is handed on with the
    // caller's spelling.
    if (definedInConfiguration(param) == false) {
        throw new IllegalArgumentException("Configuration parameter " + param + " is not allowed");

    } else {
        return StoredParameters.getParam(context, param);
    }
}

/**
 * Sets the configuration parameter value into shared-
 * preferences
 * @param context the application context.
 *
 * @param param the name of the configuration parameter
 * @param value the value to set
 */
@Override
public void setConfigParamValue(Context context, String param, String value) {

    if (definedInConfiguration(param) == false) {
        throw new IllegalArgumentException("Configuration parameter " + param + " is not allowed");

    } else {
        StoredParameters.setParam(context, param, value);
    }
}

/**
* Determines whether the given configuration parameter KEY is one of the allowed parameters.
*
* @param way KEY, the name of the parameter (case-insensitive).
* @return true if the key is allowed, otherwise false.
*/
 private boolean definedInConfiguration(String way) {

    // Allows exactly these ten keys, compared ignoring case. A null key throws
    // NullPointerException.
    return  (way.equalsIgnoreCase("ConfigurationUserName")
    || way.equalsIgnoreCase("ConfigurationPassword")
    || way.equalsIgnoreCase("ConfigurationDomainAccount")
    || way.equalsIgnoreCase("ConfigurationDeviceName")
    || way.equalsIgnoreCase("ConfigurationViewing")
    || way.equalsIgnoreCase("Configurationplayback")
    || way.equalsIgnoreCase("ConfigurationFed")
    || way.equalsIgnoreCase("ConfigurationDownPath")
    || way.equalsIgnoreCase("ConfigurationShutDelay")
    || way.equalsIgnoreCase("ConfigurationRemCatXml"));
 }


/**
 * Replaces the etoken value in the token with the stored user name.
 * @param context  the application context
 * @param sToken the token
 * @return the new token
 */
@Override
public String replaceTheEtokenWithNewUserName(Context context, String sToken) {

    String username = StoredParameters.getParam(context, "ConfigurationUserName");

    // The token must contain "etoken", then a ':' and later a ','; otherwise substring throws
    // StringIndexOutOfBoundsException. Example: {"etoken":"abc","x":1} gives "abc" after this step
    // and abc once the quotes are removed.
    String s = sToken.substring(sToken.indexOf("etoken"));
    Log.d(CLASS_NAME, "sTokenParse s length=" + s.length());

    // value between ':' and the next ','
    s=s.substring(s.indexOf(":")+1, s.indexOf(','));
    Log.d(CLASS_NAME, "sTokenParse s length=" + s.length());

    // strip the surrounding quotes
    s = s.substring(s.indexOf('"')+1, s.lastIndexOf('"'));
    Log.d(CLASS_NAME, "sTokenParse s length=" + s.length());

    // Quoting makes both values literal, so regex characters in the old value or the user name
    // have no special meaning. Only the first occurrence is replaced.
    sToken = sToken.replaceFirst(Pattern.quote(s), Matcher.quoteReplacement(username));

    Log.d(CLASS_NAME, "sTokenParse sToken length=" + sToken.length());

    return sToken;
}

}
