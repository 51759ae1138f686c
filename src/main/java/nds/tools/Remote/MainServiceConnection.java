/*
 * Binds to the Android UPnP service and wires its registry to a BrowseRegistryListener, so
 * discovered devices reach that listener. On connect it stores the UpnpService in a static field
 * shared by every instance and starts a search. On disconnect it broadcasts a status intent and
 * clears that field, after which reloadDevices does nothing.
 */
package nds.tools.Remote;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ListView;

import cisco.upnp.ControlPoint2;

import com.ixtania.Model.Main;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.android.AndroidUpnpService;

public class MainServiceConnection implements ServiceConnection
{
	public AndroidUpnpService droidUpnpService;
	public static UpnpService upnpService;
	public static ProgressDialog dialog = null;
	private static String TAG = "MainServiceConnection";
	BrowseRegistryListener registryListener = null;
	String serviceType = "";
	ListView lv;
	ArrayList<DeviceDisplay> tmp = null;
	List<String> deviceName = new ArrayList<String>();
	public MainServiceConnection(BrowseRegistryListener _instance)
	{
		registryListener = _instance;
	}
	
	public MainServiceConnection(BrowseRegistryListener _registryListener,String _serviceType)
	{
		registryListener = _registryListener;
		serviceType=_serviceType;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		AndroidUpnpService temp = (AndroidUpnpService)service;

		tmp = new ArrayList<DeviceDisplay>();

		upnpService = temp.get();
		droidUpnpService = temp;

		// Adding the listener before searching lets it receive the devices that the following
		// search finds.
		upnpService.getRegistry().addListener( registryListener );

		((ControlPoint2) upnpService.getControlPoint()).searchWithUserAgent("MEDIA CLIENT");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Intent i = new Intent("SL_DEVICE_STATUS");
		i.putExtra("status", "Disconnected");
		Main.getAppContext().sendBroadcast(i);
		upnpService = null;
	}

	public void reloadDevices()
	{
		// Dropping all remote devices and searching again makes each device that still answers be
		// registered, and reported to the listener, afresh.
		if(upnpService!=null){
			upnpService.getRegistry().removeAllRemoteDevices();
			((ControlPoint2) upnpService.getControlPoint()).search();
		}
	}
}
