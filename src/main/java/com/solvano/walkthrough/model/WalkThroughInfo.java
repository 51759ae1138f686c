/*
 * Bundles the walkthrough state for three areas named catalog, my videos and PI: each has a list
 * of WalkThroughDataModel entries and a flag saying whether that whole walkthrough has been
 * viewed.
 */
package com.solvano.walkthrough.model;

import com.solvano.model.Data;

import java.util.List;

public class WalkThroughInfo implements Data{
	/**
	 * Each list is held by reference: the setter stores the caller's list and the getter returns
	 * that same object, so edits made through either side change this object's state. All three
	 * lists stay null until set.
	 */
	private List<WalkThroughDataModel> catalogInfo;
	private List<WalkThroughDataModel> myVideosInfo;
	private List<WalkThroughDataModel> piInfo;
	/**
	 * The three completion flags start false and are set independently; nothing here derives them
	 * from the entries' isShown values.
	 */
	private boolean completeCatalogViewed;
	private boolean completeMyVideosViewed;
	private boolean completePIViewed;
	
	public List<WalkThroughDataModel> getCatalogInfo() {
		return catalogInfo;
	}
	public void setCatalogInfo(List<WalkThroughDataModel> catalogInfo) {
		this.catalogInfo = catalogInfo;
	}
	public List<WalkThroughDataModel> getMyVideosInfo() {
		return myVideosInfo;
	}
	public void setMyVideosInfo(List<WalkThroughDataModel> myVideosInfo) {
		this.myVideosInfo = myVideosInfo;
	}
	public List<WalkThroughDataModel> getPiInfo() {
		return piInfo;
	}
	public void setPiInfo(List<WalkThroughDataModel> piInfo) {
		this.piInfo = piInfo;
	}
	
	
	public boolean isCompleteCatalogViewed() {
		return completeCatalogViewed;
	}
	public void setCompleteCatalogViewed(boolean completeCatalogViewed) {
		this.completeCatalogViewed = completeCatalogViewed;
	}
	public boolean isCompleteMyVideosViewed() {
		return completeMyVideosViewed;
	}
	public void setCompleteMyVideosViewed(boolean completeMyVideosViewed) {
		this.completeMyVideosViewed = completeMyVideosViewed;
	}
	public boolean isCompletePIViewed() {
		return completePIViewed;
	}
	public void setCompletePIViewed(boolean completePIViewed) {
		this.completePIViewed = completePIViewed;
	}
	
}
