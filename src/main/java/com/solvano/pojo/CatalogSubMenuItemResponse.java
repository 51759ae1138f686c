package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * A catalogue row: its name and the classification id its contents are fetched by.
 */
public class CatalogSubMenuItemResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String classificationId;

	public String getName() {
		return name;
	}

	public String getClassificationId() {
		return classificationId;
	}

}
