package com.cisco.drma.access.cargo;

import com.cisco.drma.access.constants.VGDRMASourceTypes;
import com.cisco.drma.access.util.Logger;
import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper Class for VGDrmDownloadAsset received as part of callback.
 */
public class VGDRMADownloadAsset {

  private static String TAG = "VGDRMADownloadAsset";
  /**
   * This is null until setDownloadAsset runs. Every getter dereferences it, so calling any getter
   * first throws NullPointerException.
   */
  private VGDrmDownloadAsset downloadAsset;

  /**
   * Sets download asset.
   *
   * @param downloadAsset the download asset
   */
  public void setDownloadAsset(VGDrmDownloadAsset downloadAsset) {
    // The argument must not be null. The log line below calls toString on it, so a null throws
    // after the field has already been replaced.
    this.downloadAsset = downloadAsset;
    Logger.debug(TAG, "adding >>> " + this.downloadAsset.toString());
  }


  /**
   * Gets Download State.
   *
   * @return the download state, or -10 for initializing and unknown states
   */
  public int getDownloadState() {
    // This translates the library state into this layer's fixed codes 0 to 6, and any state not
    // listed becomes -10. These numbers reach toString and the downloadStatus key in toJSONString,
    // so renumbering them changes that output.
    VGDrmDownloadAsset.VGDrmDownloadState downloadState = downloadAsset.getDownloadState();
    int drmaDownloadState;
    Logger.debug(TAG, "getDownloadState >>> " + downloadAsset.getDownloadState());

    switch (downloadState) {
      case VGDRM_DOWNLOADING:
        drmaDownloadState = 0;
        break;
      case VGDRM_DOWNLOAD_COMPLETED:
        drmaDownloadState = 1;
        break;
      case VGDRM_DOWNLOAD_FAILED:
        drmaDownloadState = 2;
        break;
      case VGDRM_DOWNLOAD_PAUSED:
        drmaDownloadState = 3;
        break;
      case VGDRM_DOWNLOAD_QUEUED:
        drmaDownloadState = 4;
        break;
      case VGDRM_DOWNLOAD_BOOKING:
        drmaDownloadState = 5;
        break;
      case VGDRM_DOWNLOAD_BOOKING_FAILED:
        drmaDownloadState = 6;
        break;
      default:
        drmaDownloadState = -10;
        break;
    }

    return drmaDownloadState;
  }

  /**
   * Gets custom meta data by property name.
   *
   * @param propertyName the property name
   * @return the custom metadata by property name
   */
  public String getCustomMetadataByPropertyName(String propertyName) {
    Logger.debug(TAG, "getCustomMetadataByPropertyName >>> key " + propertyName);
    return downloadAsset.getCustomMetadataByPropertyName(propertyName);
  }

  /**
   * Gets available Kilobytes.
   *
   * @return the available k bytes
   */
  public long getAvailableKBytes() {
    Logger.debug(TAG, "getAvailableKBytes >>> " + downloadAsset.getAvailableKBytes());
    return downloadAsset.getAvailableKBytes();
  }

  /**
   * Gets available milli seconds.
   *
   * @return the available milli sec
   */
  public long getAvailableMilliSec() {
    Logger.debug(TAG, "getAvailableMilliSec >>> " + downloadAsset.getAvailableMilliSec());
    return downloadAsset.getAvailableMilliSec();
  }

  /**
   * Gets asset id.
   *
   * @return the asset id
   */
  public String getAssetId() {
    Logger.debug(TAG, "getAssetId >>> " + downloadAsset.getAssetId());
    return downloadAsset.getAssetId();
  }


  /**
   * Gets the content bitrate of the downloaded asset as a string.
   *
   * @return the content quality
   */
  public String getContentQuality() {
    Logger.debug(TAG, "getContentQuality >>> " + downloadAsset.getContentBitrate());
    // Concatenating with the empty string turns the bitrate into text, so 1500000 becomes
    // "1500000".
    return "" + downloadAsset.getContentBitrate();
  }


  /**
   * JSON String Containing MetaData added for Content.
   *
   * @return the meta data
   */
  public String getMetaData() {
    Logger.debug(TAG, "getMetaData >>> " + downloadAsset.getCustomMetadataJSON());
    return downloadAsset.getCustomMetadataJSON();
  }

  /**
   * Gets domain id.
   *
   * @return the domain id
   */
  public String getDomainId() {
    Logger.debug(TAG, "getDomainId >>> " + downloadAsset.getDomainId());
    return downloadAsset.getDomainId();
  }

  /**
   * Gets duration of the downloaded content.
   *
   * @return the duration
   */
  public long getDuration() {
    Logger.debug(TAG, "getDuration >>> " + downloadAsset.getDuration());
    return downloadAsset.getDuration();
  }

  /**
   * Gets expiration date string.
   *
   * @return the expiration date
   */
  public String getExpirationDate() {
    Logger.debug(TAG, "getExpirationDate >>> " + downloadAsset.getExpirationDate());
    return downloadAsset.getExpirationDate();
  }

