/*
 * Lists UPnP set-top boxes found on the local network and loads the chosen one into the
 * BuntiChintu singleton, either for side-loading (ContentDirectory) or as a Wi-Fi remote
 * (RemoteUIServer). Discovery results enter through deviceAdded and deviceRemoved. Each accepted
 * display is kept in serviceConnection.tmp, but the adapter holds only one row per base-URL host.
 * A progress dialog held in a static field covers discovery. A 14 s handler then auto-selects the
 * remembered box, reveals the list or leaves, and a 20 s ProcessDialogTracker thread reports
 * failure when nothing was found. The LAUNCH_ACTIVITY_FOR extra picks the mode ("SL", "WR" or
 * "LAUNCH_NOTHING"), and the MyPrefWiFiR preferences carry Pos, STBUrl, DeviceAvailable and
 * KillApp between runs.
 */
package nds.tools.Remote;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cisco.upnp.ControlPoint2;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.SideLoadingXpsLogin;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;
import com.ixtania.utils.Global;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Acts as a list screen, a Parcelable whose parcel form carries one field, and a CustomListener
 * whose callback does nothing.
 */
public class BrowseActivity extends ListActivity implements
		android.os.Parcelable, CustomListener {
	private static final String TAG = "BrowseActivity";

	/**
	 * Static, so it outlives a single instance: onCreate creates a new spinner only when this is
	 * null, onDestroy resets it, and searchNetwork and both timers dismiss whichever spinner is
	 * current.
	 */
	public static ProgressDialog dialog = null;
	/**
	 * Orders displays by their toString text using String.compareTo, so "Box A" sorts before "Box
	 * B", and uppercase names sort before lowercase ones.
	 */
	static final Comparator<DeviceDisplay> DISPLAY_COMPARATOR = new Comparator<DeviceDisplay>() {
		public int compare(DeviceDisplay first, DeviceDisplay second) {
			return first.toString().compareTo(second.toString());
		}
	};
	DeviceListAdapter adapter;
	FrameLayout frm_main;
	private MyActionInvocationCallback getStatusCallback;
	LinearLayout llCompHeader;
	ListView lv;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPerf;
	ReferenceWraper referenceWraper;
	private BrowseRegistryListener registryListener;
	String search_devices_for;
	/**
	 * Friendly names kept beside the adapter; deviceAdded appends a name for each new row and,
	 * when a same-host row is replaced, drops one name and appends the new one.
	 */
	List<String> deviceName = new ArrayList<String>();
	public MainServiceConnection serviceConnection = null;
	/**
	 * Connect timeout in milliseconds (10 s) for the descriptor probe in checkReachability; no
	 * read timeout is set, so getResponseCode can still wait on a slow reply.
	 */
	private static final int mTIMEOUT_VALUE = 10000;
	public static AlertDialog.Builder builder;
	ArrayList<DeviceDisplay> data = new ArrayList<DeviceDisplay>();
	/**
	 * Set in onPause and cleared in onResume; while it is true, the failure alerts in
	 * performOnItemClick and ProcessDialogTracker are not shown.
	 */
	public boolean isPaused = false;
	/**
	 * Becomes true when the 14 s handler runs; before that, deviceAdded neither reveals the list
	 * nor selects the remembered box, it only records it.
	 */
	boolean isDiscoveryDelayCompleted = false;
	/**
	 * The display whose UDN matched BuntiChintu's stored STB UDN during discovery; the 14 s
	 * handler selects it if one was seen.
	 */
	DeviceDisplay autoSelectedDevice = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_browse_activity);
		setFinishOnTouchOutside(false);

		referenceWraper = new ReferenceWraper(this);

		// Allows network access on the main thread, which checkReachability needs because
		// performOnItemClick runs on the UI thread from taps, from the handler and from
		// runOnUiThread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Mode 0 is MODE_PRIVATE; the editor is kept for the whole screen, and every write below
		// is followed by commit so values are saved synchronously.
		mPerf = getSharedPreferences("MyPrefWiFiR", 0);
		mEditor = mPerf.edit();

		try {
			// Reuses a spinner left by another instance instead of stacking a second one.
			if (dialog == null) {
				dialog = ProgressDialog
						.show(new ContextThemeWrapper(this, R.style.NewDialog),
								"", getResources().getString(R.string.scan_devices),
								true);
			}
		} catch (NullPointerException e1) {
			Utilities.showLogCat("dialogExx:: " + e1.toString());
		}

		Bundle extras = getIntent().getExtras();

		try {
			// A launch without extras makes getExtras return null; the exception this raises
			// selects "LAUNCH_NOTHING".
			search_devices_for = extras.getString("LAUNCH_ACTIVITY_FOR");
		} catch (Exception e1) {
			search_devices_for = "LAUNCH_NOTHING";
		}

		Utilities.showLogCat("search_devices_for...:: " + search_devices_for);
		
		frm_main = (FrameLayout) findViewById(R.id.frm_main);
		
		// Only side-loading mode keeps the layout's background; the other modes show the list over
		// a bare frame.
		if(!search_devices_for.equals("SL"))
		{
			frm_main.setBackground(null);
		}

		if (search_devices_for.equals("SL")) {
			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			// In side-loading mode the spinner window is offset 80 pixels on the y axis.
			layoutParams.y = 80;
			dialog.getWindow().setAttributes(layoutParams);
		}

		adapter = new DeviceListAdapter(this, data);

		// Starts the 20 s failure watchdog; it runs off the UI thread and posts its alerts back
		// with runOnUiThread.
		Thread t = new ProcessDialogTracker();
		t.start();

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		builder = new AlertDialog.Builder(this);

		lv = getListView();

		llCompHeader = (LinearLayout) findViewById(R.id.llCompHeader);
		// List and header stay hidden until the delay or a new device reveals them, so at first
		// the spinner is the only visible content.
		llCompHeader.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);

		// After 14 s, 6 s before ProcessDialogTracker wakes, this decides between auto-selecting
		// the remembered box, showing the list, or leaving; nothing once the screen is closed.
		// Until then deviceAdded only records autoSelectedDevice instead of selecting it.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;

				isDiscoveryDelayCompleted = true;

				// With the transfer flag set: a remembered box is selected at once. With no box, a
				// first-launch transfer leaves the screen. Otherwise the list is shown only when a
				// connection exists and at least one row was found, and the screen closes in every
				// other case.
				if (Utilities.mFlagTransferFirstLaunch1) {
					Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>1 ");
					if (autoSelectedDevice != null) {
						Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>1.1 ");
						mEditor.putBoolean("DeviceAvailable", true);
						mEditor.commit();
						performOnItemClick(autoSelectedDevice);
					} else if (Utilities.mFlagTransferFirstLaunch) {
						Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>1.2 ");
						onBackPressed();
						Utilities.mFlagTransferFirstLaunch = false;
					} else {
						ConnectionDetector cd = new ConnectionDetector(BrowseActivity.this);
						if(!cd.isConnectingToInternet()){
							Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>1.3 ");
							onBackPressed();
						}else{
							if (adapter.getCount() > 0) {
								Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>1.4");
								try {
									if (dialog.isShowing())
										dialog.dismiss();
								} catch (NullPointerException e) {
									Utilities.showLogCat("Exx:>1: " + e.toString());
								}
								lv.setVisibility(View.VISIBLE);
								llCompHeader.setVisibility(View.VISIBLE);
							} else {
								Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>1.5");
								onBackPressed();
							}
						}
					}

				} else if (adapter.getCount() > 0
						&& lv.getVisibility() != View.VISIBLE) {
					try {
						// A second transfer flag leaves the screen once and is then cleared, so
						// the next visit takes the branches below.
						if(Utilities.mFlagTransferFirstLaunch2){
							Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>2 ");
							onBackPressed();
							Utilities.mFlagTransferFirstLaunch2 = false;
						}else{
							Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>3 "+mPerf.getInt("Pos", 0));
							// With KillApp stored as true and the STB search flag set, the row at
							// the stored Pos is clicked again: for Pos 2, row 2's view is built
							// and passed to the item listener as a tap on position 2, which
							// rewrites the preferences too. In the other cases the spinner goes
							// and the list is revealed.
							if (mPerf.getBoolean("KillApp", false)) {
								if (!(Utilities.mFlagSearchSTB)) {

									Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>4 ");
									Utilities.mFlagSearchSTB = false;
									try {
										if (dialog.isShowing())
											dialog.dismiss();
									} catch (NullPointerException e) {
										Utilities.showLogCat("Exx:>>2: " + e.toString());
									}
									lv.setVisibility(View.VISIBLE);
									llCompHeader.setVisibility(View.VISIBLE);
								} else {
									Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>5 ");
									lv.performItemClick(lv.getAdapter().getView(mPerf.getInt("Pos", 0), null, null), mPerf.getInt("Pos", 0), mPerf.getInt("Pos", 0));
								}
							} else {
								Utilities.showLogCat("dialogExx:3:>>>>>>>>>>>>>>6 ");
								try {
									if (dialog.isShowing())
										dialog.dismiss();
								} catch (NullPointerException e) {
									Utilities.showLogCat("Exx:>3: " + e.toString());
								}
								lv.setVisibility(View.VISIBLE);
								llCompHeader.setVisibility(View.VISIBLE);
							} 
						}
					} catch (NullPointerException e) {
						Utilities.showLogCat("dialogExx:3: "+e.toString());
					}
				}
			}
		}, 14000);


		if (lv.getVisibility() == View.VISIBLE) {
		}

		Button btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closing in side-loading mode first posts the hand-off event; startSLOnOtherWifi
				// also calls finish, so finish is reached twice.
				if (search_devices_for.equals("SL")) {
					startSLOnOtherWifi();
				}

				finish();

			}
		});

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ListView listView = (ListView) parent;
				DeviceDisplay dd = adapter.getItem(position);
				// Cleared before selection; performOnItemClick clears it again only when the probe
				// succeeds.
				SideLoadingXpsLogin.launchInOtherWifi = false;

				// performOnItemClick may already have finished the screen; the lines below still
				// run and overwrite the Utils address fields it set.
				performOnItemClick(dd);

				dd.getDevice().getDetails().getBaseURL().getPort();
				Utils.hostAddress = dd.getDevice().getDetails().getBaseURL()
						.getHost();
				String[] strd = dd.getDevice().toString().split(" ");
				for (int i = 0; i < strd.length; i++) {
					String des = strd[i];
					if (des.contains("http://")) {
						String desUrl = des.split(",")[0];
						Utils.urlip = desUrl;
						Utils.urlport = "5900";
						// clear() wipes every key in this preference file, including KillApp,
						// before DeviceAvailable, Pos and STBUrl are written again.
						mEditor.clear();
						mEditor.putBoolean("DeviceAvailable", true);
						mEditor.commit();
						mEditor.putInt("Pos", position);
						mEditor.commit();
						mEditor.putString("STBUrl", desUrl);
						mEditor.commit();
						Utilities.showLogCat(position + ":Pos ...iffffdes>>>>>>... "+ desUrl + " :: " + Utils.hostAddress);
					}
				}

				// A pending Wi-Fi remote request opens the remote screen through MainActivityHds,
				// stores KillApp as false and clears the flag so it acts only once.
				if (Utilities.mFlagWiFiRemote) {
					MainActivityHds.getInstance().launchWiFiRemoteActivity();
					mEditor.putBoolean("KillApp", false);
					mEditor.commit();
					Utilities.mFlagWiFiRemote = false;
				}

			}

		});
		

		// start the listener
		registryListener = BrowseRegistryListener.getInstance(BrowseActivity.this);
		serviceConnection = registryListener.getServiceConnection();
	}

	
	/**
	 * Scans the running services, asking for up to Integer.MAX_VALUE entries, for one whose class
	 * name equals the given class; an empty list or no match gives false.
	 */
	public boolean isServiceRunning(final Class<?> activityClass) {
	    final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

	    for (final ActivityManager.RunningServiceInfo runningServiceInfo : services) {
	        if (activityClass.getName().equals(runningServiceInfo.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}



	/**
	 * Marks the side-loading flow as running on another Wi-Fi, posts the same CustomNotifier event
	 * (5, 1) that a successful side-loading selection posts, and closes the screen.
	 */
	private void startSLOnOtherWifi() {
		SideLoadingXpsLogin.launchInOtherWifi = true;
		CustomEvent event = new CustomEvent(
				CustomNotifier.getInstance(),
				5, 1);
		CustomNotifier.getInstance().notifyListenters(event);
		finish();
	}

	private boolean checkReachability(DeviceDisplay dd) {

		boolean flag = false;
		try {

			String str = dd.getDevice().getIdentity().toString();
			str.lastIndexOf(" ");

			if (!str.contains("Descriptor")) {
				return false;
			}
			// The substring starts at the space itself, which the trim below removes.
			String baseUrl = str.substring(str.lastIndexOf(" "), str.length());

			URL url = new URL(baseUrl.trim());

			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			huc.setConnectTimeout(mTIMEOUT_VALUE);
			huc.setRequestMethod("GET");
			int rc = huc.getResponseCode();
			System.out.println("" + rc);
			huc.disconnect();

			if (rc == 200)
				flag = true;

		} catch (Exception e) {
			e.printStackTrace();

		}
		return flag;
	}

	/**
	 * Selection entry for taps, auto-select and replays: after a 1 s debounce and a successful
	 * probe it refills BuntiChintu with the chosen display, its services and its same-host
	 * siblings, then finishes according to the mode; a failed probe shows the no-Wi-Fi alert
	 * instead.
	 */
	private void performOnItemClick(DeviceDisplay dd) {

		FrgDialogMoreInfo.mFlagWatchnow = true;

		// If the last accepted call was at 4,500 ms elapsed and this one is at 5,200, the 700 ms
		// gap is under 1000 and the call is dropped; mFlagWatchnow is set even then, because it
		// comes before the check.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

		if (checkReachability(dd)) {
			// Every path (a tap or an auto-select) keeps the descriptor URL that the remotes probe
			// before each key.
			String identity = dd.getDevice().getIdentity().toString();
			Utils.urlip = identity.substring(identity.lastIndexOf(" ")).trim();
			SideLoadingXpsLogin.launchInOtherWifi = false;
			Global.isSlLaunched = false;

			// Since the user has chosen new device. We would need to reset all
			// the data
			BuntiChintu.getInstance().setContext(getApplicationContext());
			// Clears every BuntiChintu slot so nothing from a previously chosen box survives, then
			// stores the new name and the live services from serviceConnection.
			BuntiChintu.getInstance().setDroidUpnpService(null);
			BuntiChintu.getInstance().setUPNPServiceObject(null);
			BuntiChintu.getInstance().setSideLoadingDeviceDisplay(null);
			BuntiChintu.getInstance().setWifiRemoteDeviceDisplay(null);
			BuntiChintu.getInstance().setSideLoadingService(null);
			BuntiChintu.getInstance().setWifiRemoteService(null);
			BuntiChintu.getInstance().setSTBName(dd.getDevice().getDetails()
					.getFriendlyName());
			BuntiChintu.getInstance().setContext(getApplicationContext());
			BuntiChintu.getInstance().setDroidUpnpService(
					serviceConnection.droidUpnpService);
			BuntiChintu.getInstance().setUPNPServiceObject(
					serviceConnection.upnpService);

			// "WR" mode tells initVNCConnection that the Wi-Fi remote was requested.
			boolean isWifiRem = false;
			if (search_devices_for.equals("WR")) {
				isWifiRem = true;
			}

			Service<?, ?> service = null;
			boolean isSideLoading = false;
			// A device with ContentDirectory becomes the side-loading target. If it also has
			// RemoteUIServer, it also becomes the remote target and isSideLoading returns to
			// false. So isSideLoading ends true only for ContentDirectory without RemoteUIServer.
			service = dd.getDevice().findService(
					new UDAServiceType("ContentDirectory"));
			if (service != null) {
				dd.setContentDirectoryService(service);
				BuntiChintu.getInstance().setSideLoadingDeviceDisplay(dd);
				BuntiChintu.getInstance().setSideLoadingService(service);
				isSideLoading = true;
			}

			service = dd.getDevice().findService(
					new UDAServiceType("RemoteUIServer"));
			if (service != null) {
				dd.setRemoteUIService(service);
				BuntiChintu.getInstance().setWifiRemoteDeviceDisplay(dd);
				BuntiChintu.getInstance().setWifiRemoteService(service);
				BuntiChintu.getInstance().getWifiRemoteDeviceDisplay()
						.initVNCConnection(isWifiRem);
				isSideLoading = false;
			}

			// Walks the other same-host entries in serviceConnection.tmp. While isSideLoading is
			// false and no side-loading service is set, a sibling is checked for ContentDirectory.
			// Otherwise a sibling supplies RemoteUIServer, but only if no remote service is set
			// yet.
			DeviceDisplay tmp = get(dd);
			while (tmp != null) {
				if (isSideLoading == false
						&& BuntiChintu.getInstance().getSideLoadingService() == null) {
					service = tmp.getDevice().findService(
							new UDAServiceType("ContentDirectory"));
					// Only a sibling with ContentDirectory becomes the side-loading device.
					if (service != null) {
						tmp.setContentDirectoryService(service);
						BuntiChintu.getInstance().setSideLoadingDeviceDisplay(tmp);
						BuntiChintu.getInstance().setSideLoadingService(service);
					}
				} else {
					if (BuntiChintu.getInstance().getWifiRemoteService() == null) {
						service = tmp.getDevice().findService(
								new UDAServiceType("RemoteUIServer"));
						if (service != null) {
							tmp.setRemoteUIService(service);
							BuntiChintu.getInstance()
									.setWifiRemoteDeviceDisplay(tmp);
							BuntiChintu.getInstance().setWifiRemoteService(
									service);
							BuntiChintu.getInstance()
									.getWifiRemoteDeviceDisplay()
									.initVNCConnection(isWifiRem);
						}
					}
				}
				tmp = get(tmp);
			}

			// to ensure these are set
			BuntiChintu.getInstance().setContext(getApplicationContext());
			BuntiChintu.getInstance().setDroidUpnpService(
					serviceConnection.droidUpnpService);
			BuntiChintu.getInstance().setUPNPServiceObject(
					serviceConnection.upnpService);

			// Side-loading mode needs a ContentDirectory somewhere on the host; without one it
			// shows the unsupported message and the screen stays open.
			if (search_devices_for.equals("SL")) {
				if (BuntiChintu.getInstance().getSideLoadingDeviceDisplay() == null) {
					referenceWraper
							.getuiHelperClass(this)
							.showMessage(getString(R.string.sl_stb_unsupported),
									"", "", BrowseActivity.this);
					return;
				}
				CustomEvent event = new CustomEvent(
						CustomNotifier.getInstance(),
						5, 1);
				CustomNotifier.getInstance().notifyListenters(event);
				finish();
			} else if (search_devices_for.equals("WR")) {

				// In remote mode, event (6, 1) is posted only when Utils.vncConnStatus is true;
				// the screen finishes either way.
				if(Utils.vncConnStatus){
				CustomEvent event = new CustomEvent(
						CustomNotifier.getInstance(),
						6, 1);
				CustomNotifier.getInstance().notifyListenters(event);
				}

				finish();
			}

			// Stores the chosen UDN, which deviceAdded later compares with to spot the remembered
			// box. finish does not stop this method, so the broadcast goes out in every mode.
			BuntiChintu.getInstance().setSTBUDN(
					dd.getDevice().getIdentity().getUdn().toString());
			Intent i = new Intent("NEW_STB_SELECTED");

			// This will be used to inform other activities that a new STB has
			// been selected
			getApplicationContext().sendBroadcast(i);
			finish();
		} else {
			// The alert appears only while the screen is not paused or destroyed; each setMessage
			// replaces the one before, so only the ma_no_wifi_2001 text shows. Help opens
			// ConnectionDialog, and both buttons close this screen.
			if (this != null
					&& (!isPaused && !isDestroyed())) {
				FrgDialogMoreInfo.mFlagWatchnow = true;
				builder.setMessage("").setTitle("Subscriber Id");
				builder.setMessage("No UPnP devices found.");
				builder.setMessage(
						getString(R.string.ma_no_wifi_2001))
						.setCancelable(false)
						.setTitle("")
						.setNegativeButton("Help",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {

										Intent i = new Intent(
												getApplicationContext(),
												ConnectionDialog.class);
										startActivity(i);
										dialog.cancel();
										finish();
									}
								});
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
								finish();
							}
						}).show();
			}
		}

	}

	/**
	 * Elapsed-realtime stamp of the last accepted selection; 0 means none yet.
	 */
	private long mLastClickTime = 0;

	protected void onResume() {
		isPaused = false;
		// Redraws the list so the tick icons match BuntiChintu after returning to the screen.
		lv.invalidate();
		super.onResume();
	}

	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		// Touches outside the window are consumed, which together with
		// setFinishOnTouchOutside(false) keeps the screen open.
		case MotionEvent.ACTION_OUTSIDE:

			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Adapter over the activity's data list; getCount and getItem read the same list that
	 * ArrayAdapter's add, insert and remove change.
	 */
	class DeviceListAdapter extends ArrayAdapter<DeviceDisplay> {
		private final Context context;
		private LayoutInflater inflater;
		private final ArrayList<DeviceDisplay> data;
		TextView text;
		ImageView image;

		public DeviceListAdapter(final Context context,
				final ArrayList<DeviceDisplay> data) {
			super(context, R.layout.phone_browsedevices_listitem, data);
			this.context = context;
			this.data = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public DeviceDisplay getItem(int position) {
			return data.get(position);
		}

		/**
		 * Every row reports id 0, so click listeners here rely on the position, not the id.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a row only when no recycled view is given, so the text and tick visibility must
		 * be set on every call.
		 */
		@Override
		public View getView(final int position, final View contentView,
				final ViewGroup parent) {

			View vi = contentView;
			if (contentView == null) {
				vi = inflater.inflate(R.layout.phone_browsedevices_listitem,
						null);
			}

			final DeviceDisplay record = data.get(position);

			text = (TextView) vi.findViewById(R.id.tvDesc);
			image = (ImageView) vi.findViewById(com.solvano.flixapp.R.id.icon);

			text.setText(record.getDevice().getDetails().getFriendlyName());

			// Shows the tick on the row whose UDN matches the current side-loading or remote
			// display, provided getSTBName is not the "" literal. When Utilities.flagTick is set,
			// it is cleared instead and that row's icon is left as it was.
			if (((BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null && 
					BuntiChintu.getInstance().getSideLoadingDeviceDisplay().getDevice()
					.getIdentity().getUdn().equals(record.getDevice().getIdentity().getUdn())) ||
					(BuntiChintu.getInstance().getWifiRemoteDeviceDisplay() != null && 
					BuntiChintu.getInstance().getWifiRemoteDeviceDisplay().getDevice()
					.getIdentity().getUdn().equals(record.getDevice().getIdentity().getUdn())))
					&& BuntiChintu.getInstance().getSTBName() != ""){
				
				if(Utilities.flagTick){
					Utilities.flagTick = false;
				}else{
					vi.findViewById(R.id.flIcon).setVisibility(View.VISIBLE);
				}
			}else{
				vi.findViewById(R.id.flIcon).setVisibility(View.INVISIBLE);
			}

			return vi;
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Dropping the static spinner lets the next instance create its own.
		dialog = null;
	}

	protected void onPause() {
		isPaused = true;
		super.onPause();

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// One menu item with id 0, which onOptionsItemSelected maps to searchNetwork; returning
		// false there lets other handlers see the selection too.
		menu.add(0, 0, 0, R.string.search_lan).setIcon(
				android.R.drawable.ic_menu_search);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			searchNetwork();
			break;
		}
		return false;
	}

	/**
	 * Forgets every remote device in the registry and sends a new search with a custom user agent
	 * through the ControlPoint2 cast. It then shows a new spinner and starts another 20 s
	 * watchdog. A null anywhere in the chain is caught and logged.
	 */
	protected void searchNetwork() {
		try {
			if (serviceConnection.upnpService != null) {
				serviceConnection.upnpService.getRegistry()
						.removeAllRemoteDevices();
				new UDAServiceType("RemoteUIServer", 1);
				((ControlPoint2) serviceConnection.upnpService.getControlPoint())
						.searchWithUserAgent("TATASKY MEDIA CLIENT");
				dialog = ProgressDialog.show(this, "",
						"Scanning for upnp Devices...", true);
				Thread t = new ProcessDialogTracker();
				t.start();
			}
		} catch (NullPointerException e) {
			Utilities.showLogCat("searchNetworkExx:: " + e.toString());
		}
	}

	public void deviceAdded(final Device device) {
		// Runs on the UI thread. Only fully hydrated devices whose manufacturer contains the
		// expected text and that offer RemoteUIServer or ContentDirectory are kept; others are
		// dropped silently, and a null anywhere is caught and logged.
		runOnUiThread(new Runnable() {
			public void run() {
				try {

					final DeviceDisplay d = new DeviceDisplay(device);
					int position = adapter.getPosition(d);

					if (device.isFullyHydrated()
							&& d.getDevice().getDetails()
									.getManufacturerDetails().getManufacturer()
									.contains("NDS") == true
							&& (d.getDevice().findService(
									new UDAServiceType("RemoteUIServer")) != null || d
									.getDevice().findService(
											new UDAServiceType(
													"ContentDirectory")) != null)) {

						// In LAUNCH_NOTHING mode, or for any box other than the remembered one,
						// the device is listed. The remembered box is kept as autoSelectedDevice
						// instead, and is selected at once if the 14 s delay has passed.
						if (search_devices_for.equals("LAUNCH_NOTHING") || !d.getDevice().getIdentity().getUdn().toString().equals(BuntiChintu.getInstance().getSTBUDN())) {
							// Every accepted display goes into serviceConnection.tmp, even when
							// the list already has a row for its host, so get can find siblings
							// there.
							serviceConnection.tmp.add(d);

							// Add each STB to the adapter only once, even when
							// it offers several services (ContentDirectory and
							// RemoteUIServer): a device with the same host
							// replaces the existing entry.

							int j;
							for (j = 0; j < adapter.getCount(); j++) {
								if (adapter
										.getItem(j)
										.getDevice()
										.getDetails()
										.getBaseURL()
										.getHost()
										.equals(d.getDevice().getDetails()
												.getBaseURL().getHost())) {
									position = j;
									break;
								}
							}

							if (position >= 0) {

								adapter.remove(adapter.getItem(position));
								adapter.insert(d, position);
								deviceName.remove(position);
								deviceName.add(d.getDevice().getDetails()
										.getFriendlyName());
								adapter.notifyDataSetChanged();

							} else {
								if (d.getDevice().isFullyHydrated()
										&& d.getDevice().getDetails()
												.getManufacturerDetails()
												.getManufacturer()
												.contains("NDS") == true
										&& (d.getDevice().findService(
												new UDAServiceType(
														"RemoteUIServer")) != null || d
												.getDevice()
												.findService(
														new UDAServiceType(
																"ContentDirectory")) != null)) {

									// The first new row after the delay dismisses the spinner and
									// reveals the list.
									if (llCompHeader.getVisibility() != View.VISIBLE
											&& isDiscoveryDelayCompleted) {
										dialog.dismiss();
										llCompHeader.setVisibility(View.VISIBLE);
										lv.setVisibility(View.VISIBLE);
									}

									adapter.add(d);

									adapter.notifyDataSetChanged();
								}

								for (j = 0; j < adapter.getCount(); j++) {
									if (d.getDevice().getDetails().getBaseURL() != null
											&& d.getDevice().getDetails()
													.getBaseURL().getHost() != null
											&& adapter.getItem(j).getDevice()
													.getDetails().getBaseURL() != null
											&& adapter.getItem(j).getDevice()
													.getDetails().getBaseURL()
													.getHost()
													.equals(d.getDevice()
															.getDetails()
															.getBaseURL().getHost())) {
										break;
									}
								}

								deviceName.add(d.getDevice().getDetails()
										.getFriendlyName());
							}
						} else {
							// Switches the registry listener's flow type before remembering the
							// box.
							registryListener.setFlowType(true);
							autoSelectedDevice = d;

							if (isDiscoveryDelayCompleted) {
								performOnItemClick(d);
							}
						}
					}
				} catch (NullPointerException e) {
					Utilities.showLogCat("getDeviceExx :" + e.toString());
				}
			}
		});
	}

	/**
	 * Builds a fresh display for the device and removes the adapter entry equal to it; deviceName
	 * and serviceConnection.tmp are left unchanged.
	 */
	public void deviceRemoved(final Device device) {
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.remove(new DeviceDisplay(device));
			}
		});
	}

	/**
	 * Shows a toast from any thread; longLength picks LENGTH_LONG, otherwise LENGTH_SHORT.
	 */
	protected void showToast(final String msg, final boolean longLength) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(BrowseActivity.this, msg,
						longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	public int describeContents() {

		// 0 means the parcel holds no file descriptors.
		return 0;

	}

	public void writeToParcel(Parcel dest, int flags) {

		// The parcel form holds only getStatusCallback, written with writeValue.
		dest.writeValue(getStatusCallback);

	}

	public UpnpService getUPnPServiceObject() {
		return serviceConnection.upnpService;
	}

	@Override
	public void onBackPressed() {
		// Same hand-off as the close button: side-loading mode posts the event first, and other
		// modes just finish.
		if (search_devices_for.equals("SL")) {
			startSLOnOtherWifi();
		}

		finish();
	}

	/**
	 * Removes dd from serviceConnection.tmp, then returns the first remaining entry that is fully
	 * hydrated and shares dd's base-URL host, or null. Entries without a base URL are skipped.
	 * Because each call drops the display it was given, the loop in performOnItemClick moves on
	 * through the same-host siblings.
	 */
	private DeviceDisplay get(DeviceDisplay dd) {
		serviceConnection.tmp.remove(dd);
		DeviceDisplay tmp = null;
		for (int i = 0; i < serviceConnection.tmp.size(); i++) {
			if (serviceConnection.tmp.get(i).getDevice().getDetails()
					.getBaseURL() != null
					&& dd.getDevice().getDetails().getBaseURL() != null
					&& serviceConnection.tmp.get(i).getDevice().getDetails()
							.getBaseURL().getHost()
							.equals(dd.getDevice().getDetails().getBaseURL().getHost())
					&& serviceConnection.tmp.get(i).getDevice().isFullyHydrated()) {
				tmp = serviceConnection.tmp.get(i);
				break;
			}
		}
		return tmp;
	}

	/**
	 * Parses the text and returns the uri child text of the last protocol element, or null when
	 * there is none; for example, two protocol elements with uris a and b yield b.
	 */
	private String parseXMLgetIP(String xml) {
		Document doc = null;
		String uri = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(xml)));

		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		doc.getDocumentElement().normalize();

		NodeList nList = doc.getElementsByTagName("protocol");

		if (nList != null && nList.getLength() > 0) {
			for (int temp = 0; temp < nList.getLength(); temp++) {

				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					uri = getTagValue("uri", eElement);
				}
			}
		}

		return uri;
	}

	/**
	 * Returns the text of the first child of the first sTag descendant; for example, <uri>x</uri>
	 * gives "x".
	 */
	private static String getTagValue(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();

		Node nValue = nlList.item(0);

		return nValue.getNodeValue();

	}
	
	/**
	 * After 20 s with no rows, it dismisses the spinner. Unless the screen is paused, side-loading
	 * mode hands off, and other modes show the no-Wi-Fi alert, whose Help button calls
	 * showWiFiConnectionPopUp. The spinner is dismissed again at the end in every case.
	 */
	class ProcessDialogTracker extends Thread {
		public void run() {
			try {
				sleep(20000);
				if (adapter.getCount() < 1) {
					try {
						if (dialog.isShowing())
							dialog.dismiss();
					} catch (NullPointerException e) {
						Utilities.showLogCat(":Exx:: " + e.toString());
					}
					// Side-loading mode shows no alert from this builder, and the other branches
					// set a new message and buttons before show, so these settings are replaced.
					builder.setMessage("").setTitle("Subscriber Id");
					builder.setMessage("No UPnP devices found.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											finish();
										}
									});
					if (!isPaused && search_devices_for.equals("SL")) {
						if (search_devices_for.equals("SL")) {
							startSLOnOtherWifi();
						}

					} else if (!isPaused && search_devices_for.equals("WR")) {

						FrgDialogMoreInfo.mFlagWatchnow = true;

						runOnUiThread(new Runnable() {
							public void run() {

								dialog.dismiss();
								builder.setMessage(
										getString(R.string.ma_no_wifi_2001))
										.setCancelable(false)
										.setTitle("")
										.setNegativeButton(
												"Help",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {

														dialog.cancel();
														finish();
														MainActivityHds
																.getInstance()
																.showWiFiConnectionPopUp();
													}
												});
								builder.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
												finish();
											}
										}).show();
							}
						});

					} else {
						if (!isPaused) {

							FrgDialogMoreInfo.mFlagWatchnow = true;

							runOnUiThread(new Runnable() {
								public void run() {

									dialog.dismiss();
									builder.setMessage(
											getString(R.string.ma_no_wifi_2001))
											.setCancelable(false)
											.setTitle("")
											.setNegativeButton(
													"Help",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {

															dialog.cancel();
															finish();
															MainActivityHds
																	.getInstance()
																	.showWiFiConnectionPopUp();

														}
													});
									builder.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();

													finish();
												}
											}).show();
								}
							});
						}
					}
				}

			} catch (Exception e) {
				Utilities.showLogCat("ProcessDialogTrackerExx:: " + e.toString());
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * CustomListener callback; events from CustomNotifier are ignored by this screen.
	 */
	@Override
	public void eventNotify(CustomEvent e) {
	}
}
