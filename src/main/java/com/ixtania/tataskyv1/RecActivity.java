/*
 * Shows the main layout, records its own class name through BaseScreen.setCurrentActivity, then
 * starts one FetchContent1 background task each time the activity is created.
 */
package com.ixtania.tataskyv1;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixtania.Model.ModelGenreChMap;
import com.ixtania.tataskytab.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecActivity extends BaseScreen  {

	LinearLayout  _itemsButton;
	ArrayList<ModelGenreChMap>  genreList,subGenreList,subgenre_top,channelFromSubgenre;
	
	String response = null;
	JSONObject jObj = null, genreObject = null,chMapObj = null;
	JSONArray subGenreArray=null, chMapArray=null;
	Button btn_epg,btn_search, btn_contact, btn_remote, btn_record;
	ListView listView1, listView2,listView3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.main);
		// Uses the runtime class name, so a subclass of this activity would be recorded under its
		// own name rather than this one.
		BaseScreen.setCurrentActivity(this.getClass().getName());
		
		FetchContent1 fc=new FetchContent1();
		fc.execute();
	}
	
	/**
	 * Background task that takes no parameters, reports no progress and yields a Byte; its
	 * doInBackground returns null, so the result handed back is always null.
	 */
	public class FetchContent1 extends AsyncTask<Void, Void, Byte>
    {
		@Override
        protected Byte doInBackground(Void... arg0)
		{

			return null;
			
		}
		
			
        protected void onPostExecute(ArrayList<String> results) 
             {
        	
            
            }
    } 
}
