/*
 * Data holder describing one asset in a report-back payload. ReportBackManager fills it and Gson
 * turns it into JSON by field name, so renaming a field changes the JSON key. Every value is a
 * string, including the price and the expiry times, which ReportBackManager formats as
 * yyyyMMddHHmmss.
 */
package com.solvano.reportback;

public class AssetIdentity {
	/**
	 * The JSON key comes from this field name, assetId, not from the accessor spelling getAssetid
	 * and setAssetid.
	 */
	private String assetId;
	private String title;
	private String cmdcPath;
	private String entitlementType;
	private String assetType;
	private String assetPrice;
	private String catalogueExpiry;
	private String providerCode;
	private String providerId;
	/**
	 * For downloads this is set to the current time plus a number of minutes. For playback it
	 * stays null, and default Gson leaves null fields out of the JSON.
	 */
	private String rentalExpiry;

	public String getAssetid() {
		return assetId;
	}
	public void setAssetid(String assetid) {
		this.assetId = assetid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCmdcPath() {
		return cmdcPath;
	}
	public void setCmdcPath(String cmdcPath) {
		this.cmdcPath = cmdcPath;
	}

	public String getEntitlementType() {
		return entitlementType;
	}
	public void setEntitlementType(String entitlementType) {
		this.entitlementType = entitlementType;
	}
	public String getAssetType() {
		return assetType;
	}
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	public String getAssetPrice() {
		return assetPrice;
	}
	public void setAssetPrice(String assetPrice) {
		this.assetPrice = assetPrice;
	}
	public String getCatalogueExpiry() {
		return catalogueExpiry;
	}
	public void setCatalogueExpiry(String idExpiry) {
		this.catalogueExpiry = idExpiry;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getProviderCode() {
		return providerCode;
	}
	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}
	public String getRentalExpiry() {
		return rentalExpiry;
	}
	public void setRentalExpiry(String rentaalExpiry) {
		this.rentalExpiry = rentaalExpiry;
	}

}
