/*
 * Shows a popup of friends watching a program. A background task reads the arguments "pgname",
 * "chicon" and "fblist", parses fblist as a JSON array of objects with "-id" and "-name", and
 * downloads and decodes each friend's picture. onPostExecute then sets the program name, an icon
 * loaded from internal storage, the friend count and one row per friend. The lists are written on
 * the worker thread and read in onPostExecute, which AsyncTask runs only after doInBackground has
 * returned.
 */
package com.quanoren.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgWatchingFriends extends BaseFragmentHds {

	
	String pgnameStr,chiconStr,fblistStr;
	TextView pgname,frndcount,frndcountbelow,chicon;
	ImageView chiconImg;
	LinearLayout fblinear;
	/**
	 * Parallel lists indexed by friend position; bitmapArray follows the same order but can be
	 * shorter.
	 */
	ArrayList<String> fbid_list,fbname_list;
	JSONParser jp1;
	JSONArray jfbArray = null;
	JSONObject json = new JSONObject();
	String path;
	ProgressBar whosprogress;
	ArrayList<Bitmap> bitmapArray=new ArrayList<Bitmap>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_watching, container, false);

		// Ends in "/" so the icon name can be appended directly in onPostExecute.
		path=Utilities.getInternalStoragePath(getActivity().getApplicationContext())+"/";
		pgname=(TextView)rootView.findViewById(R.id.whospgname);
		chiconImg=(ImageView)rootView.findViewById(R.id.whoschicon);
		fblinear=(LinearLayout)rootView.findViewById(R.id.whoslinear);
		jp1 = new JSONParser();
		frndcount=(TextView)rootView.findViewById(R.id.frndcount);
		frndcountbelow=(TextView)rootView.findViewById(R.id.frndcountbelow);
		fbid_list=new ArrayList<String>();
		fbname_list=new ArrayList<String>();
		whosprogress=(ProgressBar)rootView.findViewById(R.id.whopopupprogress);
		rootView.findViewById(R.id.backWhoswatch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { backClick(v); }
		});
		// Started on each view creation; the lists it fills were created just above.
		new WatchingTask().execute();
		return rootView;
	}

	public void backClick(View v)
	{
		removeTopfragment();
	}
	
	public class WatchingTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			// Arguments must be set: these reads sit outside the try, so a missing bundle fails
			// the task.
			Bundle extras=getArguments();
			pgnameStr=extras.getString("pgname");
			chiconStr=extras.getString("chicon");
			fblistStr=extras.getString("fblist");
			// Any parse, network or decode failure ends the loop silently; friends handled so far
			// are kept and the result is always true.
			try{
				jfbArray=jp1.getJSONArrayFromString(fblistStr);
				for(int j=0;j<jfbArray.length();j++)
				{	
					json=jfbArray.getJSONObject(j);
					// Id and name are stored before the picture is fetched, so a failed download
					// leaves a friend without a bitmap.
					fbid_list.add(json.getString("-id"));
					fbname_list.add(json.getString("-name"));
					URL urlimg = new URL("http://graph.facebook.com/"+fbid_list.get(j)+"/picture");
					InputStream imgStream = urlimg.openConnection().getInputStream();
					Bitmap bmp;
					try {
						bmp = BitmapFactory.decodeStream(imgStream);
					} finally {
						imgStream.close();
					}
					bitmapArray.add(bmp);
				}
			}
			catch(Exception e){}
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{	
			pgname.setText(pgnameStr);
			// Example: chicon "12" becomes the storage path plus "12.png"; if that file is missing
			// the image view keeps its layout content.
			chiconStr=path.concat(chiconStr).concat(".png");
			File myFile = new File(chiconStr);
			if(myFile.exists())
			{	
				Bitmap bitmap = BitmapFactory.decodeFile(chiconStr);
				chiconImg.setImageBitmap(bitmap);
			}
			frndcount.setText(""+fbid_list.size());
			// Only counts above one use the plural, so both 0 and 1 show "Friend is watching".
			if(fbid_list.size()>1)
				frndcountbelow.setText("Friends are watching");
			else
				frndcountbelow.setText("Friend is watching");
			
			for(int i=0;i<fbid_list.size();i++)
			{
				// Inflated with no parent and then added to fblinear, one row per stored id.
				TableRow row = (TableRow)LayoutInflater.from(getActivity()).inflate(R.layout.friendlist_row, null);
				fblinear.addView(row);
				
				TextView fbname=(TextView)row.findViewById(R.id.fbname);
				fbname.setText(fbname_list.get(i));
				ImageView fbimg=(ImageView)row.findViewById(R.id.fbimg);
				// a failed picture download leaves fewer bitmaps than friends
				if(i<bitmapArray.size())
					fbimg.setImageBitmap(bitmapArray.get(i));
			}
			// Hidden only after all rows are built, so the spinner covers the whole load.
			whosprogress.setVisibility(View.GONE);
		}
	}
	
}
