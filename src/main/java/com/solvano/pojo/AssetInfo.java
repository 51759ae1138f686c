/*
 * Holds a header and a list of asset contents as one Data object for JSON mapping. Each setter
 * stores the reference it is given, with no copying or checks.
 */
package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

public class AssetInfo implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private HeaderContent header;
	private List<AssetsContent> contents;

	public HeaderContent getHeader() {
		return header;
	}

	public void setHeader(HeaderContent header) {
		this.header = header;
	}

	public List<AssetsContent> getContents() {
		return contents;
	}

	public void setContents(List<AssetsContent> contents) {
		this.contents = contents;
	}

}
