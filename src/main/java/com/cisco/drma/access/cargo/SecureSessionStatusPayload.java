package com.cisco.drma.access.cargo;

/**
 * POJO class to store Session status and proximity status.
 */
public class SecureSessionStatusPayload extends Payload {

  /**
   * The constant serialVersionUID.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Both statuses are plain ints that are 0 until set, with no range check here.
   */
  private int proximityStatus;
  private int sessionStatus;

  /**
   * Gets proximity status.
   *
   * @return the proximity status
   */
  public int getProximityStatus() {
    return proximityStatus;
  }

  /**
   * Sets proximity status.
   *
   * @param proximityStatus the proximity status
   */
  public void setProximityStatus(int proximityStatus) {
    this.proximityStatus = proximityStatus;
  }

  /**
   * Gets session status.
   *
   * @return the session status
   */
  public int getSessionStatus() {
    return sessionStatus;
  }

  /**
   * Sets session status.
   *
   * @param sessionStatus the session status
   */
  public void setSessionStatus(int sessionStatus) {
    this.sessionStatus = sessionStatus;
  }

  @Override
  public String toString() {
    // The inherited message, errorFlag and payload are not printed.
    return "{messageType : " + messageType + " , proximityStatus : " + proximityStatus
        + " , proximityStatus : " + proximityStatus + " , sessionStatus : " + sessionStatus + "}";
  }
}
