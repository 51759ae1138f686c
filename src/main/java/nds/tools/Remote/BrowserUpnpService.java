/*
 * Runs the UPnP stack as an Android service, configured from the Wi-Fi manager and a fixed client
 * name string; BrowseRegistryListener binds to it for device events.
 */
package nds.tools.Remote;

import android.net.wifi.WifiManager;

import cisco.upnp.AndroidUpnpServiceConfig2;
import cisco.upnp.AndroidUpnpServiceImpl2;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;

public class BrowserUpnpService extends AndroidUpnpServiceImpl2 {


	@Override
	protected AndroidUpnpServiceConfiguration createConfiguration(
			WifiManager wifiManager) {
		return new AndroidUpnpServiceConfig2(wifiManager, "TATASKY MEDIA CLIENT") {};
	}
}
