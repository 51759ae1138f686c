package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Request for the details of a catalogue item or group: the (URL-encoded) item id, plus what the
 * cell already knows and the answer does not carry.
 */
public class CatalogueItemRequest implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String itemId;
	private String groupTitle;
	private List<String> genres;
	private List<String> keywords;
	private String thumbnail_Uri;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public List<String> getGenres() {
		return genres;
	}

	public void setGenres(List<String> genres) {
		this.genres = genres;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public String getThumbnail_Uri() {
		return thumbnail_Uri;
	}

	public void setThumbnail_Uri(String thumbnail_Uri) {
		this.thumbnail_Uri = thumbnail_Uri;
	}

}
