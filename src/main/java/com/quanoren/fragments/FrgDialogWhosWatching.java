/*
 * Fetches, on a background thread, the programmes a device's friends are watching and lists them
 * in a title-less dialog. The request is keyed by the device id stored in shared preferences.
 * onCreateView sets up the views and empty lists, then starts WatchingTask. Its doInBackground
 * fills the lists, and onPostExecute turns each entry into a row and shows a cached channel icon
 * when one exists. Tapping a friend count calls fbClick, which uses the tapped view's id as the
 * entry index to open FrgWatchingFriends. onDetach sets isFrgDettached so the task skips all UI
 * work once the fragment is gone.
 */
package com.quanoren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.quanoren.interfaces.WhosWatchingModuleListner;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Parser.JSONParser;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgDialogWhosWatching extends BaseDialogFragment{
String path;
JSONParser jp;
ProgressBar whosprogress;
String strEventUrl,response;
ReferenceWraper referenceWraper;
Button btnRecord;
SharedPreferences prefs;
ScrollView whos_scroll;
LinearLayout whos_linear;
/**
 * Parallel lists: each parsed entry appends exactly one value to every one of them in the same
 * pass, so index i means the same entry in all seven.
 */
ArrayList<String>chid_list,chname_list,time_list,dur_list,fb_list,frnd_list,frnd_list_lower;
String eudid;
JSONArray jArray = null;
JSONObject json = new JSONObject();
/**
 * Read in onPostExecute so a task that outlives the fragment does not touch its views or activity.
 */
boolean isFrgDettached = false;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
	
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.whoswatching, container, false);
	getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	
	jp= new JSONParser();
	referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
	prefs = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
	// Falls back to an empty string when no id was saved, and the request is still sent with that
	// value.
	eudid = prefs.getString("DEVICE_EUDID", "");
	whos_scroll = (ScrollView)rootView. findViewById(R.id.whos_scroll);
	whos_linear = (LinearLayout)rootView.  findViewById(R.id.whos_linear);
	chid_list = new ArrayList<String>();
	chname_list = new ArrayList<String>();
	dur_list = new ArrayList<String>();
	time_list = new ArrayList<String>();
	frnd_list = new ArrayList<String>();
	frnd_list_lower = new ArrayList<String>();
	fb_list = new ArrayList<String>();
	whosprogress = (ProgressBar)rootView.findViewById(R.id.whoprogress); 
	Button closeButton = (Button)rootView.findViewById(R.id.backWhoswatch);
	closeButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	});
	// The trailing slash lets onPostExecute append a channel id and ".png" directly to build an
	// icon path.
	path = Utilities.getInternalStoragePath(getActivity().getApplicationContext())+"/";
	new WatchingTask().execute();
	return rootView;
}

