/*
 * Bound service that builds a Cling UPnP stack in onCreate, hands it to clients through the Binder
 * returned by onBind, and shuts it down in onDestroy. The Binder's get reads upnpService at call
 * time, so clients see whatever stack onCreate built.
 */
package cisco.upnp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceImpl;
import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.registry.Registry;

/**
 * Android service holding the UPnP stack while it is bound. The stack is built with a
 * ProtocolFactoryImpl2 and a ControlPoint2, which the callers cast to; subclasses choose the
 * configuration.
 */
public class AndroidUpnpServiceImpl2 extends Service {

	protected UpnpService upnpService;
	protected Binder binder = new Binder();

	@Override
	public void onCreate() {
		super.onCreate();
		// Taken from the application context and passed on only to createConfiguration.
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The anonymous subclass replaces the stack's protocol factory and control point with this
		// package's own.
		upnpService = new UpnpServiceImpl(createConfiguration(wifiManager)) {
			@Override
			protected ProtocolFactory createProtocolFactory() {
				return new ProtocolFactoryImpl2(this);
			}

			@Override
			protected ControlPoint createControlPoint(ProtocolFactory protocolFactory, Registry registry) {
				return new ControlPoint2(getConfiguration(), protocolFactory, registry);
			}
		};
	}

	/**
	 * Overridable hook whose result is the configuration the stack is built with in onCreate.
	 */
	protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new AndroidUpnpServiceConfig2(wifiManager);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// The stack is shut down before the framework's own teardown; onCreate has always run by
		// now, so upnpService is set.
		upnpService.shutdown();
		super.onDestroy();
	}

	/**
	 * One instance is returned to every client from onBind.
	 */
	protected class Binder extends android.os.Binder implements AndroidUpnpService {
		public UpnpService get() {
			return upnpService;
		}
	}
}
