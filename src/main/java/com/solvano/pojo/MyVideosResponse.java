/*
 * Holds a list of asset contents and a String-to-String mapping, both filled from JSON. Nothing
 * here checks that the mapping's keys match the contents.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MyVideosResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private List<AssetsContent> contents;
	private Map<String, String> contentMapping;

	public List<AssetsContent> getContents() {
		return contents;
	}

	public void setContents(List<AssetsContent> contents) {
		this.contents = contents;
	}

	public Map<String, String> getContentMapping() {
		return contentMapping;
	}

	public void setContentMapping(Map<String, String> contentMapping) {
		this.contentMapping = contentMapping;
	}
}
