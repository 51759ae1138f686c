package com.solvolia.vgdrm;

/**
 * An enumeration of player status values that will be used by the
 * Player class
 */

public final class PlayerStatus
{
	/**
	 * Value indicating playback stopped state
	 */
	public final static int PLAYER_STATUS_STOPPED =  0;
	/**
	 * Value indicating playback played state
	 */
	public final static int PLAYER_STATUS_PLAY = 1;
	/**
	 * Value indicating playback paused state
	 */
	public final static int PLAYER_STATUS_PAUSED = 2;
	/**
	 * Value indicating playback interrupted state
	 */
	public final static int PLAYER_STATUS_INTERRUPTED = 3;
	/**
	 * Value indicating playback forward skip state
	 */
	public final static int PLAYER_STATUS_SKIP_FW = 4;
	/**
	 * Value indicating playback backward skip state
	 */
	public final static int PLAYER_STATUS_SKIP_BW = 5;
	/**
	 * Value indicating playback buffer state
	 */
	public final static int	PLAYER_STATUS_BUFFERING = 6;
	/**
	 * Value indicating playback seeked state
	 */
	public final static int PLAYER_STATUS_SEEKED = 7;
	/**
	 * Value indicating playback error
	 */
	public final static int PLAYER_STATUS_ERROR = -4;
    /**
     * Value indicating playback closed state
     */
    public final static int PLAYER_STATUS_CLOSED = -3;
    /**
     * Value indicating playback EOF state
     */
     public final static int PLAYER_STATUS_EOF = -2;
    /**
     * Value indicating video asset loaded state
     */
    public final static int PLAYER_STATUS_VIDEO_LOADED = -1;
}
