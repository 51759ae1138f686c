/*
 * Holds three plain values read from JSON: a subscription flag, an integer price and an integer
 * rental duration. No ranges are enforced.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

public class ItemDetails implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Gson maps this by the field name isSubscription. The accessors drop the "is" prefix from
	 * setSubscription.
	 */
	private boolean isSubscription;
	private int price;
	private int rentalDuration;

	public int getRentalDuration() {
		return rentalDuration;
	}

	public void setRentalDuration(int rentalDuration) {
		this.rentalDuration = rentalDuration;
	}

	public boolean isSubscription() {
		return isSubscription;
	}

	public void setSubscription(boolean isSubscription) {
		this.isSubscription = isSubscription;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

}
