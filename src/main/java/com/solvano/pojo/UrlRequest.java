/*
 * Carries one pagination URL string as a Data object for JSON conversion.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;

public class UrlRequest implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String paginationUrl;

	public String getPaginationUrl() {
		return paginationUrl;
	}

	public void setPaginationUrl(String paginationUrl) {
		this.paginationUrl = paginationUrl;
	}

}
