package com.cisco.drma.access.cargo;

/**
 * POJO class to store DRM download status payload.
 */
public class DownloadStatusPayload extends Payload {


  /**
   * The constant serialVersionUID.
   */
  private static final long serialVersionUID = 1L;
  /**
   * This field is package-private, unlike the other fields, so classes in this package can set it
   * without calling the setter.
   */
  String metadata;
  /**
   * This is held as an int, while VGDRMADownloadAsset.getRecordId returns a long. Copying from
   * there needs a narrowing cast, which keeps only the low 32 bits.
   */
  private int recordId;
  private int downloadState;
  private long duration;
  /**
   * Units follow the names: milliseconds here and kilobytes in availableKiloBytes. Both are 0
   * until set.
   */
  private long availableMilliSeconds;
  private long availableKiloBytes;
  /**
   * The value is in minutes, although the getter and setter names drop the unit.
   */
  private long timeLeftForExpirationInMinutes;
  /**
   * This is kept as plain text. Nothing here parses or checks its format.
   */
  private String expiryTime;
  private long assetSize;
  private int downloadFailureReason;
  private int downloadFailurePayload;

  /**
   * Gets record id.
   *
   * @return the record id
   */
  public int getRecordId() {
    return recordId;
  }

  /**
   * Sets record id.
   *
   * @param recordId the record id
   */
  public void setRecordId(int recordId) {
    this.recordId = recordId;
  }

  /**
   * Gets the download state value .
   *
   * @return the download state
   */
  public int getDownloadState() {
    return downloadState;
  }

  /**
   * Sets the download state.
   *
   * @param downloadState the download state
   */
  public void setDownloadState(int downloadState) {
    this.downloadState = downloadState;
  }

  /**
   * Gets custom meta data associated with.
   *
   * @return the meta data
   */
  public String getMetadata() {
    return metadata;
  }

  /**
   * Sets meta data.
   *
   * @param metadata the custom meta data
   */
  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  /**
   * Gets duration of the asset.
   *
   * @return the duration
   */
  public long getDuration() {
    return duration;
  }

  /**
   * Sets duration.
   *
   * @param duration the duration
   */
  public void setDuration(long duration) {
    this.duration = duration;
  }

  /**
   * Gets time till availability (in milliseconds).
   *
   * @return the available milli seconds
   */
  public long getAvailableMilliSeconds() {
    return availableMilliSeconds;
  }

  /**
   * Sets time till availability.
   *
   * @param availableMilliSeconds the available milli seconds
   */
  public void setAvailableMilliSeconds(long availableMilliSeconds) {
    this.availableMilliSeconds = availableMilliSeconds;
  }

  /**
   * Gets data till availability.
   *
   * @return the available kilo bytes
   */
  public long getAvailableKiloBytes() {
    return availableKiloBytes;
  }

  /**
   * Sets data till availability.
   *
   * @param availableKiloBytes the available kilo bytes
   */
  public void setAvailableKiloBytes(long availableKiloBytes) {
    this.availableKiloBytes = availableKiloBytes;
  }

  /**
   * Gets time till expiration of a asset.
   *
   * @return the time left for expiration
   */
  public long getTimeLeftForExpiration() {
    return timeLeftForExpirationInMinutes;
  }

  /**
   * Sets time till expiration.
   *
   * @param timeLeftForExpirationInMinutes the time left for expiration
   */
  public void setTimeLeftForExpiration(long timeLeftForExpirationInMinutes) {
    this.timeLeftForExpirationInMinutes = timeLeftForExpirationInMinutes;
  }

  /**
   * Gets expiry time.
   *
   * @return the expiry time
   */
  public String getExpiryTime() {
    return expiryTime;
  }

  /**
   * Sets expiry time.
   *
   * @param expiryTime the expiry time
   */
  public void setExpiryTime(String expiryTime) {
    this.expiryTime = expiryTime;
  }

  /**
   * Gets asset size.
   *
   * @return the asset size
   */
  public long getAssetSize() {
    return assetSize;
  }

  /**
   * Sets asset size.
   *
   * @param assetSize the asset size
   */
  public void setAssetSize(long assetSize) {
    this.assetSize = assetSize;
  }

  /**
   * Provides the failure reason of the download asset.
   *
   * @return the failure reason
   */
  public int getDownloadFailureReason() {
    return downloadFailureReason;
  }

  /**
   * Sets the downloadFailureReason.
   *
   * @param downloadFailureReason the downloadFailureReason
   */
  public void setDownloadFailureReason(int downloadFailureReason) {
    this.downloadFailureReason = downloadFailureReason;
  }

  /**
   * Provides additional information in addition to the failure reason.
   *
   * @return the failure payload
   */
  public int getDownloadFailurePayload() {
    return downloadFailurePayload;
  }

  /**
   * Sets downloadFailurePayload.
   *
   * @param downloadFailurePayload the downloadFailurePayload
   */
  public void setDownloadFailurePayload(int downloadFailurePayload) {
    this.downloadFailurePayload = downloadFailurePayload;
  }

  @Override
  public String toString() {
    // This leaves out timeLeftForExpirationInMinutes, expiryTime and the inherited payload, so
    // those never show in this text.
    return "{messageType : " + messageType + " , message : " + message + " , recordId : " + recordId
        + " , metadata : " + metadata + " , downloadState : " + downloadState + " , duration : " + duration
        + " , availableMilliSeconds : " + availableMilliSeconds + " , availableKiloBytes : " + availableKiloBytes
        + " , assetSize : " + assetSize + " , errorFlag : " + errorFlag + " , downloadFailureReason : "
        + downloadFailureReason + " , downloadFailurePayload : " + downloadFailurePayload + "}";
  }
}
