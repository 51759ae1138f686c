/*
 * Gson target whose fields take the short or long JSON keys named in their annotations, all as
 * strings. Phone and tablet store URLs and versions arrive as text. The _phoneVer, _phoneMinVer,
 * _tabVer and _tabMinVer values must be parsed before any numeric comparison.
 */
package com.quanoren.models;

import com.google.gson.annotations.SerializedName;

public class UpdateTokenModel {
    @SerializedName("v")  public String _v;
    @SerializedName("token")  public String _epgToken;
    @SerializedName("g")  public String _genreToken;
    @SerializedName("clv")  public String _chLogoToken;
    @SerializedName("h")  public String _promoToken;
    @SerializedName("androidphoneurl")  public String _playStorePhoneUrl;
    @SerializedName("androidtaburl")  public String _playStoreTabUrl;
    @SerializedName("androidphonev")  public String _phoneVer;
    @SerializedName("androidphonemv")  public String _phoneMinVer;
    @SerializedName("androidtabv")  public String _tabVer;
    @SerializedName("androidtabmv")  public String _tabMinVer;
}
