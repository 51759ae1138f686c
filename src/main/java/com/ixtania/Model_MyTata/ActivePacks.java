/*
 * Gson model for one pack entry; PackSummary.readData parses every summary category into this
 * class, whatever its key.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.annotations.SerializedName;

public class ActivePacks {

    @SerializedName("frequency")
    public String frequency;

    @SerializedName("friendlyName")
    public String friendlyName;

    @SerializedName("title")
    public String title;
}