  /**
   * Gets record id associated with the download.
   *
   * @return the record id
   */
  public long getRecordId() {
    Logger.debug(TAG, "getRecordId >>> " + downloadAsset.getRecordId());
    return downloadAsset.getRecordId();
  }

  /**
   * Gets time left to expire in minutes.
   *
   * @return the time left to minutes
   */
  public int getTimeLeftToExpirationMinutes() {
    Logger.debug(TAG,
        "getTimeLeftToExpirationMinutes >>> " + downloadAsset.getTimeLeftToExpirationMinutes());
    return downloadAsset.getTimeLeftToExpirationMinutes();
  }

  /**
   * Gets the source type associated with the download.
   *
   * @return the source type
   */
  public int getSourceType() {
    return VGDRMASourceTypes.VGDRM_SOURCE_TYPE_UNKNOWN;
  }

  /**
   * Gets the download failure reason.
   *
   * @return the download failure reason
   */
  public int getDownloadFailureReason() {
    return downloadAsset.getDownloadFailureReason();
  }

  /**
   * Gets the download failure payload.
   *
   * @return the download failure payload
   */
  public int getDownloadFailurePayload() {
    return downloadAsset.getDownloadFailurePayload();
  }


  @Override
  public String toString() {
    // Each getter call also logs a debug line. availableMilliSeconds and downloadedDuration both
    // come from getAvailableMilliSec, and expirationInMinutes and endAvailability both come from
    // getTimeLeftToExpirationMinutes.
    return "{ assetId : " + getAssetId() + " , recordId : " + getRecordId() + " , downloadState : "
        + getDownloadState() + " , metadata : " + getMetaData() + " , domainId : " + getDomainId()
        + " , contentQuality : " + getContentQuality() + " , duration : " + getDuration()
        + " , expirationDate : " + getExpirationDate() + " , availableKiloBytes : "
        + getAvailableKBytes() + " , availableMilliSeconds : " + getAvailableMilliSec()
        + " , downloadedDuration : " + getAvailableMilliSec() + " , expirationInMinutes : "
        + getTimeLeftToExpirationMinutes() + " , endAvailability : "
        + getTimeLeftToExpirationMinutes() + " , failureReason : " + getDownloadFailureReason()
        + " , failurePayload : " + getDownloadFailurePayload() + "}";
  }

  /**
   * Returns the download asset in JSon format.
   *
   * @return the string
   */
  public String toJSONString() {
    // Each value stays null unless its key is read. The first missing or unreadable key stops the
    // reading, so that key and every later one print as the text null, for example "title" :
    // "null".
    String id = null, longSynopsis = null, media = null, source = null,
        title = null, isCatchUp = null;
    try {
      JSONObject jsonObject = new JSONObject(getMetaData());
      id = jsonObject.getString("id");
      longSynopsis = jsonObject.getString("longSynopsis");
      if (longSynopsis.contains("\"")) {
        // This escapes double quotes so the synopsis can sit inside the quoted value built below.
        // After Java unescaping the replacement string is \\\", which the regex replacement turns
        // into \", so say "hi" becomes say \"hi\".
        longSynopsis = longSynopsis.replaceAll("\"", "\\\\\"");
      }
      media = jsonObject.getString("media");
      source = jsonObject.getString("source");
      title = jsonObject.getString("title");
      isCatchUp = jsonObject.getString("isCatchUp");

    } catch (JSONException e) {
      Logger.debug(TAG, "Error while parsing the metadata");
      e.printStackTrace();
    }

    // Numbers are emitted as quoted strings, for example "recordId" : "42". media is inserted
    // without quotes, so its text must already be valid JSON, and a null media gives a bare null.
    return "{\"assetId\" : \"" + getAssetId() + "\" , \"id\" : \"" + id + "\" , \"source\" : \""
        + source + "\" , \"title\" : \"" + title + "\" , \"isCatchUp\" : \"" + isCatchUp + "\" , \"longSynopsis\" : \""
        + longSynopsis + "\" , \"recordId\" : \"" + getRecordId() + "\" , \"downloadStatus\" : \""
        + getDownloadState() + "\" , \"media\" : " + media + " , \"domainId\" : \""
        + getDomainId() + "\" , \"contentQuality\" : \"" + getContentQuality()
        + "\" , \"duration\" : \"" + getDuration() + "\" , \"expirationDate\" : \""
        + getExpirationDate() + "\" , \"availableKiloBytes\" : \"" + getAvailableKBytes()
        + "\" , \"availableMilliSeconds\" : \"" + getAvailableMilliSec()
        + "\" , \"downloadedDuration\" : \"" + getAvailableMilliSec()
        + "\" , \"expirationInMinutes\" : \"" + getTimeLeftToExpirationMinutes()
        + "\" , \"endAvailability\" : \"" + getTimeLeftToExpirationMinutes()
        + "\" , \"failureReason\" : \"" + getDownloadFailureReason()
        + "\" , \"failurePayload\" : \"" + getDownloadFailurePayload() + "\"}";
  }
}
