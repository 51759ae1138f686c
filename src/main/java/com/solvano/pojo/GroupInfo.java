package com.solvano.pojo;

import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Same header and contents shape as CellInfo, plus a title, a url and two further CellContent
 * lists. Each list is filled independently from its own JSON key, none is derived from another,
 * and any of them may be null.
 */
public class GroupInfo implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private HeaderContent header;
	private List<CellContent> contents;
	private String groupTitle;
	private List<CellContent> groupAssets;
	private List<CellContent> instanceAssets;
	private String url;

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

	/**
	 * @return the groupTitle
	 */
	public String getGroupTitle() {
		return groupTitle;
	}

	/**
	 * @param groupTitle
	 *            the groupTitle to set
	 */
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	/**
	 * @return the groupAssets
	 */
	public List<CellContent> getGroupAssets() {
		return groupAssets;
	}

	/**
	 * @param groupAssets
	 *            the groupAssets to set
	 */
	public void setGroupAssets(List<CellContent> groupAssets) {
		this.groupAssets = groupAssets;
	}

	/**
	 * @return the instanceAssets
	 */
	public List<CellContent> getInstanceAssets() {
		return instanceAssets;
	}

	/**
	 * @param instanceAssets
	 *            the instanceAssets to set
	 */
	public void setInstanceAssets(List<CellContent> instanceAssets) {
		this.instanceAssets = instanceAssets;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public HeaderContent getHeader() {
		return header;
	}

	public void setHeader(HeaderContent header) {
		this.header = header;
	}

}
