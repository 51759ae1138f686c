package com.solvano.reportback;

/**
 * The client device part of a report (written by Gson under "CD" in UserIdentity). Gson uses the
 * field names as JSON keys.
 */
public class CD {
	private String deviceType;
	private String householdId;
	private String internalDeviceId;
	private String osType;
	private String osVersion;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getHouseholdId() {
		return householdId;
	}

	public void setHouseholdId(String householdId) {
		this.householdId = householdId;
	}

	public String getInternalDeviceId() {
		return internalDeviceId;
	}

	public void setInternalDeviceId(String internalDeviceId) {
		this.internalDeviceId = internalDeviceId;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
}
