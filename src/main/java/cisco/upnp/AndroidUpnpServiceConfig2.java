/*
 * Sets up a Cling UPnP service on Android whose outgoing HTTP stream client sends a fixed
 * User-Agent string. It also uses a 5-second connect timeout, a 25-second read timeout, no
 * stale-connection checking and two request retries.
 */
package cisco.upnp;

import android.net.wifi.WifiManager;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.transport.impl.apache.StreamClientConfigurationImpl;
import org.fourthline.cling.transport.impl.apache.StreamClientImpl;
import org.fourthline.cling.transport.spi.StreamClient;

public class AndroidUpnpServiceConfig2 extends AndroidUpnpServiceConfiguration {

	protected final String userAgentStr;
	public AndroidUpnpServiceConfig2(WifiManager wifiManager) {
		super(wifiManager, 0);
		// With no agent given, the stored value is the empty string, which getUserAgentValue then
		// returns for every request.
		userAgentStr="";
	}

	public AndroidUpnpServiceConfig2(WifiManager wifiManager, String userAgentStr) {
		super(wifiManager, 0);
		this.userAgentStr = userAgentStr;
	}

	@Override
	public StreamClient createStreamClient() {
		 return new StreamClientImpl(new StreamClientConfigurationImpl() {
	        	// The version arguments are ignored, so every request carries the same stored
	        	// string whatever major and minor version Cling passes.
	        	public String getUserAgentValue(int majorVersion, int minorVersion) {
	        		return userAgentStr;
	        	}
			public int getConnectionTimeoutSeconds() {
				return 5; 
			}

			public int getDataReadTimeoutSeconds() {
				return 25; 
			}

			public boolean getStaleCheckingEnabled() {
				return false;
			}

			public int getRequestRetryCount() {
				return 2; 
			}
		  });
	}

}
