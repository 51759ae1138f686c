// Stand-in for the Cling UPnP library (not served): the configuration used on Android.
package org.fourthline.cling.android;

import android.net.wifi.WifiManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.transport.impl.apache.StreamClientConfigurationImpl;
import org.fourthline.cling.transport.impl.apache.StreamClientImpl;
import org.fourthline.cling.transport.spi.StreamClient;

/**
 * The control point only sends M-SEARCH and reads the unicast answers, so the Wi-Fi manager (a
 * multicast lock would only matter for receiving NOTIFY) is not needed here.
 */
public class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {

	private final int listenPort;
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "upnp");
			t.setDaemon(true);
			return t;
		}
	});

	public AndroidUpnpServiceConfiguration(WifiManager wifiManager, int listenPort) {
		this.listenPort = listenPort;
	}

	public ExecutorService getAsyncProtocolExecutor() {
		return executor;
	}

	public StreamClient createStreamClient() {
		return new StreamClientImpl(new StreamClientConfigurationImpl());
	}

	public int getListenPort() {
		return listenPort;
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
