package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * One entry of FECMDeliveryResponse.deliveries. Every field is a String and stays null when its
 * key is missing.
 */
public class DeliveryDetailsResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String deliveryType;
	private String instanceId;
	private String physicalContentId;
	private String drmToken;
	private String uri;

	/**
	 * @return the deliveryType
	 */
	public String getDeliveryType() {
		return deliveryType;
	}

	/**
	 * @param deliveryType
	 *            the deliveryType to set
	 */
	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	/**
	 * @return the instanceId
	 */
	public String getInstanceId() {
		return instanceId;
	}

	/**
	 * @param instanceId
	 *            the instanceId to set
	 */
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	/**
	 * @return the physicalContentId
	 */
	public String getPhysicalContentId() {
		return physicalContentId;
	}

	/**
	 * @param physicalContentId
	 *            the physicalContentId to set
	 */
	public void setPhysicalContentId(String physicalContentId) {
		this.physicalContentId = physicalContentId;
	}

	/**
	 * @return the drmToken
	 */
	public String getDrmToken() {
		return drmToken;
	}

	/**
	 * @param drmToken
	 *            the drmToken to set
	 */
	public void setDrmToken(String drmToken) {
		this.drmToken = drmToken;
	}

	/**
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * @param uri
	 *            the uri to set
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Null fields print as "null". FECMDeliveryResponse.toString relies on this method to
		// render each list element.
		return "DeliveryDetailsResponse [deliveryType=" + deliveryType
				+ ", instanceId=" + instanceId + ", physicalContentId="
				+ physicalContentId + ", drmToken=" + drmToken + ", uri="
				+ uri + "]";
	}

}
