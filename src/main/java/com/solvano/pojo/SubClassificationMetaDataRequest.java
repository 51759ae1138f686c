package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * Asks to save the cached sub-classification data under oldTitle and load the data of newTitle.
 */
public class SubClassificationMetaDataRequest implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String oldTitle;
	private String newTitle;

	public String getOldTitle() {
		return oldTitle;
	}

	public void setOldTitle(String oldTitle) {
		this.oldTitle = oldTitle;
	}

	public String getNewTitle() {
		return newTitle;
	}

	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}

}
