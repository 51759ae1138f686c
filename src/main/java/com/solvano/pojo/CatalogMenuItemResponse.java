/*
 * A menu entry's name and its list of sub-menu rows. The class has no setters, so both stay null
 * unless set from outside it.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * A catalogue menu entry and its sub-menus (rows).
 */
public class CatalogMenuItemResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private List<CatalogSubMenuItemResponse> classifications;

	public String getName() {
		return name;
	}

	public List<CatalogSubMenuItemResponse> getClassifications() {
		return classifications;
	}

}
