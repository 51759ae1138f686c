/*
 * One version entry of an update-check response, which Gson reads from JSON keys.
 */
package com.quanoren.models;

import com.google.gson.annotations.SerializedName;

public class CheckUpdateVersionDetailsModel
{
    @SerializedName("addedOn")
    public String addedOn;

    @SerializedName("appDescription")
    public String appDescription;

    @SerializedName("appVersion")
    public String appVersion;
}
