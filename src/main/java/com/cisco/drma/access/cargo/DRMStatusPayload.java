package com.cisco.drma.access.cargo;

import com.cisco.drma.access.util.Logger;

/**
 * POJO class to store DRM status.
 */
public class DRMStatusPayload extends Payload {

  /**
   * The constant serialVersionUID.
   */
  private static final long serialVersionUID = 1L;
  private int drmStatus;
  private int subResult;
  private String TAG = "DRMStatusPayload";

  /**
   * Gets drm status in int.
   *
   * @return the drm status in int
   */
  public int getDrmStatus() {
    return drmStatus;
  }

  /**
   * Gets drm status in hex.
   *
   * @return the drm status in hex
   */
  public String getDrmStatusInHex() {
    // Integer.toHexString reads the int as unsigned, so 255 gives "0xff" and -1 gives
    // "0xffffffff". The empty string is returned only if the try block throws.
    String status = "";
    try {
      status = "0x" + Integer.toHexString(drmStatus);
    } catch (Exception e) {
      Logger.debug(TAG, "Error while parsing drm status to Hex string" + e.getMessage());
    }
    return status;
  }

  /**
   * Sets drm status.
   *
   * @param drmStatus the drm status
   */
  public void setDrmStatus(int drmStatus) {
    this.drmStatus = drmStatus;
  }

  /**
   * Gets sub result.
   *
   * @return the sub result
   */
  public int getSubResult() {
    return subResult;
  }

  /**
   * Sets sub result.
   *
   * @param subResult the sub result
   */
  public void setSubResult(int subResult) {
    this.subResult = subResult;
  }

  @Override
  public String toString() {
    // messageType, message, errorFlag and payload are inherited from Payload.
    return "{messageType : " + messageType + " , message : " + message + " , drmStatus : " + drmStatus
        + " , subResult : " + subResult + " , errorFlag : " + errorFlag + " , payload : " + payload + "}";
  }
}
