package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * One catalogue entry of a row or group (an item, or a sub-group when type is "group"). Gson maps
 * the JSON keys to the field names as written.
 */
public class CellContent implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String type;
	private String locator;
	private List<String> genres;
	private List<String> keywords;
	private List<AssetMediaInfo> media;
	private String thumbnail_uri;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLocator() {
		return locator;
	}

	public List<String> getGenres() {
		return genres;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public List<AssetMediaInfo> getMedia() {
		return media;
	}

	public String getThumbnail_uri() {
		return thumbnail_uri;
	}

	public void setThumbnail_uri(String thumbnail_uri) {
		this.thumbnail_uri = thumbnail_uri;
	}

}
