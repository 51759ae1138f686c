/*
 * Body of one report-back message. It pairs the device (UserIdentity) with the content
 * (AssetIdentity) and adds timing and delivery fields, and Gson serializes it by field name inside
 * ReportBackData.
 */
package com.solvano.reportback;

public class ClientDeviceReport {
	/**
	 * ReportBackManager sets timestamps as yyyyMMddHHmmss strings. Download reports never set
	 * viewTime, while play reports carry whatever the caller filled in.
	 */
	private String      timeStamp;
	private String      deliveryMethod;
	private UserIdentity userIdentity;
	private AssetIdentity assetIdentity;
	private String viewTime;
	private String deliveryStatus;
	
	
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getDeliveryMethod() {
		return deliveryMethod;
	}
	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}
	public UserIdentity getUserIdentity() {
		return userIdentity;
	}
	public void setUserIdentity(UserIdentity userIdentity) {
		this.userIdentity = userIdentity;
	}
	public AssetIdentity getAssetIdentity() {
		return assetIdentity;
	}
	public void setAssetIdentity(AssetIdentity assetIdentity) {
		this.assetIdentity = assetIdentity;
	}
	public String getViewTime() {
		return viewTime;
	}
	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}
	public String getDeliveryStatus() {
		return deliveryStatus;
	}
	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	
	
}
