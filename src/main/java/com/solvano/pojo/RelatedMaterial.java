/*
 * Material linked to an asset, held as four strings: id, instance id, classification and type.
 * Each is null until set.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * Material related to an asset (e.g. a trailer): its id, instance id, classification and type.
 */
public class RelatedMaterial implements Data, Serializable {

	/**
	 * A fixed serial version keeps serialized forms compatible across builds as long as the fields
	 * stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String instanceId;
	private String classification;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public void setType(String type) {
		this.type = type;
	}

}
