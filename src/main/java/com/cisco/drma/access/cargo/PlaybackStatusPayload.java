package com.cisco.drma.access.cargo;

/**
 * POJO to hold play back callback values.
 *
 */
public class PlaybackStatusPayload extends Payload {

  private static final long serialVersionUID = 1L;

  /**
   * It is 0 until set, and any int is accepted.
   */
  private int playbackStatus;

  /**
   * Gets the playback status.
   *
   * @return Playback state
   */
  public int getPlaybackStatus() {
    return playbackStatus;
  }

  /**
   * Sets playback state.
   *
   * @param playbackStatus the playback status
   */
  public void setPlaybackStatus(int playbackStatus) {
    this.playbackStatus = playbackStatus;
  }

  @Override
  public String toString() {
    // This prints only messageType, message and playbackStatus. The inherited errorFlag and
    // payload are left out.
    return "{messageType : " + messageType + " , message : " + message + " , playbackStatus : "
        + playbackStatus + "}";
  }
}
