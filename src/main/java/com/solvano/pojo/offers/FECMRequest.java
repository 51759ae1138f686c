package com.solvano.pojo.offers;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * Request for the delivery (uri and DRM token) of an item: its id, instance id and the offer id.
 */
public class FECMRequest implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String instanceId;
	private String offerId;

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

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

}
