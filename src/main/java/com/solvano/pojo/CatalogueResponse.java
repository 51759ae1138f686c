/*
 * Holds a catalogue entry for JSON mapping: a name, a classification id and a list of menu-item
 * classifications. The setters store the references they are given, and no field is validated.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

public class CatalogueResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String classificationId;
	private List<CatalogMenuItemResponse> classifications;

	/**
	 * @return the classifications
	 */
	public List<CatalogMenuItemResponse> getClassifications() {
		return classifications;
	}

	/**
	 * @param classifications
	 *            the classifications to set
	 */
	public void setClassifications(List<CatalogMenuItemResponse> classifications) {
		this.classifications = classifications;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter is spelled with a lower-case c, so it does not pair with setClassificationId
	 * under JavaBean naming. Callers must use this exact spelling, while Gson maps the field
	 * itself.
	 */
	public String getclassificationId() {
		return classificationId;
	}

	public void setClassificationId(String classificationId) {
		this.classificationId = classificationId;
	}

}
