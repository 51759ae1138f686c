/*
 * Shows a quick-remote screen that lists programme genres, each with sub-genre buttons and a row
 * of channel logos, and tunes a set-top box when a logo is tapped. On creation BgTask loads the
 * genre JSON, from preferences or over HTTP, and builds a header row and a channel row per genre
 * in datalayout, so the code treats genre i's channel row as child i*2+1. subgenClk fills the
 * shared channelLayout field with logo ImageViews for one sub-genre, loading each logo from
 * internal storage by channel id. A logo tap starts descriptionAsynTask, which probes the box URL
 * and, on HTTP 200, sends the channel number digit by digit as VNC key presses through pressKey,
 * sendKey and getParsedKeyCode; a failed probe closes VNC and shows an alert. mFlag ignores
 * further taps until a request ends, and eventNotify handles notifier events from registration in
 * onCreateView until unregistration in onDestroy.
 */
package com.quanoren.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.Main;
import com.ixtania.Parser.JSONParser;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.CheckEtvSLSupport;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;
import com.ixtania.utils.HttpResponseAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nds.tools.Remote.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FrgQuickRemote extends BaseFragmentHds implements HttpResponseAsyncTask.OnAsyncRequestComplete,CustomListener,CheckEtvSLSupport.OnCheckEtvSLSupportCompleted{

	/**
	 * In milliseconds, so 5000 gives the box probe in descriptionAsynTask a five-second limit.
	 */
	private final static int mTIMEOUT_VALUE = 5000;
	JSONParser jp = new JSONParser();
	JSONObject genreObj = new JSONObject();
	JSONObject subGnrObj = new JSONObject();
	JSONObject serGnrMapObj = new JSONObject();
	RelativeLayout relative;
	int header_width;
	String gen_name;
	/**
	 * Set in BgTask.onPostExecute. Each genre object has a name under "n" and sub-genres under
	 * "l"; each sub-genre has a name under "e" and a channel list under "m", whose entries hold a
	 * channel id under "c".
	 */
	JSONArray jsnArrGenre = null;
	JSONArray serGrnMapArray = null;
	JSONArray subGnrArray = null;
	Resources res;
	String path;
	/**
	 * Cleared on a logo tap and set again at the end of descriptionAsynTask.onPostExecute, so taps
	 * made while a tune request runs do nothing.
	 */
	private boolean mFlag=true;
	/**
	 * Holds the box URL under "STBUrl", used when Utils.urlip is empty.
	 */
	private SharedPreferences mPerf;
	/**
	 * Raw genre JSON, written in BgTask.doInBackground and parsed in its onPostExecute.
	 */
	String resEvent;
	Context context;
	FrameLayout frmMain;
	/**
	 * Every sub-genre button of every genre, each tagged "genre:sub", so subgenClk can recolour
	 * one genre's buttons.
	 */
	List<Button> buttons;
	/**
	 * Shared target of subgenClk; each caller creates a new LinearLayout here just before calling
	 * it, and the logos go into whatever it holds at that moment.
	 */
	LinearLayout channelLayout;
	View footer;
	ProgressBar quickprogress;
	ImageView chlogo;
	Boolean success=false;
	/**
	 * False from the moment an alert is shown until its OK button is pressed.
	 */
	boolean dispAlert=true;
	AlertDialog alertDialog;
	ReferenceWraper referenceWraper;
	LinearLayout datalayout;
	Button btnWifi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quickremote1, container, false);
		context = getActivity();
		mPerf 			= getActivity().getSharedPreferences("MyPrefWiFiR", getActivity().MODE_PRIVATE);
		Utilities.moduleLaunchTxt="REMOTE";
		buttons = new ArrayList<>();
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		res = getResources();
		EasyTracker.getInstance(getActivity()).set("&cd", "Quick Remote"); 
		EasyTracker.getInstance(getActivity()).send(MapBuilder.createAppView().build());
		
		frmMain = (FrameLayout) rootView.findViewById(R.id.layoutMain);
		CustomNotifier.getInstance().registerListener(this);
		datalayout = (LinearLayout)rootView.findViewById(R.id.datalayout);
		// Ends in "/", so a channel id plus ".png" can be appended straight to it.
		path = Utilities.getInternalStoragePath(getActivity().getApplicationContext())+"/";
		quickprogress=(ProgressBar)rootView.findViewById(R.id.quickprogress);
		// Lifts StrictMode checks on this thread, which is where subgenClk reads logo files and
		// decodes bitmaps.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// 300 dp in pixels, used as the fixed width of each genre title.
		header_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
		// Loads genres only when a network is available; otherwise a message is shown and the
		// fragment is finished.
		if(referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
			new BgTask().execute();
		}else {
			referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishFragment(getString(R.string.ma_no_internet),"0xfd2007", getActivity(), FrgQuickRemote.this);
		}
		return rootView;
	}

	 /**
	  * Expects channelLayout to be set by the caller. Any exception, such as a bad index, a
	  * missing key or jsnArrGenre still null, is swallowed and leaves the row with the logos added
	  * so far.
	  */
	 public void subgenClk(int gen,int subgen){
		 // Tag of the chosen button; genre 2, sub-genre 0 gives "2:0".
		 String tempy=Integer.toString(gen)+":"+Integer.toString(subgen);
		 for(Button button:buttons){
			 String tag=button.getTag().toString();
			 // Only the genre part of the tag is compared, so only buttons of the same genre are
			 // recoloured. The selected one turns white, and the others take the selector colour.
			 String aa=tag.substring(0, tag.indexOf(':'));
			 int firstTag=Integer.parseInt(aa);
			 if(gen==firstTag){
				 if(button.getTag().equals(tempy))
					 button.setTextColor(Color.WHITE);	
				 else
					 button.setTextColor(res.getColor(R.color.quick_rem_gnr_sltr));
			 }
		}		
				
		try{
			// Walks genre, then its "l" sub-genre array, then that sub-genre's "m" channel array.
			genreObj = jsnArrGenre.getJSONObject(gen);
			subGnrArray = genreObj.getJSONArray("l");
			subGnrObj = subGnrArray.getJSONObject(subgen);
			serGrnMapArray = subGnrObj.getJSONArray("m");
			for(int sgma=0;sgma<serGrnMapArray.length();sgma++){
				serGnrMapObj = serGrnMapArray.getJSONObject(sgma);
				String chId = serGnrMapObj.getString("c");
				
				// Logos are 49 dp squares with a 5 dp gap to their right.
				int temp_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics());
				int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(temp_width, temp_width);
				params.setMargins(0, 0,spacing , 0);
				// For channel id "101" this is the storage path followed by "101.png".
				String temp=path.concat(chId.concat(".png"));
				chlogo = new ImageView(getActivity().getApplicationContext());
				chlogo.setBackgroundColor(Color.WHITE);
				chlogo.setTag(chId);
				File myFile = new File(temp);
				// Without a saved logo file the tile stays a plain white square, though it can
				// still be tapped.
				if(myFile.exists()){
					Bitmap bitmap = BitmapFactory.decodeFile(temp);
					chlogo.setImageBitmap(bitmap);						
				}
				channelLayout.addView(chlogo, params);		
				
				chlogo.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						if(mFlag){
							mFlag=false;
							String url="";
							Utilities.showLogCat(""+Utils.urlip+" :url::1 "+url);
							// Uses Utils.urlip when it is non-empty, else the URL saved under
							// "STBUrl", else an empty string.
							if(Utils.urlip.equals("")){								
								url=mPerf.getString("STBUrl", "");
								Utilities.showLogCat(""+Utils.urlip+" :url::2 "+url);
							}else{
								Utilities.showLogCat(""+Utils.urlip+" :url::3 "+url);
								url=Utils.urlip;
							}
							Utilities.showLogCat(""+mPerf.getString("STBUrl", "")+" ::url::4 "+url);
							// The tapped view v carries the channel id in its tag, which the task
							// reads to know what to tune.
							new descriptionAsynTask(url, v,chlogo).execute();
						}
					}
				});
			}
		}catch(Exception genEx){}
	}	
	 
	/**
	 * Builds the query from the stored EUDID and the channel string as given, already padded by
	 * the caller.
	 */
	private void whosWatchingApiCallForChannel(String chStr){
		Utilities.showLogCat("whosWatchingApiCallForChannel:<<33: "+chStr);	 
		HttpResponseAsyncTask tasks = new HttpResponseAsyncTask(this,getActivity(), "GET", false, 5012,false);
		  tasks.execute("https://mobileapp.example/api/WhosWatching?eudid="+AppPreferenceManager.getInstance().getEUDID()+"&channelId="+chStr);
	}
	
	/**
	 * Maps 0 to 9 onto "KEY_0" to "KEY_9", so 7 sends "KEY_7"; any other index sends nothing.
	 */
	public void pressKey(int keyIndex){
		Utilities.showLogCat("pressKey:<<22>>...: "+keyIndex);
		String key_array[]={"KEY_0","KEY_1","KEY_2","KEY_3","KEY_4","KEY_5","KEY_6","KEY_7","KEY_8","KEY_9"};
		for(int i=0;i<=9;i++){
			String temp=key_array[i];
			if(keyIndex==i)
				sendKey(temp);
		}
	}	
		
	 //Sends the mapped key code over VNC, reconnecting once if sending fails
	  public void sendKey(String key){
		  success = false;	
		  Utils.jvnc.sendKeys("DeadBeef");
		  if(!Utils.jvnc.sendKeys(getParsedKeyCode(key))){
			  // Integer.parseInt throws if urlport is not numeric; on the tune path that is caught
			  // in sendChannelKeys, which then stops sending the remaining digits.
			  Utils.initVNC(Utils.hostAddress, Integer.parseInt(Utils.urlport), null,false);
			  Utils.jvnc.sendKeys(getParsedKeyCode(key));
		  }
		  success = true;
	  }
	  
	  /**
	   * Does nothing once the fragment is detached. It reuses the activity's shared builder,
	   * clearing the old message and title first, and dismisses any dialog still showing so only
	   * one alert is visible; OK removes all fragments.
	   */
	  public void displayAlert(String msg){
			if(getActivity()==null)
				return;
			dispAlert=false;
			if(alertDialog!=null&&alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			((MainActivityHds)getActivity()).builder.setMessage("").setTitle("");
			((MainActivityHds)getActivity()).builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int id) {
					removeAllfragments();
					dispAlert=true;
					dialog.cancel();
				}
			});

			alertDialog = ((MainActivityHds)getActivity()).builder.create();
			alertDialog.show();    
			
		}
	   
		 /**
		  * Opens and parses KeyMapper.xml from assets on every call, then returns the KEYBINDING
		  * of the first AREA whose HREF equals key, or null when none match.
		  */
		 public String getParsedKeyCode(String key){
			 	    DocumentBuilder db = null;
			 	    Document dom = null;
			 	    InputStream in = null;
			 	      try{
			 	    	  in = getActivity().getAssets().open("KeyMapper.xml");
			 	    	  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			 	    	  db = dbf.newDocumentBuilder();
			 	    	  dom = db.parse(in);
			 	      }
			 	      catch(Exception pce) {
			 	    	  Utilities.showLogCat("getParsedKeyCodeExx:: "+pce.toString());
			 	      }
			 	      finally {
			 	    	  if(in != null) try { in.close(); } catch(Exception closeEx) {}
			 	      }			 	      
			 	  Element doc = dom.getDocumentElement();
			 	  NodeList nl = doc.getElementsByTagName("AREA");
			 	  if(nl != null && nl.getLength() > 0) {
			 		  for(int i = 0 ; i < nl.getLength();i++) {	
			 	          Element aa = (Element)nl.item(i);
			 	          String href = aa.getAttribute("HREF");
			 	       // DOM getAttribute gives an empty string for a missing HREF, so such an
			 	       // AREA never matches a key name.
			 	       if(href.equals(key))
			 	            return aa.getAttribute("KEYBINDING");
			 	      }
			 	   }
			 	      return null;
			 	    }	
		 
			 
			 /**
			  * Blocks the calling thread for 500 ms; it is called from doInBackground, so the UI
			  * thread is not held. An interrupt is printed and the wait ends early.
			  */
			 public void addInterval(){
				 try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			 }
	
	/*============================================= ASYN TASK=============================*/
	 private class descriptionAsynTask extends AsyncTask<Void, Void, Boolean> {
			
			private InputStream is = null;
			private String json = "";
			private int responseCode;
			private String url = "";			
			private View v;
			private ImageView chlogo;
			/**
			 * url is the box address to probe, v is the tapped logo whose tag is the channel id,
			 * and chlogo is made unclickable for the run.
			 */
			public descriptionAsynTask(String url,View v,ImageView chlogo) {
				this.url = url;
				this.v=v;
				this.chlogo=chlogo;
			}

			/**
			 * Pads three-digit ids to four, so "105" becomes "0105" and sends KEY_0, KEY_1, KEY_0,
			 * KEY_5 with about 2500 ms of pauses in all; other lengths are sent as they are. A
			 * non-digit character makes parseInt throw, which is caught and skips the rest.
			 */
			private void sendChannelKeys(String chStr) {
				try {
					String cstr=chStr;
					if(chStr.length()==3){
						cstr="0"+cstr;
					}
					// Each digit becomes one key press, with 500 ms before the first and
					// after every press. This runs on the worker thread inside doInBackground.
					addInterval();
					for(int i=0;i<cstr.length();i++){
						int temp = Integer.parseInt(cstr.substring(i,i+1));
						Utilities.showLogCat(""+chStr+" ::temp:<<11: "+temp);
						pressKey(temp);
						addInterval();
					}
				}catch (Exception  e) {
					Utilities.showLogCat("isReachableExx:: "+e.toString());
				}
			}
			
			/**
			 * Disables the logo and shows the wait dialog; onPostExecute undoes both whatever the
			 * outcome.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				chlogo.setClickable(false);
				referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				HttpURLConnection con = null;
				BufferedReader in = null;
				try {
					URL obj = null;
					obj = new URL(url);
					con = (HttpURLConnection) obj.openConnection();
					con.setRequestMethod("GET");
					// The timeout applies to connecting and to each read.
					con.setConnectTimeout(mTIMEOUT_VALUE);
					con.setReadTimeout(mTIMEOUT_VALUE);
					con.setUseCaches(true);
					responseCode = con.getResponseCode();
					Utilities.showLogCat(""+responseCode+" ::descriptionAsynTask::url:: "+url);
					// Only a 200 reply counts as the box being reachable, and only then are the
					// channel keys sent.
					if (responseCode == HttpURLConnection.HTTP_OK) { 
						in = new BufferedReader(new InputStreamReader(con.getInputStream()));
						String inputLine;
						StringBuffer response = new StringBuffer();
						while ((inputLine = in.readLine()) != null) {
							response.append(inputLine);
						}
						in.close();
						json = response.toString();
						// Keys are sent here on the worker thread so the pauses between digits do
						// not block the UI.
						sendChannelKeys((String) v.getTag());
						return true;
					} else {
						Utilities.showLogCat("GET request not worked");
						// Any other status is reported as failure, leading to the alert in
						// onPostExecute.
						return false;
					}
				} catch (Exception ex) {
					Utilities.showLogCat("Exx:GET: " + ex.toString());
					return false;
				} finally {
					if (in != null) try { in.close(); } catch (Exception closeEx) {}
					if (con != null) con.disconnect();
				} 				
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// Closes the wait dialog from onPreExecute if it is still showing.
				if(referenceWraper.getuiHelperClass(getActivity()).isRunning())
					referenceWraper.getuiHelperClass(getActivity()).dismiss();
				if(result){
					if (responseCode == HttpURLConnection.HTTP_OK) { 
						String chStr = (String) v.getTag();
						try {
							String cstr=chStr;
							// Pads the same way as sendChannelKeys, so the channel reported
							// matches the digits sent.
							if(chStr.length()==3){
								cstr="0"+cstr;
							}
							// Reports the channel being tuned while the social switch is on. The
							// response is delivered to onAsyncRespose under request code 5012.
							if(AppPreferenceManager.getInstance().getSocialActiveBoolean()){
								whosWatchingApiCallForChannel(cstr);
							}
							
						}catch (Exception  e) {
							Utilities.showLogCat("isReachableExx:: "+e.toString());
						}						
					}
					else{
						Utilities.showLogCat("isReachable:1:Not reachable");
						Utils.closeVNC();
						displayAlert("Please Check your STB/Wi-Fi Connection");
					}
				}else{
					Utilities.showLogCat("isReachable:2:Not reachable");
					Utils.closeVNC();
					displayAlert("Please Check your STB/Wi-Fi Connection");
				}
				// Re-enables taps for both success and failure.
				mFlag=true;
				chlogo.setClickable(true);
			}
		}
	
	
	  /**
	   * Loads the genre list off the UI thread, then builds all genre rows on it; the progress bar
	   * shows while loading.
	   */
	  public class BgTask extends AsyncTask<Void,Void,Boolean>{
		   String strEventUrl =	null;		    
		   
		   @Override
			protected void onPreExecute() {
			   quickprogress.setVisibility(View.VISIBLE);
			}

		   @Override
			protected Boolean doInBackground(Void... params) {
				Boolean isDataLoaded = false;
				
				// A saved copy of the genre JSON is used without any network call; the server is
				// asked only when none is saved, and a fetched copy is saved for later launches.
				String restoredText=AppPreferenceManager.getInstance().getQuickRemGenre();
				
				if(!TextUtils.isEmpty(restoredText)){
					resEvent=restoredText;
					isDataLoaded = true;
				}else{
					 try {
						 strEventUrl = CustomHttpClient.executeHttpGet("https://mobileapp.example/hma/api/1.0a/epg/3/genres.json",false);
						 // A null result from executeHttpGet throws here and is reported as not
						 // loaded.
						 resEvent = strEventUrl.toString();	
						 AppPreferenceManager.getInstance().setQuickRemGenre(resEvent);
						 isDataLoaded = true;
					} catch (Exception e) {
					isDataLoaded = false;	    	
				        Utilities.showLogCat(" ...FrgQuickRemoteExx... "+e.toString());
				  }	   
				}
					return isDataLoaded;
		  }		  
		   @Override
		  protected void onPostExecute(Boolean Loaded) {
		   if(Loaded){
			   try {
				  	jsnArrGenre = jp.getJSONArrayFromString(resEvent);
					for(int i =0;i<jsnArrGenre.length();i++){
						genreObj = jsnArrGenre.getJSONObject(i);
						gen_name=genreObj.getString("n");
						subGnrArray = genreObj.getJSONArray("l");						
						// Header row for genre i, added before its channel row so the pair sits at
						// children i*2 and i*2+1.
						relative=new RelativeLayout(getActivity().getApplicationContext());
						relative.setBackgroundResource(R.drawable.bg_search_row);
						datalayout.addView(relative);						
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						
						RelativeLayout.LayoutParams genlay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						genlay.addRule(RelativeLayout.CENTER_VERTICAL);
						
						// Made non-editable and unfocusable so it shows the genre name as plain
						// text.
						EditText genname = new EditText(getActivity().getApplicationContext());
						genname.setText(gen_name);
						genname.setBackgroundColor(Color.TRANSPARENT);
						genname.setKeyListener(null);
						genname.setTextColor(Color.WHITE);
						genname.setFocusable(false);
						genname.setPadding(10, 0, 0, 0);
						genname.setSingleLine();
						genname.setTextSize(18);
						genname.setWidth(header_width);
						relative.addView(genname, genlay);
						
						// A genre with zero or one sub-genre gets no buttons, but its channel row
						// still shows sub-genre 0.
						if (subGnrArray.length() <= 1) {
							
						}else{
						RelativeLayout.LayoutParams chlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						chlayout.addRule(RelativeLayout.CENTER_VERTICAL);						
						RelativeLayout.LayoutParams scrolllayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						scrolllayout.addRule(RelativeLayout.CENTER_VERTICAL);
						
						// The sub-genre strip is padded 145 dp on the left so it starts to the
						// right of the title, and it is 35 dp high.
						int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145, getResources().getDisplayMetrics());
						int content_height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
						RelativeLayout.LayoutParams subgen_scrolllay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,content_height);
						subgen_scrolllay.addRule(RelativeLayout.CENTER_VERTICAL);
						HorizontalScrollView subgenscroll = new HorizontalScrollView(getActivity());
						subgenscroll.setBackgroundColor(Color.TRANSPARENT);
						LinearLayout subgenlay = new LinearLayout(getActivity());
						subgenlay.setOrientation(LinearLayout.HORIZONTAL);
						subgenscroll.addView(subgenlay, subgen_scrolllay);
						subgenscroll.setPadding(padding,0,0,0);
						subgenscroll.setLayoutParams(scrolllayout);		
						
						for(int subIndex=0;subIndex<subGnrArray.length();subIndex++){							
							// The tag is the genre index and the sub-genre index, separated by ':'.
							// For example, genre 1 and sub-genre 12 give "1:12".
							String temptag=String.valueOf(i).concat(":").concat(String.valueOf(subIndex));
							subGnrObj = subGnrArray.getJSONObject(subIndex);						
							String subGnrName = subGnrObj.getString("e");
							Button subgenbtn = new Button(getActivity().getApplicationContext());
							subgenbtn.setAllCaps(false);
							subgenbtn.setBackgroundDrawable(null);
							subgenbtn.setText(subGnrName);
							
							subgenbtn.setBackgroundResource(R.drawable.slctr_lang);
							subgenbtn.setTextColor(Color.WHITE);						
							subgenbtn.setTag(temptag);
							subgenbtn.setTextSize(13);
							subgenlay.addView(subgenbtn);
							buttons.add(subgenbtn);
							// The genre and sub-genre indexes come from the loop that builds this button.
							final int temp_gen=i;
							final int temp_subgen=subIndex;
							
							
							subgenbtn.setOnClickListener(new View.OnClickListener() {		
				  				@Override
				  				public void onClick(View v) {
				  							HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
				  							scroll.setBackgroundColor(Color.TRANSPARENT);					
				  							channelLayout = new LinearLayout(getActivity());
				  							channelLayout.setOrientation(LinearLayout.HORIZONTAL);
				  							// Replace the channel row that follows this genre's header row
				  							datalayout.removeViewAt(temp_gen*2+1);
				  							subgenClk(temp_gen,temp_subgen);					
				  							scroll.addView(channelLayout);
				  							datalayout.addView(scroll,temp_gen*2+1);					
				  				}
				  			});//Button Listener End
						}
						relative.addView(subgenscroll);
						}
						// Default channel row for the genre, filled with sub-genre 0.
						HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
						scroll.setBackgroundColor(Color.TRANSPARENT);
						scroll.setTag(i);
						channelLayout = new LinearLayout(getActivity());
						channelLayout.setOrientation(LinearLayout.HORIZONTAL);
						// Also colours button "i:0" white and the genre's other buttons with the
						// selector colour.
						subgenClk(i,0);
						scroll.addView(channelLayout);
						datalayout.addView(scroll);
						quickprogress.setVisibility(View.GONE);
					}// Loop End
					
					// Asks for storage read permission with request code 2 once the rows are
					// built; the grant result arrives at the activity.
					if (!AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						// Permission is not granted
						ActivityCompat.requestPermissions(getActivity(),
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
								2);
					}
				} catch (Exception exception) {
				// Rows added before the exception stay on screen above the message.
				Utilities.showLogCat(":Exx:: "+exception.toString());
				quickprogress.setVisibility(View.GONE);
				// A fragment left before its rows were built has nothing to show the message on.
				if(getActivity()!=null)
					referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),"0xfd2007","",getActivity());
				}
			
		   }else {
			    quickprogress.setVisibility(View.GONE);
				if(getActivity()!=null)
					referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),"0xfd2007","",getActivity());
		   }
		   }
	  }
	/**
	 * Does nothing with responses, including the reply to the request-code 5012 call.
	 */
	@Override
	public void onAsyncRespose(AsyncTaskResponse xmlParserResponse) {

	}
	@Override
	public void onEtvSlSupportChecked(boolean isSupport) {
		
		
	}
	
	
	
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void eventNotify(CustomEvent e) {
		// Any notifier event first closes the wait dialog, even one this switch ignores.
		referenceWraper.getuiHelperClass(getActivity()).dismiss();
		switch (e.eventType) {
		case 8: // Wi-Fi disconnected
			referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishFragment("Wifi Network Disconnected. Please connect to wifi network and try again.","", getActivity(), FrgQuickRemote.this);
			break;
		case 11000: // hardware back pressed
			removeTopfragment();
			break;
		default:       
			break;
		}
		
	}
	@Override
	public void onDestroy() {
		// Pairs with registration in onCreateView, so the notifier stops calling this fragment
		// once it is destroyed.
		CustomNotifier.getInstance().unRegisterListener(this);
		super.onDestroy();
	}
	
	
}
