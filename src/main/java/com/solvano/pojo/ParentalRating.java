package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * Both values are free-form Strings; nothing here checks that rating belongs to scheme.
 */
public class ParentalRating implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String scheme;
	private String rating;

	/**
	 * @return the scheme
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * @param scheme
	 *            the scheme to set
	 */
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * @return the rating
	 */
	public String getRating() {
		return rating;
	}

	/**
	 * @param rating
	 *            the rating to set
	 */
	public void setRating(String rating) {
		this.rating = rating;
	}

}
