package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

/**
 * Header of a content answer: the total number of entries the server holds for the query.
 */
public class HeaderContent implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
