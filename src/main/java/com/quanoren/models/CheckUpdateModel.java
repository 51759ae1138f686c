/*
 * Update-check response that Gson fills from JSON, with each field read from the key in its
 * annotation.
 */
package com.quanoren.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckUpdateModel {
    @SerializedName("appTitle")
    public String appTitle;

    @SerializedName("appUrl")
    public String appUrl;

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("errorMsg")
    public String errorMsg;

    /**
     * If this key is missing from the JSON, the flag stays false, and missing strings or the list
     * stay null.
     */
    @SerializedName("forcedUpdate")
    public boolean forcedUpdate;

    @SerializedName("versionDetails")
    public List<CheckUpdateVersionDetailsModel> versionDetails;
}
