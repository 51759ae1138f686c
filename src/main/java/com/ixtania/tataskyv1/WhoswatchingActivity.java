/*
 * Fetches the programmes that friends are watching for the stored device id and shows one row per
 * programme; tapping a row's friend count opens WatchingFriendsActivity for that programme.
 * WatchingTask downloads the JSON in the background and splits each channel into seven parallel
 * lists that share one index: id, title, minutes, start text, count line, verb line and raw friend
 * JSON. onPostExecute either reports a failure or inflates rows from those lists. fbClick finds
 * its entry through the row index stored as the friend-count view's id. A local "finish-activity"
 * broadcast closes the screen, as in the popup it opens.
 */
package com.ixtania.tataskyv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhoswatchingActivity extends BaseScreen{
	LinearLayout whos_linear;
	ScrollView whos_scroll;
	Button btnRecord;
	String eudid,response;
	ArrayList<String> chid_list,chname_list,dur_list,time_list,frnd_list,frnd_list_lower,fb_list;
	String strEventUrl;
	JSONArray jArray = null;
	JSONObject json = new JSONObject();
	ProgressBar whosprogress;
	String path;
	SharedPreferences prefs;
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.whoswatching);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("finish-activity"));		
		setCurrentActivity(getClass().getName());
		// The device id is read from "DEVICE_EUDID" and is an empty string when it was never
		// stored.
		prefs = getSharedPreferences(getApplicationContext().getPackageName(),Context.MODE_PRIVATE);
		eudid = prefs.getString("DEVICE_EUDID", "");
		whos_scroll = (ScrollView) findViewById(R.id.whos_scroll);
		whos_linear = (LinearLayout) findViewById(R.id.whos_linear);
		chid_list = new ArrayList<String>();
		chname_list = new ArrayList<String>();
		dur_list = new ArrayList<String>();
		time_list = new ArrayList<String>();
		frnd_list = new ArrayList<String>();
		frnd_list_lower = new ArrayList<String>();
		fb_list = new ArrayList<String>();
		whosprogress  = (ProgressBar) findViewById(R.id.whoprogress);
		Button closeButton = (Button)findViewById(R.id.backWhoswatch);
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		path = Utilities.getInternalStoragePath(getApplicationContext())+ "/";
		new WatchingTask().execute();
	}
	public class WatchingTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected  Boolean doInBackground(Void... arg) {
			try{
				strEventUrl = CustomHttpClient.executeHttpGet("https://mobileapp.example/SocialService/FBWhosWatchingServlet?eudid="+eudid, false);
				String response = strEventUrl.toString(); 
				// The reply must be a JSON object whose "ChannelList" field holds the channel
				// array as a string.
				String chlistStr = new JSONObject(response).getString("ChannelList");
				jArray = jp.getJSONArrayFromString(chlistStr);
				for(int i=0;i<jArray.length();i++) {
					json = jArray.getJSONObject(i);
					String chid = json.getString("-id");
					String chname = json.getString("title");
					int durcal = Integer.parseInt(json.getString("duration"));
					// Integer division drops the remainder, so 5430 becomes 90, which is later
					// shown as "90 mins".
					durcal = durcal/60;
					json.getString("starttime").substring(11);
					// The hour is read from characters 11–12 of starttime, and the ":mm" after it
					// from characters 13–15.
					int temp = Integer.parseInt(json.getString("starttime").substring(11, 13));
					// hours 12..23 are PM; convert to 12-hour clock
					String startStr;
					// For example, 15:30 gives "3:30 PM", 12:05 stays "12:05 PM", 00:45 gives
					// "12:45 AM" and 09:10 gives "9:10 AM".
					if(temp>=12)
					{
						if(temp>12)
							temp = temp-12;
						startStr = temp+json.getString("starttime").substring(13,16).concat(" PM");
					}
					else{
						if(temp==0)
							temp = 12;
						startStr = temp+json.getString("starttime").substring(13,16).concat(" AM");
					}
					int frndtemp = Integer.parseInt(json.getString("count"));
					String fb = json.getString("fb");
					chid_list.add(chid);
					chname_list.add(chname);
					dur_list.add(String.valueOf(durcal));
					time_list.add(startStr);
					// A count of 1 or less gets the singular wording.
					if(frndtemp>1)
					{
						frnd_list.add(frndtemp+" Friends");
						frnd_list_lower.add("are watching");
					}
					else{
						frnd_list.add(frndtemp+" Friend");
						frnd_list_lower.add("is watching");
					}
					// The friend array is kept as a raw JSON string and is passed unchanged to
					// WatchingFriendsActivity as "fblist".
					fb_list.add(fb);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				// On false, onPostExecute shows a connection message and returns, so lists that
				// were only partly filled are never drawn.
				return false;
			}catch(Exception Ex)
			{
				return false;
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			if(!result)
			{
				whosprogress.setVisibility(View.GONE);
				showMessageAndFinishAct("Please check your internet connection and try again", "", WhoswatchingActivity.this);
				return;
			}
			// With no channels the message is shown and the loop below adds no rows.
			if(chname_list.size()<1)
			{
				showMessageAndFinishAct("Want to know which programmes your facebook friends are watching? Get them to download this app. ", "", WhoswatchingActivity.this);
			}
			for(int i=0;i<chname_list.size();i++)
			{
				TableRow inflatedLayout= (TableRow) LayoutInflater.from(WhoswatchingActivity.this).inflate(R.layout.whoswatching_row, null);
				whos_linear.addView(inflatedLayout);
				((TextView) inflatedLayout.findViewById(R.id.pgname)).setText(chname_list.get(i));
				((TextView) inflatedLayout.findViewById(R.id.dur)).setText(dur_list.get(i)+" mins");
				((TextView) inflatedLayout.findViewById(com.solvano.flixapp.R.id.time)).setText("Starts "+time_list.get(i));
				((TextView) inflatedLayout.findViewById(R.id.friendCount)).setText(frnd_list.get(i));
				((TextView) inflatedLayout.findViewById(R.id.watchlbl)).setText(frnd_list_lower.get(i));
				// the row index becomes the view id so fbClick can find the entry
				((TextView) inflatedLayout.findViewById(R.id.friendCount)).setId(i);
				// The channel id names the cached icon file, for example path + "42.png"; the row
				// is left without an icon when the file is absent.
				String temp = path.concat(chid_list.get(i)).concat(".png");
				File myFile = new File(temp);
				if(myFile.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(temp);
					((ImageView)inflatedLayout.findViewById(R.id.chicon)).setImageBitmap(bitmap);
				}
			}
			// The spinner is hidden only after every row has been added.
			whosprogress.setVisibility(View.GONE);
		}
	}
	/**
	 * v.getId() is the row index assigned in onPostExecute, and it selects the same entry from
	 * chid_list, chname_list and fb_list.
	 */
	public void fbClick(View v)
	{
		if(isNetworkAvailable())
		{
			Intent i = new Intent(this, WatchingFriendsActivity.class);
			i.putExtra("chicon", chid_list.get(v.getId()));
			i.putExtra("pgname", chname_list.get(v.getId()));
			i.putExtra("fblist", fb_list.get(v.getId()));
			// REORDER_TO_FRONT brings an already running WatchingFriendsActivity forward instead
			// of stacking a new copy.
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		}
		else{
			showMessage("Please check your internet connection and try again", "0xfd2007","");
		}
	}
	public void onBackPressed() {
		finish();
	}
	protected void onDestroy() {
		// This undoes the registration made in onCreate, so the receiver does not outlive the
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}
