/*
 * Holds the id of one offer of an item; it stays null unless set from outside.
 */
package com.solvano.pojo.offers;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * One offer of an item.
 */
public class OfferDetailResponse implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return id;
	}

}
