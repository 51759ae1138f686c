/*
 * Declares one operation that sends a DRMAHttpRequest, returning nothing.
 */
package com.cisco.drma.access;

import com.cisco.drma.access.cargo.DRMAHttpRequest;

public interface DRMASecureHttpAccessor {
	
	public void sendHttpRequest(DRMAHttpRequest httpRequestDetails);

}
