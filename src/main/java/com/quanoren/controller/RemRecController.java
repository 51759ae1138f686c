package com.quanoren.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.quanoren.fragments.BaseDialogFragment;
import com.quanoren.fragments.BaseFragmentHds;
import com.quanoren.fragments.FrgDialogChannels;
import com.quanoren.fragments.FrgEpg;
import com.quanoren.fragments.FrgRemRec;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.EpgModel;
import com.ixtania.Model.EventModel;
import com.ixtania.Model.ServiceModel;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.HttpResponseAsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipInputStream;

public class RemRecController implements HttpResponseAsyncTask.OnAsyncRequestComplete {
	
	Context context;
	private DbHelperEpg db;
	ReferenceWraper referenceWraper;
	ArrayList<EpgModel> eventInsert = new ArrayList<EpgModel>();
	AlertDialog.Builder builder;
	BaseDialogFragment diaFrg;
	
	public RemRecController(Context context){
		this.context = context;
		referenceWraper = ReferenceWraper.getRefrenceWraper(context);
		builder = new AlertDialog.Builder(context);
	}
	
	/**
	 * Checks whether events exist in the database for the given day offset; if none exist and the
	 * network is available, starts fetching them from the api to update the database.
	 *
	 * @param dayDelta the day offset from today for which the events are checked
	 * @return 0 if there are no events and the network is available, 1 if there are no events and
	 *         no network, 2 if events are in the database, 3 otherwise
	 */
	public int checkAndUpdateDb(int dayDelta,FrgEpg.FetchListContent flc, FrgDialogChannels.FetchEventByServiceId febs,FrgRemRec.FetchEventByServiceIdNewEpg febsN, BaseFragmentHds frg, BaseDialogFragment diFrg){
		int flag = 0;
		Calendar calToday = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, dayDelta);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(calendar.getTime());
        String todayInString = sdf.format(calToday.getTime());
        db = new DbHelperEpg(context);
        this.diaFrg = diFrg;
		int c = db.checkEventOnDate(currentDate);
		if(c == 0 && referenceWraper.getuiHelperClass(context).isNetworkAvailable(context)){
		     if(Utilities.mFlagRRFirst){
				FetchEvents fe = new FetchEvents(dayDelta,flc,febs,febsN,frg);
			    fe.execute();
			    Utilities.mFlagRRFirst = false;
		     }
		     flag = 0;
		}else if(c == 0 && !referenceWraper.getuiHelperClass(context).isNetworkAvailable(context)){
			flag = 1;
		}
		else if(c > 0){
			flag = 2;
		}else{
			flag = 3;
		}
		return flag;
	}
	
	private void fetchEvent() {
		
	}

	
	/**
	 * <h1>FetchEvents</h1>
	 * <b>Description : </b> Async task that fetches the events from the api and saves them in the database. Afterwards it runs the passed task that loads the data from the database.
	 *
	 */
	public class FetchEvents extends AsyncTask<Void , Void, Boolean> {
		int dayNum = 0;
		FrgEpg.FetchListContent fc;
		FrgDialogChannels.FetchEventByServiceId fbs;
		FrgRemRec.FetchEventByServiceIdNewEpg febsN;
		BaseFragmentHds frg;
		
		public FetchEvents(int i, FrgEpg.FetchListContent flc, FrgDialogChannels.FetchEventByServiceId febs, FrgRemRec.FetchEventByServiceIdNewEpg febsn, BaseFragmentHds frg){
			dayNum = i;
			fc = flc;
			fbs = febs;
			febsN = febsn;
			this.frg = frg;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			String resEvent = null;
			ZipInputStream zip = null;
			
			try{
				
				db = new DbHelperEpg(context);
				
				URL url = new URL("http://mobileapp.acmetv.example/hma/api/1.0a/epg/events/"+dayNum+"/events.zip");
				Utilities.showLogCat("events.zip_Url:: "+url.toString());
				
				url.openConnection().connect();
				//this will be used to download the file
				InputStream input = new BufferedInputStream(url.openStream());
				zip = new ZipInputStream(input);

				//this will be used in reading the data from the internet
				byte data[] = new byte[1024];

				int count;
				         // the same stream is reused for the contents of each entry
				         ByteArrayOutputStream bos = new ByteArrayOutputStream();
				         while(zip.getNextEntry()!= null)
				         {
				              while ((count = zip.read(data, 0, data.length)) != -1)
				              {
				                  bos.write(data, 0, count);
				              }
				              resEvent = bos.toString();
				              bos.close();
				              bos.reset();
				              zip.closeEntry();
				         }
				         zip.close();
			
				        eventInsert.clear();
				        // Json model
				        Gson gson = new Gson();
				        JsonReader reader = new JsonReader(new StringReader(resEvent));
						List<ServiceModel> mList = gson.fromJson(reader,new TypeToken<List<ServiceModel>>() {}.getType());
						              
						for (ServiceModel server : mList) {
							List<EventModel> eventList = server.eventList;
							for (EventModel result : eventList) {
								String startDateTime = referenceWraper.getuiHelperClass(context).getDatetimeIn24hrs(result.startTime);
								int duration = Integer.parseInt(result.duration);
								EpgModel mEpgModel = new EpgModel(Integer.parseInt(server.serviceId), Integer.parseInt(server.channelId), Integer.parseInt(result.eventId), startDateTime , "" , duration/60 , result.title.trim() , result.groupType, result.groupKey, result.groupId);
							    eventInsert.add(mEpgModel);
							}
						}
						// Data base updation
						db.addEpg(eventInsert);
						db.close();
						success = true;
				        
				}catch(Exception e){
					Utilities.showLogCat("Exx:: "+e.toString());
					success = false;
				}finally{
					if(zip != null){
						try{
							zip.close();
						}catch(Exception ignored){
						}
					}
				}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			referenceWraper.getuiHelperClass(context).dismiss();
			if(result){
				try {
					// other data fetch
					if(fbs != null){
						fbs.execute();
					}else if(fc!=null){
						fc.execute();
					}else if(febsN!=null){
						febsN.execute();
					}
				} catch (Exception e) {
					Utilities.showLogCat("Exx:: "+e.toString());
				}
			}else{
				builder.setMessage("")
				.setTitle("");
				builder.setMessage(context.getString(R.string.ma_no_internet))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {								
								dialog.cancel();
								if(diaFrg != null)
								diaFrg.dismiss();
							}
						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
			}
		}//post execute 
		
	}// asyncTask class

	
	
	@Override
	public void onAsyncRespose(AsyncTaskResponse taskResponse) {
		
	}

	
}
