/*
 * Shows a popup listing the friends who are watching one programme. onCreate wires the views and
 * starts WatchingTask, which reads the programme name, the channel icon id and a JSON friend list
 * from the launching intent, then downloads each friend's profile picture in the background.
 * fbid_list, fbname_list and bitmapArray are appended together for each friend, so index i names
 * the same friend in all three. onPostExecute then fills the header and count text and adds one
 * inflated row per friend. A local "finish-activity" broadcast closes the screen; its receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.ixtania.tataskyv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.quanoren.utils.Utilities;
import com.ixtania.Parser.JSONParser;
import com.ixtania.tataskytab.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchingFriendsActivity extends BaseScreen{
	LinearLayout fblinear;
	ProgressBar whosprogress;
	TextView pgname,frndcount,frndcountbelow;
	ImageView chiconImg;
	TextView chicon;
	String pgnameStr;
	String chiconStr;
	String fblistStr;
	JSONParser jp1;
	JSONArray jfbArray = null;
	JSONObject json = new JSONObject();
	ArrayList<String> fbid_list,fbname_list;
	String path;
	ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	/**
	 * Lets any component close this popup by posting the local "finish-activity" broadcast.
	 */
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
		setContentView(R.layout.popup_watching);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("finish-activity"));				
		setCurrentActivity(getClass().getName());
		// Channel icons are looked up in this directory as "<id>.png" once the task finishes.
		path = Utilities.getInternalStoragePath(getApplicationContext())+ "/";
		pgname = (TextView) findViewById(R.id.whospgname);
		chiconImg = (ImageView) findViewById(R.id.whoschicon);
		fblinear = (LinearLayout) findViewById(R.id.whoslinear);
		jp1 = new JSONParser();
		frndcount = (TextView) findViewById(R.id.frndcount);
		frndcountbelow = (TextView) findViewById(R.id.frndcountbelow);
		fbid_list = new ArrayList<String>();
		fbname_list = new ArrayList<String>();
		whosprogress  = (ProgressBar) findViewById(R.id.whopopupprogress);
		new WatchingTask().execute();
	}
	public void backClick(View e)
	{
		finish();
	}
	public class WatchingTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected  Boolean doInBackground(Void... arg) {
			Intent intent = getIntent();
			pgnameStr = intent.getExtras().getString("pgname");
			chiconStr = intent.getExtras().getString("chicon");
			fblistStr = intent.getExtras().getString("fblist");
			try{
				// Each element must carry "-id" and "-name"; an exception at any element ends the
				// loop, and the friends added before it are still shown.
				jfbArray = jp1.getJSONArrayFromString(fblistStr);
				for(int j=0;j<jfbArray.length();j++)
				{
					json = jfbArray.getJSONObject(j);
					String fbid = json.getString("-id");
					String fbname = json.getString("-name");
					URL urlimg = new URL("http://graph.facebook.com/"+fbid+"/picture");
					HttpURLConnection conn = (HttpURLConnection) urlimg.openConnection();
					Bitmap bmp;
					try {
						InputStream in = conn.getInputStream();
						try {
							bmp = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					// The lists are appended only after the picture request returns, so all three
					// stay the same length even when the loop stops early.
					fbid_list.add(fbid);
					fbname_list.add(fbname);
					bitmapArray.add(bmp);
				}
			}catch(Exception Ex)
			{

			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			pgname.setText(pgnameStr);
			// For example, a chicon of "101" becomes path + "101.png"; when that file is absent
			// the icon view is left as it is.
			chiconStr=path.concat(chiconStr).concat(".png");
			File myFile = new File(chiconStr);
			if(myFile.exists())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(chiconStr);
				chiconImg.setImageBitmap(bitmap);
			}
			frndcount.setText(fbid_list.size()+"");
			// Counts of 0 and 1 get the singular text, and 2 or more get the plural.
			if(fbid_list.size()>1)
				frndcountbelow.setText("Friends are watching");
			else
				frndcountbelow.setText("Friend is watching")	;

			for(int i=0;i<fbid_list.size();i++)
			{
				TableRow inflatedLayout= (TableRow) LayoutInflater.from(WatchingFriendsActivity.this).inflate(R.layout.friendlist_row, null);
				fblinear.addView(inflatedLayout);
				((TextView) inflatedLayout.findViewById(R.id.fbname)).setText(fbname_list.get(i));
				((ImageView) inflatedLayout.findViewById(R.id.fbimg)).setImageBitmap(bitmapArray.get(i));
			}
			// The spinner is hidden after the rows are added, even when no friend was loaded.
			whosprogress.setVisibility(View.GONE);
		}
	}
	public void onBackPressed() {
		finish();
	}
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}
