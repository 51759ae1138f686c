/*
 * Holds the list of offers of an item; the getter returns that list itself, which is null until
 * set.
 */
package com.solvano.pojo.offers;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * The offers of an item.
 */
public class OffersResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private List<OfferDetailResponse> offers;

	public List<OfferDetailResponse> getOffers() {
		return offers;
	}

}
