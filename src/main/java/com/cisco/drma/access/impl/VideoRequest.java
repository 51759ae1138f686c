package com.cisco.drma.access.impl;

import com.cisco.drma.access.cargo.Asset;

/**
 * One request queued for the player: its type, the player operation (0 play the asset, -1 stop)
 * and the asset it is about.
 */
public class VideoRequest {

	private int type;
	private int playerOperation;
	private Asset asset;

	public VideoRequest(int type, int playerOperation, Asset asset) {
		this.type = type;
		this.playerOperation = playerOperation;
		this.asset = asset;
	}

	public int getType() {
		return type;
	}

	public int getPlayerOperation() {
		return playerOperation;
	}

	public Asset getAsset() {
		return asset;
	}
}
