/*
 * Wraps a list of delivery details read from JSON. Its toString prints the whole list.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

public class FECMDeliveryResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private List<DeliveryDetailsResponse> deliveries;

	public List<DeliveryDetailsResponse> getDeliveries() {
		return deliveries;
	}

	public void setDeliveries(List<DeliveryDetailsResponse> deliveries) {
		this.deliveries = deliveries;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The list's toString calls each DeliveryDetailsResponse.toString, so the text includes
		// every drmToken and uri. A null list prints as null.
		return "FECMDeliveryResponse [deliveries=" + deliveries + "]";
	}

}