public class WatchingTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected void onPreExecute() {};
	@Override
	protected Boolean doInBackground(Void... params) {
		
		try {
			strEventUrl = CustomHttpClient.executeHttpGet("https://mobileapp.example/SN/FBWhosWatchingServlet?eudid="+eudid, false);
			
			String response = strEventUrl.toString();
			JSONObject jObj = new JSONObject(response);
			// The channel list comes back as a string field, which is parsed a second time into an
			// array below.
			String chlistStr=jObj.getString("ChannelList");
			
			jArray = jp.getJSONArrayFromString(chlistStr);
			
			for(int i=0;i<jArray.length();i++)
			{
				
				json = jArray.getJSONObject(i);
				
				String chid = json.getString("-id");
				String chname = json.getString("title");
				// Integer division truncates, so a duration of 5400 becomes 90 and is later shown
				// as "90 mins".
				int durcal=Integer.parseInt(json.getString("duration"));
				durcal= durcal/60;
				json.getString("starttime").substring(11);
				// Characters 11–12 are read as a 24-hour hour, and characters 13–15 are kept as
				// text. If the hour is 15 and those characters are ":30", the label becomes "3:30
				// PM"; hour 0 becomes "12:30 AM", and hour 12 stays "12:30 PM".
				int temp=Integer.parseInt(json.getString("starttime").substring(11, 13));
				String mins = json.getString("starttime").substring(13, 16);
				int frndtemp=Integer.parseInt(json.getString("count"));
				String fb = json.getString("fb");
				chid_list.add(chid);
				chname_list.add(chname);
				dur_list.add(String.valueOf(durcal));
				
				// convert the 24-hour start time to a 12-hour label
				if(temp>=12)
				{
					if(temp>12)
					{
						temp=temp-12;
					}
					time_list.add(temp+mins+" PM");
				}
				else
				{
				if(temp==0)
				{
					temp=12;
				}
				time_list.add(temp+mins+" AM");
				}
				
				 // Only counts above 1 take the plural wording, so counts of 0 and 1 both read
				 // "Friend" and "is watching".
				 if(frndtemp>1)
				 {
					 frnd_list.add(frndtemp+" Friends");
					 frnd_list_lower.add("are watching");
				 }
				 else
				 {
					 frnd_list.add(frndtemp+" Friend");
					 frnd_list_lower.add("is watching");
				 }
				fb_list.add(fb);
				
						}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
			
		// False only when fetching or parsing failed outside a JSON error; otherwise onPostExecute
		// shows whatever entries were collected.
		return true;
	};
	@Override
	protected void onPostExecute(Boolean result) {
		
		
		// When the fragment is detached, neither the failure message nor any rows are shown.
		if(!isFrgDettached){
			if(!result)
			{
				whosprogress.setVisibility(View.GONE);
				referenceWraper.getuiHelperClass(getActivity()).showMessage("Please check your internet connection and try again", "0xfd2007", "", getActivity());
				return;
			}
		
			// With no entries, the loop below adds nothing, so the message dialog is the only
			// visible result.
			if(chname_list.size()<1)
			{
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment("Want to know which programmes your facebook friends are watching? Get them to download this app. ", "", getActivity(), FrgDialogWhosWatching.this);
			}
			
			for(int i=0;i<chname_list.size();i++)
			{
				
				TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.whoswatching_row, null);
		
				whos_linear.addView(row);
				((TextView)row.findViewById(R.id.pgname)).setText(chname_list.get(i));
				((TextView)row.findViewById(R.id.dur)).setText(dur_list.get(i) +" mins");
				((TextView)row.findViewById(com.solvano.flixapp.R.id.time)).setText("Starts "+time_list.get(i));
				
				((TextView)row.findViewById(R.id.friendCount)).setText(frnd_list.get(i));
				((TextView)row.findViewById(R.id.watchlbl)).setText(frnd_list_lower.get(i));
				((TextView)row.findViewById(R.id.friendCount)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) { fbClick(v); }
				});
				((TextView)row.findViewById(R.id.friendCount)).setId(i);
				
				// The icon is looked up as "<channel id>.png" in internal storage; when the file
				// is absent, the row keeps its default image.
				String temp =path.concat(chid_list.get(i)).concat(".png");
				File myFile = new File(temp);
				if(myFile.exists()){
					
				Bitmap bitmap = BitmapFactory.decodeFile(temp);
				ImageView img = (ImageView) row.findViewById(R.id.chicon);
				img.setImageBitmap(bitmap);
				}
			}
			whosprogress.setVisibility(View.GONE);
		}
		
		};
}

public void fbClick(View v)
{
	// The network check happens on each tap, so rows stay usable even after connectivity changes.
	if(referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
	// call friends who are watching screen
	
		FrgWatchingFriends frgWatchingFriends = new FrgWatchingFriends();
		Bundle data = new Bundle();
		// v.getId() is the row index set in onPostExecute, which keeps all three values from the
		// same entry.
		data.putString("chicon", chid_list.get(v.getId()));
		data.putString("pgname", chname_list.get(v.getId()));
		data.putString("fblist", fb_list.get(v.getId()));
		frgWatchingFriends.setArguments(data);
		frgWatchingFriends.addFragment(frgWatchingFriends, "");
	}
	else
	{
		referenceWraper.getuiHelperClass(getActivity()).showMessage("Please check your internet connection and try again", "0xfd2007", "", getActivity());
	}
	
}
@Override
public void onDetach() {
	super.onDetach();
	isFrgDettached = true;
	// Notifies the module owner that this dialog closed, for every detach, including ones after a
	// normal dismiss.
	WhosWatchingModuleListner whlIWListner = (WhosWatchingModuleListner)FrgRemRec.getInstance();
	whlIWListner.onModuleClosed();
}
}
