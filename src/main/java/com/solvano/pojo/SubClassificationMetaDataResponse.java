/*
 * Maps string keys to CellInfo values for JSON mapping. The accessors pass the map reference
 * through unchanged.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.HashMap;

public class SubClassificationMetaDataResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Declared as a HashMap, so the deserialized map is a HashMap and its iteration order is
	 * unspecified.
	 */
	private HashMap<String, CellInfo> subClassificationInfo;

	/**
	 * @return the subClassificationInfo
	 */
	public HashMap<String, CellInfo> getSubClassificationInfo() {
		return subClassificationInfo;
	}

	/**
	 * @param subClassificationInfo
	 *            the subClassificationInfo to set
	 */
	public void setSubClassificationInfo(
			HashMap<String, CellInfo> subClassificationInfo) {
		this.subClassificationInfo = subClassificationInfo;
	}

}
