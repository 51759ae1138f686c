/*
 * Holds the device description for a report, which Gson writes under the field name CD. toString
 * reads through getCd, so a CD must be set first.
 */
package com.solvano.reportback;

public class UserIdentity {

	private CD CD;

	public CD getCd() {
		return CD;
	}

	public void setCd(CD cd) {
		CD = cd;
	}

	@Override
	public String toString(){ 
		return "{ deviceType : "+getCd().getDeviceType()+" , osType : "+getCd().getOsType()+" , internalDeviceId : "+getCd().getInternalDeviceId()+" , osVersion : "+getCd().getOsVersion()+" , householdId : "+getCd().getHouseholdId()+" , }";
	}
}
