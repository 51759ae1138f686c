/*
 * Drives a set-top box from swipes and buttons: swipes on btnslayout send channel and volume
 * commands, the play button alternates PAUSE and PLAY, and the select button sends SELECT. Every
 * command goes through sendKey, which starts a descriptionAsynTask that first checks the box with
 * an HTTP GET to Utils.urlip and, on a 200, maps the command through the KeyMapper.xml asset and
 * sends it over Utils.jvnc. Failures either call showMessageAndRedirectToLand or close the
 * connection and show an alert guarded by dispAlert. The fragment also listens on CustomNotifier
 * for events handled in eventNotify.
 */
package com.quanoren.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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

public class FrgGestureRemote extends BaseFragmentHds implements CustomListener {
	Button btnWifi,right,left,up,down,play;
	RelativeLayout btnslayout;
	private static final int mTIMEOUT_VALUE = 10000;
	Context context;
	FrameLayout frmMain;
	Animation animationup,animationdown,animationright,animationleft,animAlpha;
	Boolean boolplay;
	View footer;
	ReferenceWraper referenceWraper;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_gestureremote, container, false);
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		// Registers this fragment so eventNotify receives CustomNotifier events.
		CustomNotifier.getInstance().registerListener(this);
		context = getActivity();
		Button btnSelect = (Button) rootView.findViewById(R.id.button4);
		
		btnSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendKey("SELECT");
			}
		});
		// Records this screen as a Google Analytics app view under the name Gesture Remote.
		EasyTracker.getInstance(getActivity()).set("&cd","Gesture Remote");
		EasyTracker.getInstance(getActivity()).send(MapBuilder
			    .createAppView()
			    .build());
		
		
		frmMain = (FrameLayout) rootView.findViewById(R.id.layoutMain);
		animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
		// This lifts StrictMode checks on the calling thread, which is the main thread, and the
		// policy stays after this fragment is gone. sendKeys runs in doInBackground.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		
		// animationup fades to 30% opacity over 500 ms; the swipe handlers play the resource
		// animation animAlpha instead.
		animationup = new AlphaAnimation(1f, (float) 0.3);
		animationup.setDuration(500);

		boolplay = false;
		up = (Button) rootView.findViewById(R.id.upbtn);
		down = (Button) rootView.findViewById(R.id.downbtn);
		right = (Button) rootView.findViewById(R.id.rightbtn);
		left = (Button) rootView.findViewById(R.id.leftbtn);
		play = (Button) rootView.findViewById(R.id.play);
		
		btnslayout = (RelativeLayout) rootView.findViewById(R.id.btnslayout);
		// Each swipe direction flashes its matching arrow button and sends one command: up and
		// down change channel, right and left change volume.
		btnslayout.setOnTouchListener(new OnSwipeTouchListener() {
	        public void onSwipeTop() {
	        	up.startAnimation(animAlpha);
	        	ChSwipeUp();
	        }
	        public void onSwipeBottom() {
	        	down.startAnimation(animAlpha);
	        	ChSwipeDown();
	        }
	        public void onSwipeRight() {
	        	right.startAnimation(animAlpha);
	        	VolSwipeRight();
	        }
	        public void onSwipeLeft() {
	        	left.startAnimation(animAlpha);
	        	VolSwipeLeft();
	        }
	    });
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// boolplay starts false, so the first tap sends PAUSE and shows the play icon;
					// the next tap sends PLAY and shows the pause icon.
					if(boolplay == false){
						boolplay = true;
						Pause();
						play.setBackgroundResource(R.drawable.gesplay);
					}else {
						boolplay = false;
						Play();
						play.setBackgroundResource(R.drawable.gespause);
					}
			}
		});
		

		
		return rootView;
	}	


	public void ChSwipeUp()
	{
		sendKey("CH_+");
	}

	public void ChSwipeDown()
	{
		sendKey("CH_-");
	}
	
	public void VolSwipeRight()
	{
		sendKey("VOL_+");
	}
	
	public void VolSwipeLeft()
	{
		sendKey("VOL_-");
	}
	
	public void Pause() {
		sendKey("PAUSE");
	}

	public void Play() {
		sendKey("PLAY");
	}
	
	/**
	 * These View-taking variants send the same commands as the swipe handlers.
	 */
	public void ChannelUp(View view) {
		sendKey("CH_+");
	}
	
	public void ChannelDown(View view) {
		sendKey("CH_-");
	}

	/**
	 * True while no connection alert is on screen; displayAlert clears it and the OK button sets
	 * it back, so repeated failures do not stack dialogs.
	 */
	boolean dispAlert = true;
	public void VolumeUp(View view) {
		sendKey("VOL_+");
	}
	
	public void VolumeDown(View view) {
		sendKey("VOL_-");
	}

	/**
	 * Each call creates and starts a new task; an exception while creating or starting it is
	 * printed and that key is dropped.
	 */
	public void sendKey(String key) {
		try {
			descriptionAsynTask dat = new descriptionAsynTask(Utils.urlip, key, this);
			dat.execute();
		}catch(Exception e1)
		{
			e1.printStackTrace();
		}

	}

	/**
	 * Reuses the activity's shared builder, clearing its title and message first. The dialog
	 * cannot be cancelled, so only OK resets dispAlert, and that button also removes all
	 * fragments.
	 */
	public void displayAlert(String msg) {
		
		dispAlert = false;
		
		((MainActivityHds)getActivity()).builder.setMessage("").setTitle("");
		((MainActivityHds)getActivity()).builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dispAlert = true;
						dialog.cancel();
						removeAllfragments();
					}
				});
		AlertDialog alertDialog = ((MainActivityHds)getActivity()).builder.create();		
		alertDialog.show();		
		
	}
	private class descriptionAsynTask extends AsyncTask<Void, Void, Boolean>{

		private InputStream is = null;
		private String json = "";

		private String url = "", key;
		private int responseCode;
		/**
		 * Set only in the retry branch; true means the key still failed after reconnecting.
		 */
		private boolean stbLost;
		private BaseFragmentHds frg;
		
		public descriptionAsynTask(String url, String key, BaseFragmentHds frg){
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
			Boolean b = false;
			HttpURLConnection con = null;
			BufferedReader in = null;
			try{
				URL obj = new URL(url);
				con = (HttpURLConnection) obj.openConnection();
				// The connect phase and each read are bounded, at 10 s apiece.
				con.setConnectTimeout(mTIMEOUT_VALUE);
				con.setReadTimeout(mTIMEOUT_VALUE);
				// optional default is GET
				con.setRequestMethod("GET");

				//add request header
				con.setRequestProperty("User-Agent", "Mozilla/5.0");

				// Only a 200 counts as reachable; any other status or an exception leaves b false
				// and skips the key send.
				responseCode = con.getResponseCode();
				
				if(responseCode==200)
				{
					in = new BufferedReader(
						new InputStreamReader(con.getInputStream()));
					String inputLine;
					StringBuffer response = new StringBuffer();

					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					in.close();
					response.toString();
					b = true;
				}else{
					Utilities.showLogCat("GET request not worked");
					b = false;
				}
			}catch(Exception e)
			{
				Utilities.showLogCat("Exx:GET: "+e.toString());
				b = false;
			}finally
			{
				if(in != null)
					try { in.close(); } catch(IOException ioe) { }
				if(con != null)
					con.disconnect();
			}

			if(b)
			{
				try {
					// The result of this call is not checked; only the next sendKeys decides
					// whether to reconnect.
					Utils.jvnc.sendKeys("DeadBeef");
					// On failure, reconnect to the set top box once and retry
					if(!Utils.jvnc.sendKeys(getParsedKeyCode(key)))
					{
						// The port is Utils.urlport parsed as an int; a parse failure lands in the
						// catch below and is only logged.
						Utils.initVNC(Utils.hostAddress, Integer.parseInt(Utils.urlport), null, false);
						stbLost = !Utils.jvnc.sendKeys(getParsedKeyCode(key));
					}
				}catch(Exception e)
				{
					Utilities.showLogCat("gesturesExxx:: "+e.toString());
				}
			}



			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// result reflects only the HTTP check, so a VNC exception still counts as success and
			// shows nothing.
			if(result)
			{
				try {
						if(stbLost && getActivity() != null)
						{

							referenceWraper.getuiHelperClass(getActivity()).showMessageAndRedirectToLand("You are no longer able to connect to STB.",getActivity(),frg);
						}
				}catch(Exception e)
				{
					Utilities.showLogCat("gesturesExxx:: "+e.toString());
				}
			
			}else
			{
				// A failed check closes the VNC link and shows the alert only if none is up
				// already and the fragment is still attached.
				Utils.closeVNC();
				if(dispAlert && getActivity() != null)
				displayAlert("Please Check your STB/Wi-Fi Connection");

			}
		}
	}

	/**
	 * Parses the KeyMapper.xml asset on every call and returns the KEYBINDING of the first AREA
	 * whose HREF equals key exactly, or null when none matches. Example: VOL_+ returns the
	 * KEYBINDING of the AREA whose HREF is VOL_+. It is called from doInBackground, off the main
	 * thread.
	 */
	public String getParsedKeyCode(String key) {
		Document dom = null;
		InputStream is = null;
		try {
			is = getActivity().getAssets().open("KeyMapper.xml");
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			dom = db.parse(is);
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if(is != null)
				try { is.close(); } catch(IOException ioe) { }
		}
		NodeList nl = dom.getDocumentElement().getElementsByTagName("AREA");
		if(nl!=null && nl.getLength()>0)
		{
			for(int i=0;i<nl.getLength();i++)
			{
				Element el = (Element)nl.item(i);
				String href = el.getAttribute("HREF");
				if(href.equals(key))
					return el.getAttribute("KEYBINDING");
				
			}
		}
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void eventNotify(CustomEvent e) {
		// The wait dialog is dismissed for every event, including unhandled ones; event 8 then
		// shows a message and finishes this fragment, and 11000 removes the top fragment.
		referenceWraper.getuiHelperClass(getActivity()).dismiss();
		switch(e.eventType){

			case 8:
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishFragment("Wifi Network Disconnected. Please connect to wifi network and try again.", "", getActivity(), this);
				break;
			case 11000:
				removeTopfragment();
				break;
			default:
				break;
		}
	}
}
