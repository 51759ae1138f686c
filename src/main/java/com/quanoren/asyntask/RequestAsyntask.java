/*
 * Downloads the programme guide of one channel, turns it into EpgModel rows and stores them all in
 * the DbHelperEpg1 database. The wait dialog opens before the work starts, the GET request and
 * JSON parsing run in doInBackground, and onPostExecute closes the dialog. On success it starts
 * one of the two fetch tasks passed in, choosing it by _flag; on failure it shows a message. Any
 * exception in the download, parse or insert makes the result false.
 */
package com.quanoren.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.quanoren.fragments.FrgDialogChannels;
import com.quanoren.fragments.FrgRemRec;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.EpgModel;
import com.ixtania.Model.EventModel;
import com.ixtania.Model.ServiceModel;
import com.ixtania.db.DbHelperEpg1;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the EPG data of a channel and inserts it into the database;
 * on success the matching fetch task is started.
 */
public class RequestAsyntask extends AsyncTask<Void, Void, Boolean> {
	private Context mCtx;
	private String url = "";
	int mChannelId;
	private DbHelperEpg1 db;
	private ArrayList<EpgModel> eventInsert = new ArrayList<EpgModel>();
	private FrgRemRec.FetchEventByServiceIdNewEpg febsN;
	private FrgDialogChannels.FetchEventByServiceId febs;
	private boolean _flag;
	private ReferenceWraper referenceWraper;
	
	/**
	 * Both follow-up tasks are passed in, but only the one chosen by _flag is executed, and only
	 * after a successful load.
	 */
	public RequestAsyntask(Context ctx, int channelId, FrgRemRec.FetchEventByServiceIdNewEpg febsN,FrgDialogChannels.FetchEventByServiceId febs,boolean _flag) {
		mCtx = ctx;
		mChannelId = channelId;
		this.febsN = febsN;
		this.febs = febs;
		this._flag = _flag;
		referenceWraper = ReferenceWraper.getRefrenceWraper(mCtx);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// If a wait dialog is already showing, it is reused rather than opened a second time.
		if (referenceWraper.getuiHelperClass(mCtx).isRunning())
			return;
		else
			referenceWraper.getuiHelperClass(mCtx).showMyWaitDialog(mCtx);
	}
	
	
	// Calls the service with GET for the channel's events and stores them in the database.
	@Override
	protected Boolean doInBackground(Void... params) {
		
		try {
			db = new DbHelperEpg1(mCtx);
			db.getWritableDatabase();

			url = "http://mobileapp.example/EPG/GenerateChannelJSONServlet?channelId="+mChannelId;

			Utilities.showLogCat(url + " ::url:: ");
			String response = HttpClientRequest.sendGET(url);
			eventInsert.clear();
			//	********PARSER GSON LIB***********
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response));
			// The response is expected to be a JSON array of services, each holding its own list
			// of events.
			List<ServiceModel> contacts = gson.fromJson(reader,
			new TypeToken<List<ServiceModel>>() {}.getType());
			
			for (ServiceModel ch : contacts) {
				//retrive sting eventlist
				List<EventModel> st = ch.eventList;
				for (EventModel result : st) {
					// The start time is converted to 24 hour form before it is stored.
					String dateconvert = referenceWraper.getuiHelperClass(mCtx).getDatetimeIn24hrs(result.startTime);
					// A duration that is not a whole number throws here, which fails the whole
					// load, and nothing is inserted.
					int duration = Integer.parseInt(result.duration);
					// The duration is divided by 60 with integer division, so 1830 is stored as
					// 30; the title is trimmed of surrounding spaces.
					EpgModel epgModle = new EpgModel(Integer.parseInt(ch.serviceId), Integer.parseInt(ch.channelId), Integer.parseInt(result.eventId), dateconvert, "", duration / 60, result.title.trim(),result.groupType,result.groupKey,result.groupId);
					eventInsert.add(epgModle);
				}
			}
			// Every event from every service is written in one call after parsing has finished.
			db.addEpg(eventInsert);
			return true;
		} catch (Exception e) {
			if (referenceWraper.getuiHelperClass(mCtx).isRunning())
				referenceWraper.getuiHelperClass(mCtx).dismiss();
			Utilities.showLogCat("Exx:Asynctask: " + e.toString());
		}
		return false;
	}
	
	//close the progress dialog, then continue with the next fetch or show an error
	@Override
	protected void onPostExecute(Boolean result) {
		if (referenceWraper.getuiHelperClass(mCtx).isRunning())
			referenceWraper.getuiHelperClass(mCtx).dismiss();
		
		// The shared database flag is cleared whether the load succeeded or failed.
		Utilities.mFlagDb = false;
		if (result) {
			if (_flag) {
				Utilities.showLogCat(eventInsert.size() + " ::febsN:: " + _flag);
				febsN.execute();
			} else {
				Utilities.showLogCat(eventInsert.size() + " ::febs:: " + _flag);
				febs.execute();
			}
		} else {
			Utilities.showLogCat(" ::result:: " + result);
			referenceWraper.getuiHelperClass(mCtx).showMessage("Information about this program is temporarily unavailable.", "", "", mCtx);
		}
	}
}
