package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level classification (e.g. "VOD") and its children (e.g. "Catalogue").
 */
public class ChildCatalogueResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private List<CatalogueResponse> classifications;

	public String getName() {
		return name;
	}

	public List<CatalogueResponse> getClassifications() {
		return classifications;
	}

}
