package com.cisco.drma.access.impl;

import com.solvolia.vgdrm.api.base.VGDrmController;

/**
 * Plain holder for the values sent with activation. Nothing is validated, and each field keeps its
 * default (0 or null) until it is set.
 */
public class ActivationParams{

/**
 * getActParams fills this field from Integer.parseInt of the configured authentication type name.
 */
private int authenticationType;
private String userName;
private String securityParameters;
private VGDrmController.VGDrmActivationReason reason;
private String deviceName;
private VGDrmController.VGDrmActivationType activationType;

    /**
     *  Gets the authentication type.
     */
    public int getAuthenticationType() {
        return authenticationType;
    }
    /**
     * The authentication type to be used by DRM agent.
     */
    public void setAuthenticationType(int authenticationType) {
        this.authenticationType = authenticationType;
    }
    /**
     *  Gets the user name.
     */
    public String getUserName() {
        return userName;
    }
    /**
     * The user name to be used by DRM agent.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     *  Gets the user security data.
     */
    public String getSecurityParameters() {
        return securityParameters;
    }
    /**
     * The user security data to be used by DRM agent.
     */
    public void setSecurityParameters(String securityParameters) {
        this.securityParameters = securityParameters;
    }
    /**
     *  Gets the reason of activation.
    */
    public VGDrmController.VGDrmActivationReason getReason() {
        return reason;
    }
    /**
     *  Sets the reason of activation.
     */
    public void setReason(VGDrmController.VGDrmActivationReason reason) {
        this.reason = reason;
    }
	/*
	* Gets the device name. Sent in activation process.
    */
    public String getDeviceName() {
        return deviceName;
    }
    /**
	* Sets the device name. Sent in activation process.
    */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
/**
 * Gets the activation method type.
 */
    public VGDrmController.VGDrmActivationType getActivationType() {
        return activationType;
    }
    /**
    * Sets the activation method type.
    */
    public void setActivationType(VGDrmController.VGDrmActivationType activationType) {
        this.activationType = activationType;
    }

    /**
     * The output lists every field as given, including userName and securityParameters.
     */
    @Override
	public String toString() {
		return "ActivationParams [authenticationType=" + authenticationType
				+ ", userName=" + userName + ", securityParameters="
				+ securityParameters + ", reason=" + reason + ", deviceName="
				+ deviceName + ", activationType=" + activationType + "]";
	}

}
