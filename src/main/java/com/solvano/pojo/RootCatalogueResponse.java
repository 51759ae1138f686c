/*
 * Holds the top-level list of child catalogue classifications for JSON mapping. Its getter and
 * setter pass the list reference through unchanged.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

public class RootCatalogueResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private List<ChildCatalogueResponse> classifications;

	/**
	 * @return the classifications
	 */
	public List<ChildCatalogueResponse> getClassifications() {
		return classifications;
	}

	/**
	 * @param classifications
	 *            the classifications to set
	 */
	public void setClassifications(
			List<ChildCatalogueResponse> classifications) {
		this.classifications = classifications;
	}

}
