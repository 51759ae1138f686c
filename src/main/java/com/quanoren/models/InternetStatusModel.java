/*
 * Plain holder that pairs a connectivity flag with an int module selector; both stay false and
 * zero until their setters run.
 */
package com.quanoren.models;

public class InternetStatusModel {
    private int moduleToLaunch;

    public int getModuleToLaunch() {
        return moduleToLaunch;
    }

    public void setModuleToLaunch(int moduleToLaunch) {
        this.moduleToLaunch = moduleToLaunch;
    }

    private boolean internetStatus;

    public boolean isInternetStatus() {
        return internetStatus;
    }

    public void setInternetStatus(boolean internetStatus) {
        this.internetStatus = internetStatus;
    }
}
