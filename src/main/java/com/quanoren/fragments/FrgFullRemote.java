/*
 * Runs a Wi-Fi remote control screen. Each tap on a keypad button, or each vertical swipe on the
 * volume or channel pad, becomes a key name such as "KEY_1" or "VOL_+" and goes to sendKey.
 * sendKey starts a new background task for every key. The task first checks that the box answers
 * an HTTP GET at Utils.urlip, then looks the name up in the KeyMapper.xml asset and sends the
 * binding over the shared Utils.jvnc connection, reconnecting once if that send fails. Results
 * come back on the UI thread: an unreachable box closes VNC and shows a blocking alert, gated by
 * dispAlert, and a failed retry redirects to the landing screen. Between onCreateView and
 * onDestroy the fragment also receives CustomNotifier events.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nds.tools.Remote.OnSwipeTouchListener;
import nds.tools.Remote.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FrgFullRemote extends BaseFragmentHds implements CustomListener, View.OnClickListener {

	private static final int mTIMEOUT_VALUE = 10000;
	Button chup, chdown, selectpad, numpad;
	Button volup, voldown;
	FrameLayout volLayout, chLayout;
	Animation animAlpha;
	Context context;
	/**
	 * Set false while the failure alert is showing and back to true when OK is pressed, so several
	 * failing presses in a row raise one dialog rather than a stack of them.
	 */
	boolean dispAlert = true;
	Button btnWifi;
	FrameLayout frmMain;
	/**
	 * Supplies the UI helper used for the redirect in onPostExecute and for the dialogs in
	 * eventNotify.
	 */
	ReferenceWraper referenceWraper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_fullremote, container,
				false);
		frmMain = (FrameLayout) rootView.findViewById(R.id.layoutMain);
		// This registration pairs with unRegisterListener in onDestroy; between the two,
		// eventNotify receives events from the shared notifier.
		CustomNotifier.getInstance().registerListener(this);
		context = getActivity();
		// Both analytics calls record one screen view each time this view is created.
		FlurryAgent.logEvent("Wi-Fi Remote");

		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		EasyTracker.getInstance(getActivity()).set("&cd",
				"Wi-Fi Remote");
		EasyTracker.getInstance(getActivity()).send(MapBuilder.createAppView().build());
		// One shared alpha animation plays on the arrow buttons as feedback for swipes; taps on
		// the plus and minus buttons do not play it.
		animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);

		volLayout = (FrameLayout) rootView.findViewById(R.id.volbg);
		chLayout = (FrameLayout) rootView.findViewById(R.id.chbg);
		// Only vertical swipes act here: up raises the volume and down lowers it, while left and
		// right swipes are ignored.
		volLayout.setOnTouchListener(new OnSwipeTouchListener() {

			@Override
			public void onSwipeTop() {
				SwipeVolumeUp();
			}

			@Override
			public void onSwipeLeft() {
			}

			@Override
			public void onSwipeRight() {
			}

			@Override
			public void onSwipeBottom() {
				SwipeVolumeDown();
			}
		});

		// The channel pad follows the same scheme: up is channel up and down is channel down.
		chLayout.setOnTouchListener(new OnSwipeTouchListener() {

			@Override
			public void onSwipeTop() {
				SwipeChannelUp();
			}

			@Override
			public void onSwipeLeft() {
			}

			@Override
			public void onSwipeRight() {
			}

			@Override
			public void onSwipeBottom() {
				SwipeChannelDown();
			}
		});

		// These four arrow buttons are kept only so swipes can animate them; setClickListner does
		// not wire their taps.
		volup = (Button) rootView.findViewById(R.id.volup);
		voldown = (Button) rootView.findViewById(R.id.voldown);
		chup = (Button) rootView.findViewById(R.id.chuparrow);
		chdown = (Button) rootView.findViewById(R.id.chdownarrow);

		// permitAll lifts StrictMode checks on the UI thread. The KeyMapper asset, the VNC sends
		// and initVNC run in doInBackground.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Wiring has to happen after inflation because it looks the buttons up in rootView.
		setClickListner(rootView);
		return rootView;
	}

	/**
	 * Makes this fragment the click listener for button4 through button40 and for the channel and
	 * volume plus/minus buttons. A button added to the layout needs an entry here and a case in
	 * onClick, or tapping it does nothing.
	 */
	private void setClickListner(View rootView) {
		
		((Button) rootView.findViewById(R.id.button4)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button5)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button6)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button7)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button8)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button9)).setOnClickListener(this);
		
		((Button) rootView.findViewById(R.id.button10)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button11)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button12)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button13)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button14)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button15)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button16)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button17)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button18)).setOnClickListener(this);
		
		((Button) rootView.findViewById(R.id.button19)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button20)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button21)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button22)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button23)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button24)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button25)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button26)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button27)).setOnClickListener(this);
		
		((Button) rootView.findViewById(R.id.button28)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button29)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button30)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button31)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button32)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button33)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button34)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button35)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button36)).setOnClickListener(this);
		
		((Button) rootView.findViewById(R.id.button37)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button38)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button39)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button40)).setOnClickListener(this);
		
		((Button) rootView.findViewById(R.id.chplus)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.chminus)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volplus)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volmin)).setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// Maps a view id to its key method. For example, a tap on button19 calls One, which sends
		// "KEY_1"; an id with no case is ignored.
		switch (v.getId()) {
		case R.id.button4:
			Home();
			break;
			
		case R.id.button5:
			tv();
			break;
		case R.id.button6:
			Fav();
			break;
		case R.id.button7:
			Plan();
			break;
		case R.id.button8:
			help();
			break;
		case R.id.button9:
			Power();
			break;
			
		case R.id.button10:
			Red();
			break;
		case R.id.button11:
			Green();
			break;
		case R.id.button12:
			Yellow();
			break;
		case R.id.button13:
			Blue();
			break;
		case R.id.button14:
			Showcase();
			break;
		case R.id.button15:
			Guide();
			break;
		case R.id.button16:
			Organizer();
			break;
		case R.id.button17:
			Active();
			break;
		case R.id.button18:
			Info();
			break;
		case R.id.button19:
			One();
			break;
		case R.id.button20:
			two();
			break;
		case R.id.button21:
			three();
			break;
		case R.id.button22:
			four();
			break;
		case R.id.button23:
			five();
			break;
		case R.id.button24:
			six();
			break;
		case R.id.button25:
			seven();
			break;
		case R.id.button26:
			eight();
			break;
		case R.id.button27:
			nine();
			break;
		case R.id.button28:
			mute();
			break;
		case R.id.button29:
			zero();
			break;
		case R.id.button35:
			Rec();
			break;
		case R.id.button36:
			Cancel();
			break;
		case R.id.button37:
			Rewind();
			break;
		case R.id.button38:
			Pause();
			break;
		case R.id.button39:
			Play();
			break;
		case R.id.button40:
			Forward();
			break;
		case R.id.chplus:
			ChannelUp();
			break;
		case R.id.chminus:
			ChannelDown();
			break;
			
		case R.id.volplus:
			VolumeUp();
			break;
			
		case R.id.volmin:
			VolumeDown();
			break;
		case R.id.button30:
			Select();
			break;
		case R.id.button31:
			Up();
			break;
		case R.id.button32:
			Down();
			break;
		case R.id.button33:
			Left();
			break;
		case R.id.button34:
			Right();
			break;
		
		}
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Each swipe handler animates the matching arrow button and then sends the same key name a tap
	 * would, so a swipe and a tap go through the same lookup and send.
	 */
	public void SwipeVolumeUp() {
		volup.startAnimation(animAlpha);
		sendKey("VOL_+");
	}

	public void SwipeVolumeDown() {
		voldown.startAnimation(animAlpha);
		sendKey("VOL_-");
	}

	public void SwipeChannelUp() {
		chup.startAnimation(animAlpha);
		sendKey("CH_+");
	}

	public void SwipeChannelDown() {
		chdown.startAnimation(animAlpha);
		sendKey("CH_-");
	}

	/**
	 * Each call makes a separate task with its own HTTP probe and VNC send, and Utils.urlip is
	 * read at the moment of the call. Errors raised while creating or starting the task are only
	 * printed.
	 */
	public void sendKey(String key) {

		try {
			new descriptionAsynTask(Utils.urlip, key, this).execute();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Shows the connection-failure dialog through the activity's shared builder. It returns early
	 * once the fragment is detached, because the cast below needs a live activity.
	 */
	public void displayAlert(String msg) {
		if (getActivity() == null)
			return;
		dispAlert = false;
		
		((MainActivityHds)getActivity()).builder.setMessage("");
		((MainActivityHds)getActivity()).builder.setTitle("");
		((MainActivityHds)getActivity()).builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dispAlert = true;
						dialog.cancel();
						removeAllfragments();
						
					}
				});
		AlertDialog alertDialog = ((MainActivityHds) getActivity()).builder.create();
		alertDialog.show();
	}

	// Looks up the STB key binding for a key name in the KeyMapper.xml asset
	public String getParsedKeyCode(String key) {
		InputStream in = null;
		Document dom = null;
		try {
			in = getActivity().getAssets().open("KeyMapper.xml");

			// The asset is opened and parsed again on every call, so nothing is cached between key
			// presses.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			dom = db.parse(in);

		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Only AREA elements are scanned, in document order, and the first whose HREF exactly
		// equals key wins. For example, key "VOL_+" returns the KEYBINDING of the first AREA with
		// HREF="VOL_+", and any later duplicates are ignored.
		NodeList nl = dom.getDocumentElement().getElementsByTagName("AREA");
		if (nl != null && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);
				// By the DOM rules, getAttribute returns an empty string for a missing attribute,
				// so an AREA without HREF matches no non-empty key.
				String href = el.getAttribute("HREF");
				if (href.equals(key)) {
					String keybinding = el.getAttribute("KEYBINDING");
					return keybinding;
				}

			}
		}

		// Null here means no AREA matched the key.
		return null;

	}
	
	@SuppressLint("NewApi")
	public void help() {
		sendKey("HELP");
	}
	
	public void tv() {
		sendKey("TV");
	}
	
	
	/**
	 * Each key name sent by these methods has to equal an HREF in KeyMapper.xml; a name that is
	 * not there gives a null binding.
	 */
	public void One() {
		sendKey("KEY_1");
	}
	public void two() {
		sendKey("KEY_2");
	}
	public void three() {
		sendKey("KEY_3");
	}
	public void four() {
		sendKey("KEY_4");
	}
	public void five() {
		sendKey("KEY_5");
	}
	public void six() {
		sendKey("KEY_6");
	}
	public void seven() {
		sendKey("KEY_7");
	}
	public void eight() {
		sendKey("KEY_8");
	}
	public void nine() {
		sendKey("KEY_9");
	}
	public void zero() {
		sendKey("KEY_0");
	}
	public void Rec() {
		sendKey("REC");
	}
	public void Stop() {
		sendKey("STOP");
	}
	public void Pause() {
		sendKey("PAUSE");
	}
	public void Play() {
		sendKey("PLAY");
	}
	public void Previous() {
		sendKey("");
	}
	public void Rewind() {
		sendKey("REW");
	}
	public void Forward() {
		sendKey("FF");
	}
	public void ChannelUp() {
		sendKey("CH_+");
	}
	public void ChannelDown() {
		sendKey("CH_-");
	}
	public void Active() {
		sendKey("ACTIVE");
	}
	public void Showcase() {
		sendKey("SHOWCASE");
	}
	public void Organizer() {
		sendKey("ORGANIZER");
	}
	public void Plan() {
		sendKey("PLAN");
	}
	public void VolumeUp() {
		sendKey("VOL_+");
	}
	public void VolumeDown() {
		sendKey("VOL_-");
	}
	public void mute() {
		sendKey("MUTE");
	}
	public void Red() {
		sendKey("RED");
	}
	public void Green() {
		sendKey("GREEN");
	}
	public void Blue() {
		sendKey("BLUE");
	}
	public void Yellow() {
		sendKey("YELLOW");
	}
	public void Up() {
		sendKey("SELECT_UP");
	}
	public void Left() {
		sendKey("SELECT_LEFT");
	}
	public void Select() {
		sendKey("SELECT");
	}
	public void Right() {
		sendKey("SELECT_RIGHT");
	}
	public void Down() {
		sendKey("SELECT_DOWN");
	}
	public void Info() {
		sendKey("INFO");
	}
	public void Guide() {
		sendKey("GUIDE");
	}
	/**
	 * The cancel button sends BACK as its key name.
	 */
	public void Cancel() {
		sendKey("BACK");
	}
	public void Home() {
		sendKey("HOME");
	}
	public void Fav() {
		sendKey("FAV");
	}
	
	public void Power() {
		sendKey("POWER");
	}
	/**
	 * Only shows a toast; it sends nothing to the box.
	 */
	public void SendText() {
		Toast.makeText(getActivity(), "Not implemented", Toast.LENGTH_SHORT).show();
		
	}
	
	public void onResume() {
		super.onResume();
	}

	/**
	 * This probes the STB over HTTP off the UI thread, then sends the mapped key over VNC there
	 * too. frg is the fragment the redirect on failure acts on.
	 */
	private class descriptionAsynTask extends AsyncTask<Void, Void, Boolean> {
		private InputStream is = null;
		private String json = "";
		private String url = "";
		private String key = "";
		private int responseCode;
		/**
		 * Set only when a send fails, a reconnect is made and the retried send also fails. It is
		 * written in doInBackground and read in onPostExecute, and AsyncTask makes that write
		 * visible on the UI thread.
		 */
		private boolean stbLost;
		private BaseFragmentHds frg;

		// constructor for assign arguments
		public descriptionAsynTask(String url, String key, BaseFragmentHds frg) {
			this.url = url;
			this.key = key;
			this.frg = frg;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpURLConnection con = null;
			try {

				// The GET is used only as a reachability check: a 200 status is the one result
				// treated as the box being up.
				URL obj = new URL(url);
				con = (HttpURLConnection) obj
						.openConnection();
				// This limits the connect and each read, at 10000 ms (10 s) apiece.
				con.setConnectTimeout(mTIMEOUT_VALUE);
				con.setReadTimeout(mTIMEOUT_VALUE);
				con.setRequestMethod("GET");
				con.setRequestProperty("User-Agent", "Mozilla/5.0");
				responseCode = con.getResponseCode();

				if (responseCode == 200) {
					// connect success
					BufferedReader in = new BufferedReader(
							new InputStreamReader(con.getInputStream()));
					String inputLine;
					StringBuffer response = new StringBuffer();

					// The body is read to the end, with line breaks dropped, before any key is
					// sent.
					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					in.close();

					String httpResponse = response.toString();
					try {

						// The result of this send is not checked; only the send of the mapped key
						// below decides whether to reconnect.
						Utils.jvnc.sendKeys("DeadBeef");

						// getParsedKeyCode runs here on the worker thread and parses the asset again
						// each time. A null from it is passed straight to sendKeys.
						if (!Utils.jvnc.sendKeys(getParsedKeyCode(key))) {

							// reconnect once and retry the key
							Utils.initVNC(Utils.hostAddress,
									Integer.parseInt(Utils.urlport), null, false);
							// The port comes from parsing Utils.urlport. A non-numeric value
							// throws here; the catch below logs it, and the task still returns
							// true with stbLost left false.
							stbLost = !Utils.jvnc.sendKeys(getParsedKeyCode(key));
						}
					} catch (Exception ex) {
						Utilities.showLogCat("gesturesExxx:: " + ex.toString());
					}
					// True means the HTTP probe succeeded, whatever happened on VNC; VNC trouble
					// reaches the UI only through stbLost.
					return true;
				}

				else {
					Utilities.showLogCat("GET request not worked");
					// Any status other than 200 is treated as the box being unreachable.
					return false;
				}

			} catch (Exception e) {
				// A malformed URL, a timeout or an I/O error also lands here and counts as
				// unreachable.
				Utilities.showLogCat("Exx:GET: " + e.toString());
				return false;
			} finally {
				// The disconnect runs on every path out of the try, including the early returns.
				if (con != null)
					con.disconnect();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				try {
					// Redirects only if the retry failed and the fragment is still attached, since
					// the helper needs the activity.
					if (stbLost && getActivity() != null) {
							referenceWraper
									.getuiHelperClass(getActivity())
									.showMessageAndRedirectToLand(
											"You are no longer able to connect to STB.",
											getActivity(), frg);

					}
				} catch (Exception ex) {
					Utilities.showLogCat("gesturesExxx:: " + ex.toString());

				}
			} else {
				// The VNC session is closed on every failed probe, and the alert is skipped while
				// one is already showing.
				Utils.closeVNC();

				if (dispAlert)
					displayAlert("Please Check your STB/Wi-Fi Connection");

			}

		}
	}

	@Override
	public void eventNotify(CustomEvent e) {
		// The helper's dismiss runs for every event type before dispatch, including types the
		// switch below does not handle.
		referenceWraper.getuiHelperClass(getActivity()).dismiss();

		switch (e.eventType) {
		// Type 11000 pops the top fragment, and type 8 shows the Wi-Fi message and finishes this
		// fragment. Any other type does nothing beyond the dismiss above.
		case 11000:
			removeTopfragment();
			break;
		case 8:
			referenceWraper
					.getuiHelperClass(getActivity())
					.showMessageAndFinishFragment(
							"Wifi Network Disconnected. Please connect to wifi network and try again.",
							"", getActivity(),this);
			break;

		}
		
	}

	@Override
	public void onDestroy() {
		// Unregistering first keeps eventNotify from running after the fragment is destroyed, when
		// getActivity() may be null.
		CustomNotifier.getInstance().unRegisterListener(this);
		super.onDestroy();
	}

}
