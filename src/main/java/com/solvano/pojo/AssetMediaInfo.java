package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * One image of an asset: its uri and size (a width below the height marks a portrait image).
 */
public class AssetMediaInfo implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private int width;
	private int height;
	private String uri;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
