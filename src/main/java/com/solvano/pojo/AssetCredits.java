/*
 * Describes one credit of an asset: a role string plus the person's given and family names, each
 * read and written through its own accessor without checks, and null until set.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * One credit of an asset: the role (classification, e.g. ACTOR or DIRECTOR) and the person's names.
 */
public class AssetCredits implements Data, Serializable {

	/**
	 * A fixed serial version keeps saved serialized forms loadable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String classification;
	private String personGivenName;
	private String personFamilyName;

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getPersonGivenName() {
		return personGivenName;
	}

	public void setPersonGivenName(String personGivenName) {
		this.personGivenName = personGivenName;
	}

	public String getPersonFamilyName() {
		return personFamilyName;
	}

	public void setPersonFamilyName(String personFamilyName) {
		this.personFamilyName = personFamilyName;
	}

}
