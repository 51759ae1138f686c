/*
 * Holds a header, a list of cell contents and a lastLocator string for JSON mapping. Its accessors
 * only read and write these fields.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

public class CellInfo implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private HeaderContent header;
	/**
	 * Stays null when the JSON input has no contents key, so callers that iterate it must check
	 * for null first.
	 */
	private List<CellContent> contents;
	private String lastLocator;

	/**
	 * @return the contents
	 */
	public List<CellContent> getContents() {
		return contents;
	}

	/**
	 * @param contents
	 *            the contents to set
	 */
	public void setContents(List<CellContent> contents) {
		this.contents = contents;
	}

	public HeaderContent getHeader() {
		return header;
	}

	public void setHeader(HeaderContent header) {
		this.header = header;
	}

	public String getLastLocator() {
		return lastLocator;
	}

	public void setLastLocator(String lastLocator) {
		this.lastLocator = lastLocator;
	}

}
