// Stand-in for the Cling UPnP library (not served): what the Android service's binder hands out.
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpService;

public interface AndroidUpnpService {

	UpnpService get();
}
