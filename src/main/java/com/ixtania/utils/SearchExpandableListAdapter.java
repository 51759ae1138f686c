/*
 * Backs an expandable list of search results, where each group is a section name and each child
 * row shows a channel icon, a title and up to four action buttons. Which buttons appear, and what
 * they do, depends on which section text the row's group name contains. The buttons open channel
 * or event detail dialogs, schedule a reminder through AlarmManager and record it in the EPG
 * database, send a remote record request whose XML reply is parsed in the background, or tune a
 * set-top box over Wi-Fi by sending digit key presses through the VNC helper in Utils. The dialog
 * and builder fields hold one alert at a time, so each new message dismisses a showing one first.
 * Three of the click handlers share a one-second debounce through mLastClickTime.
 */
package com.ixtania.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.fragments.FrgDialogChannels;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.fragments.FrgDialogSetSubscriber;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.SearchResultModel;
import com.ixtania.Parser.XMLParser;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.tataskytab.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.Utils;
import nds.tools.Remote.WiFiRemoteController;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SearchExpandableListAdapter extends BaseExpandableListAdapter {

	
	
	/**
	 * Preferences holding the DeviceAvailable flag, loaded in onClickWatchNow to choose between
	 * device discovery and sending keys directly.
	 */
	private SharedPreferences mPerfWiFiR;
	/**
	 * Wrapper set by descriptionAsynTask's constructor and used to show and dismiss that task's
	 * wait dialog.
	 */
	ReferenceWraper referenceWraper;
	/**
	 * Written by sendKey (false while sending, true after) and by the background tuning task,
	 * which reads it to decide whether to send the channel digits. Both writes happen on the
	 * task's worker thread.
	 */
	boolean success;
	private Context context;
	private List<String> groups;
	/**
	 * Rows keyed by group name. getChild and getChildrenCount look each name up from groups, so
	 * every name in groups must be a key here.
	 */
	private Map<String, List<SearchResultModel>> laptopCollections;
	private  NetworkInfo wifiStatus;
	private String iconPath;
	/**
	 * The single alert currently on screen. showMessage, onClickRemindMe and asyncRecordShow
	 * replace it after dismissing any that is showing.
	 */
	private AlertDialog dialog = null;
	private DbHelperEpg db;
	/**
	 * Shared builder. onClickRemindMe and asyncRecordShow configure it in place, while showMessage
	 * swaps in a fresh one each time.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Uptime in milliseconds of the last accepted click. It is shared, so a click on any debounced
	 * button within 1000 ms of another is dropped.
	 */
	private long mLastClickTime = 0;
	/**
	 * Wrapper reassigned in asyncRecordShow's constructor and used for that task's wait dialog.
	 */
	ReferenceWraper refrenceWraper;

	/**
	 * Stores the caller's list and map as they are, not copies, so the adapter reflects whatever
	 * they hold when the list redraws. The context must be an Activity, because rows and dialogs
	 * cast it to one.
	 */
	public SearchExpandableListAdapter(Context context,
			List<String> groups,Map<String, List<SearchResultModel>> laptopCollections,NetworkInfo mWifi) {
		this.context = context;
		this.laptopCollections = laptopCollections;
		this.groups = groups;
		this.wifiStatus = mWifi;
		this.db = new DbHelperEpg(this.context);
		this.builder = new AlertDialog.Builder(context);
		refrenceWraper = ReferenceWraper.getRefrenceWraper(context);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return laptopCollections.get(groups.get(groupPosition)).get(
				childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Reuses convertView when given one, so each section branch sets the visibility of all four
	 * buttons and rebinds their listeners rather than trusting the recycled row. The group name is
	 * tested with contains in the order Channel, Now Playing, Later Today, Coming Up, and the
	 * first match wins. A name matching none of them leaves the recycled row's title and buttons
	 * as they were.
	 */
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final SearchResultModel sModel = (SearchResultModel) getChild(
				groupPosition, childPosition);
		TextView item = null;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandlist_search_row,
					null);
		}
		// The channel icon is read from internal storage at that path plus the channel id plus
		// ".png", for example ".../42.png" for channel id 42.
		iconPath=Utilities.getInternalStoragePath(context)+"/";
		// The channel icon is expected at internal storage + "/" + channel id + ".png", and is set
		// only when that file exists. Otherwise the recycled row's icon is cleared.
		String temp =iconPath.concat(sModel.getChId()).concat(".png");
		ImageView chIcon = (ImageView) convertView.findViewById(R.id.img_search_chicon);
		// The white background shows behind the icon, and also behind the blank image when no icon
		// file exists.
		chIcon.setBackgroundColor(Color.WHITE);
		File myFile = new  File(temp);
		if(myFile.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(temp);
			chIcon.setImageBitmap(bitmap);
		}		
		else{
			chIcon.setImageDrawable(null);
		}
		
		//Show/Hide the button panel.
		Button btn_record_show = (Button) convertView.findViewById(R.id.btn_search_remrec);
		Button btn_more_info = (Button) convertView.findViewById(R.id.btn_search_moreinf);
		Button btn_WatchNow = (Button) convertView.findViewById(R.id.btn_search_watch);
		Button btn_remind = (Button) convertView.findViewById(R.id.btn_remindme);

		item = (TextView) convertView.findViewById(R.id.txt_serch_title);
		item.setTextColor(context.getResources().getColor(R.color.White));
		if(groups.get(groupPosition).contains("Channel")){
			item.setText(sModel.getChTitle()+" ");
			btn_record_show.setVisibility(View.GONE);
			btn_more_info.setVisibility(View.VISIBLE);
			btn_remind.setVisibility(View.GONE);
			btn_more_info.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					// Channel rows pass an empty event id, which makes onClickMoreInfo open the
					// channel dialog instead of the event dialog.
					onClickMoreInfo(sModel.getChId(), sModel.getSerId(), "", sModel.get_groupId(),sModel.get_groupKey(),sModel.get_groupType());
				}
			});
			btn_WatchNow.setVisibility(View.VISIBLE);
			btn_WatchNow.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onClickWatchNow(sModel.getChId());
				}

			});
		}
		else if(groups.get(groupPosition).contains("Now Playing")){
			item.setText(sModel.getEvntTitle()+" ");
			btn_more_info.setVisibility(View.VISIBLE);
			btn_remind.setVisibility(View.GONE);
			btn_more_info.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onClickMoreInfo(sModel.getChId(), sModel.getSerId(), sModel.getEvntId(), sModel.get_groupId(),sModel.get_groupKey(),sModel.get_groupType());
				}
			});
			// This global flag is set each time a Now Playing row is bound, not when a button is
			// pressed.
			Global.dayFlag = true;
			btn_WatchNow.setVisibility(View.VISIBLE);
			btn_WatchNow.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onClickWatchNow(sModel.getChId());
				}

			});
			btn_record_show.setVisibility(View.VISIBLE);
			btn_record_show.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickRemRec(sModel.getChId(),sModel.getSerId(),sModel.getEvntId());	
				}
			});
		}
		else if(groups.get(groupPosition).contains("Later Today")){
			item.setText(sModel.getEvntTitle()+" ");
			btn_WatchNow.setVisibility(View.GONE);
			btn_more_info.setVisibility(View.VISIBLE);
			btn_more_info.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onClickMoreInfo(sModel.getChId(), sModel.getSerId(), sModel.getEvntId(), sModel.get_groupId(),sModel.get_groupKey(),sModel.get_groupType());
				}
			});
			btn_record_show.setVisibility(View.VISIBLE);
			btn_record_show.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickRemRec(sModel.getChId(),sModel.getSerId(),sModel.getEvntId());
				}
			});
			btn_remind.setVisibility(View.VISIBLE);
			btn_remind.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					onClickRemindMe(sModel);
				}
			});
		}

		else if(groups.get(groupPosition).contains("Coming Up")){
			btn_WatchNow.setVisibility(View.GONE);
			btn_record_show.setVisibility(View.VISIBLE);
			btn_record_show.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickRemRec(sModel.getChId(),sModel.getSerId(),sModel.getEvntId());									
				}
			});
			btn_more_info.setVisibility(View.VISIBLE);
			btn_more_info.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onClickMoreInfo(sModel.getChId(), sModel.getSerId(), sModel.getEvntId(), sModel.get_groupId(),sModel.get_groupKey(),sModel.get_groupType());
				}
			});
			btn_remind.setVisibility(View.VISIBLE);
			btn_remind.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					onClickRemindMe(sModel);
				}
			});
			item.setText(sModel.getEvntTitle());
		}
		return convertView;
	}
	/**
	 * Schedules a one-time reminder broadcast for the event after the user confirms.
	 * Utilities.getReminderHoursMins must return text like "7:30 PM", which is split on ":" and
	 * then on a space. That example gives remHours 7, remMins 30 and intAM_PM Calendar.PM. The
	 * duplicate-check key joins the date text before the first space of getMoreInfoStartTime with
	 * hours, minutes and the AM/PM value, so a prefix "X" becomes "X7301". The event key is the
	 * channel id followed by the event id. Any parsing exception here is only logged.
	 */
	public void onClickRemindMe(final SearchResultModel searchResModel) {
		try
		{
			String startTime = searchResModel.getEvntStrtTime();			
			String ChId= searchResModel.getChId();
			final String eventId = searchResModel.getEvntId();

			String[] rH = Utilities.getReminderHoursMins(startTime).split(":");
			int remHours=Integer.parseInt(rH[0]);
			String[] rAP=rH[1].split(" ");
			final int remMins=Integer.parseInt(rAP[0]);
			if(rAP[1].equalsIgnoreCase("AM"))
				intAM_PM=Calendar.AM;
			else
				intAM_PM=Calendar.PM;

			final int dNum=searchResModel.getDayNum(startTime);
			startTime=Utilities.getMoreInfoStartTime(startTime);

			final String timeStamp=startTime.substring(0, startTime.indexOf(" "))+remHours+remMins+intAM_PM;
			final String eventStamp=ChId+eventId;
			final int remHrs=remHours;
			// A true result lets a new reminder be offered. Otherwise the user is told the alarm
			// is already set.
			if(db.getAlarmStatus(timeStamp,eventStamp))
			{
				
				builder.setMessage("").setTitle("Set Reminder on Tab");				
				builder.setMessage(searchResModel.getEvntTitle()+" On "+Utilities.getMoreInfoStartTime(searchResModel.getEvntStrtTime()))
				.setCancelable(false)
				.setPositiveButton("Remind Me",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// The calendar starts from the current moment, so the alarm lands on today
						// plus dNum days at the parsed time.
						final Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MINUTE,remMins);
						// HOUR takes 0 to 11, so 12 maps to 0 and AM_PM selects the half: 12 PM
						// becomes hour 0 PM, which is noon.
						calendar.set(Calendar.HOUR,remHrs % 12);
						calendar.set(Calendar.AM_PM, intAM_PM);
						calendar.add(Calendar.DATE, dNum);

						Intent intent = new Intent(context, AlarmReceiver.class);
						intent.putExtra("title", searchResModel.getEvntTitle());
						intent.putExtra("note", "Televista");

						// Using the event id as the request code gives each event its own
						// PendingIntent, so the event id must parse as an int. FLAG_UPDATE_CURRENT
						// replaces the extras when the same event is scheduled again.
						PendingIntent sender = PendingIntent.getBroadcast(context,Integer.parseInt(eventId), intent,PendingIntent.FLAG_UPDATE_CURRENT | 2);

						// Get the AlarmManager service
						Context context1 = context;
						AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
						// Saved only after the alarm is set, so a later getAlarmStatus check for
						// the same keys sends the user to the already-set message.
						db.saveAlarmDetails(timeStamp,eventStamp);
						dialog.cancel();
					}});
				builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}				
				 dialog = builder.show();
			}
			else
			{
				showMessage(context.getString(R.string.ma_msg_alarm_already_set));				
			}
		}
		catch(Exception ex)
		{
			Utilities.showLogCat("dateExx:1: " + ex.toString());
		}
		
	}
	public int getChildrenCount(int groupPosition) {
		return laptopCollections.get(groups.get(groupPosition)).size();
	}

	/**
	 * Calendar.AM or Calendar.PM from the most recent onClickRemindMe parse. The reminder dialog's
	 * positive button reads it when pressed.
	 */
	int intAM_PM=0;
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}


	public int getGroupCount() {
		return groups.size();
	}


	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Calls expandGroup on every bind, so each group shows expanded and stays expanded whenever it
	 * is redrawn. The parent must be the ExpandableListView.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String laptopName = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.expandlist_search_header_row, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.txt_serch_sec);
		ExpandableListView eLV = (ExpandableListView) parent;
		eLV.expandGroup(groupPosition);
		item.setText(laptopName);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Event handler for "More Info" button.
	 * @param chId
	 * @param serId
	 * @param evntId
	 */
	public void onClickMoreInfo(String chId, String serId,String evntId,String groupId,String groupKey,String groupType)
	{
		// Clicks less than one second after the last accepted click are ignored, and
		// mLastClickTime changes only when a click is accepted.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		// An empty event id marks a channel row and opens the channel dialog with just the channel
		// and service ids. The id must not be null.
		if(evntId.equals(""))
		{
			FrgDialogChannels popUpChannelDialog=new FrgDialogChannels();
			Bundle args=new Bundle();
			args.putString("CHANNEL_ID", chId);
			args.putString("SERVICE_ID", serId);
			popUpChannelDialog.setArguments(args);
			popUpChannelDialog.show(((Activity)context).getFragmentManager(),"");
		}
		else
		{
			// The flag is set before the event dialog is shown, so that dialog can see it from the
			// moment it opens.
			Utilities.flagSearchShare = true;
			FrgDialogMoreInfo popUpMoreInfoDialog=new FrgDialogMoreInfo();
			Bundle args=new Bundle();
			args.putString("SERVICE_ID", serId);
			args.putString("CH_ID", chId);
			args.putString("EVENT_ID", evntId);
			args.putString("GROUP_TYPE", groupType);
			args.putString("GROUP_KEY", groupKey);
			args.putString("GROUP_ID", groupId);
			popUpMoreInfoDialog.setArguments(args);
			popUpMoreInfoDialog.show(((Activity)context).getFragmentManager(),"");
		}
	}

	/**
	 * Event handler for "Rem/Rec" button.
	 * @param chId
	 * @param serviceId
	 * @param eventId
	 */
	public void onClickRemRec(String chId,String serviceId,String eventId)
	{
	    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
	        return;
	    }
	    mLastClickTime = SystemClock.elapsedRealtime();
	    
	    // Reads the preferences file named after the package in private mode (0).
	    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
	    String subId=null;

	    // A stored SUB_ID of "000" counts as no subscriber, the same as a missing value, so both
	    // lead to the subscriber dialog.
	    if(prefs.getString("SUB_ID", "").equalsIgnoreCase("000"))
	    {
	        subId="";
	    }
	    else
	    {
	        subId=prefs.getString("SUB_ID", "");
	    } 

	    if(isNetworkAvailable())
	    {
	        if(subId.equalsIgnoreCase(""))
	        {
	            // The dialog gets the service and event ids so it can carry on with the recording
	            // once a subscriber is entered.
	            FrgDialogSetSubscriber popUpSetSubscriberDialog=new FrgDialogSetSubscriber();
	            Bundle args=new Bundle();
	            args.putString("SERVICE_ID", serviceId);
	            args.putString("EVENT_ID", eventId);
	            popUpSetSubscriberDialog.setArguments(args);
	            popUpSetSubscriberDialog.show(((Activity)context).getFragmentManager(),"");
	        }
	        else 
	        {
	            asyncRecordShow ars = new asyncRecordShow(subId,serviceId,eventId);
	            ars.execute();
	        }
	    }
	    else
	    {
	        showMessage(context.getString(R.string.ma_no_internet));				
	    }

	}

	/**
	 * Returns true if any network in getAllNetworkInfo reports CONNECTED, whatever its type. A
	 * null array yields false.
	 */
	public boolean isNetworkAvailable()
	{
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = manager.getAllNetworkInfo();
		if (info != null)
		{
			for(int i=0; i < info.length ; i++)	{				
				if (info[i].getState() == NetworkInfo.State.CONNECTED)	{
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Tuning needs Wi-Fi in particular, unlike onClickRemRec, which accepts any connected network.
	 */
	public void onClickWatchNow(String chStr)
	{
	    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
	    mLastClickTime = SystemClock.elapsedRealtime();
	    
		ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected())
		{
			Global.configure=true;
			mPerfWiFiR = this.context.getSharedPreferences("MyPrefWiFiR", Context.MODE_PRIVATE);
			// Without a known device, the channel string is queued on the remote controller to
			// send after discovery, and the browse screen is opened to find a device.
			if(!mPerfWiFiR.getBoolean("DeviceAvailable", false))
			{
				WiFiRemoteController.getInstance(this.context).setKeyToBeSentAfterDiscovery(chStr);				
				Intent i = new Intent(context, BrowseActivity.class);
				context.startActivity(i);
			}
			else
			{			
				// With a device known, a background task first checks Utils.urlip over HTTP and
				// then types the channel digits.
				new descriptionAsynTask(Utils.urlip,context,chStr).execute();
			}
		}
		else {
		    showMessage(context.getString(R.string.ma_no_wifi_2002));
		}					
	}

	/**
	 * Builds a fresh builder each time, so buttons from earlier dialogs do not carry over. The
	 * message has a single OK button that closes it.
	 */
	public void showMessage(String msg)
	{
		if (dialog != null && dialog.isShowing()) {
		      dialog.dismiss();
		  }
		
		builder=new AlertDialog.Builder(context);
		builder.setMessage("").setTitle("");
		builder.setMessage(msg).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}});

		 dialog = builder.show();
		// The message view exists only once the dialog is shown, so centring is applied after
		// builder.show.
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);		
		messageText.setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Runs the Watch Now tuning off the UI thread behind a wait dialog. It first makes a GET to
	 * the given url and sends key presses only after a 200 reply, so the reply body serves only as
	 * a check that the device answers. doInBackground returns true exactly when that reply was
	 * 200, even if sending keys failed, which it records separately in keysFailed.
	 */
	private class descriptionAsynTask extends AsyncTask<Void, Void, Boolean> {


		private InputStream is = null;
		private String json = "";
		private String url = "";
		private Context ctx;
		private String chStr;
		private int responseCode;
		private boolean keysFailed;
		private static final int mTIMEOUT_VALUE=10000;

		public descriptionAsynTask(String url, Context cntx,String chStr) {
			this.url = url;
			this.ctx = cntx;
			this.chStr=chStr;
			// The outer referenceWraper field is replaced here and then used by onPreExecute and
			// onPostExecute.
			referenceWraper = ReferenceWraper.getRefrenceWraper(cntx);

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			referenceWraper.getuiHelperClass(ctx).showMyWaitDialog(ctx);
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {

				URL obj = new URL(url);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();
				// The connect and each read are bounded, at 10 s apiece.
				con.setConnectTimeout(mTIMEOUT_VALUE);
				con.setReadTimeout(mTIMEOUT_VALUE);
				con.setRequestMethod("GET");
				//add request header
				con.setRequestProperty("User-Agent", "Mozilla/5.0");
				responseCode = con.getResponseCode();				
				if (responseCode == HttpURLConnection.HTTP_OK) { // 200
					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String inputLine;
					StringBuffer response = new StringBuffer();

					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					in.close();					
					response.toString();
					try
					{
						// Three-digit channel numbers are prefixed with a 0 key press
						if (chStr.length()==3)
						{
							pressKey(0);							
						}
						else
						{
							success=true;
						}
						// A 500 ms pause separates the prefix key, or the start, from the first
						// digit.
						addInterval();

						if(success)
						{
							for (int i=0;i<chStr.length();i++)
							{
								// Each character of the channel string must be a decimal digit.
								// Anything else throws, and the catch below has onPostExecute show
								// the STB/Wi-Fi message. For example, "105" sends KEY_0 (the
								// three-digit prefix), then KEY_1, KEY_0 and KEY_5, with a 500 ms
								// pause after each, about 2 s in total.
								int temp=Integer.parseInt(chStr.substring(i,i+1));
								Utilities.showLogCat(" ::temp:: " + temp);
								pressKey(temp);
								addInterval();
							}
						}
					}
					catch(Exception ex)
					{
						Utilities.showLogCat("exx:: " + ex.toString());
						keysFailed=true;
					}
					return true;                        
				} else {
					Utilities.showLogCat("GET request not worked");
					return false;
				}		


			}
			catch (Exception e) {
				Utilities.showLogCat(url + " ::Exx:GET: " + e.toString());				
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {			

			// The wait dialog is closed before any message, so the message is not covered by it.
			if(referenceWraper.getuiHelperClass(ctx).isRunning())
			{
				referenceWraper.getuiHelperClass(ctx).dismiss();
			}
			if(result){
				if (responseCode==HttpURLConnection.HTTP_OK)
				{
					Utilities.showLogCat(url + " ::iffff:: " + responseCode);																						
					// After a 200 reply, a message appears only when sending keys failed. A
					// successful tune shows nothing.
					if(keysFailed)
					{
						showMessage("Please Check your STB/Wi-Fi Connection");						
					}				

				}
				else
				{
					Utilities.showLogCat("elseeee:: " + responseCode);
					Utils.closeVNC();
					showMessage("Please Check your STB/Wi-Fi Connection");
				}
			}
			else{
				Utils.closeVNC();
				showMessage("Please Check your STB/Wi-Fi Connection");			
			}
		}

	}

	/**
	 * Resolves Utils.hostAddress and probes it with a 2000 ms timeout. An unknown host or an I/O
	 * error returns false.
	 */
	protected boolean isReachable() {
		boolean isReacable=false;
		try {
			InetAddress _iAddress=InetAddress.getByName(Utils.hostAddress);
			isReacable =_iAddress.isReachable(2000);

		} catch (UnknownHostException e) { isReacable=false;
		e.printStackTrace();} 
		catch (IOException e) { isReacable=false;
		e.printStackTrace();}
		return isReacable;
	}
	/**
	 * Sends the key named "KEY_" plus the index, so 7 sends "KEY_7". An index outside 0 to 9
	 * matches no entry and sends nothing.
	 */
	public void pressKey(final int keyIndex)
	{
		Utilities.showLogCat(" ::pressKey:: " + keyIndex);
		String[] key_array = new String[]
				{
				"KEY_0",
				"KEY_1",
				"KEY_2",
				"KEY_3",
				"KEY_4",
				"KEY_5",
				"KEY_6",
				"KEY_7",
				"KEY_8",
				"KEY_9"
				};

		for(int i=0;i<=9;i++)
		{
			String temp = key_array[i];		   
			if(keyIndex == i)				
				sendKey(temp);			
		}

	}

	/**
	 * Sends a fixed string first and then the mapped key code. If that send reports failure, the
	 * VNC link is reopened with Utils.hostAddress and Utils.urlport and the key is sent once more.
	 * success is false only while this runs.
	 */
	public void sendKey(final String key)
	{
		success=false;			
		Utils.jvnc.sendKeys("DeadBeef");
		if(!Utils.jvnc.sendKeys(getParsedKeyCode(key))){				
			Utils.initVNC(Utils.hostAddress, Integer.parseInt(Utils.urlport), null,false);
			Utils.jvnc.sendKeys(getParsedKeyCode(key));				
		}
		success=true;				


	}
	/**
	 * Parses KeyMapper.xml from the assets on each call and returns the KEYBINDING of the first
	 * AREA element whose HREF equals the key name, or null when none matches. Parse and read
	 * errors are only printed, leaving dom null.
	 */
	public String getParsedKeyCode(String key)
	{
		Document dom=null;
		InputStream in = null;
		try {			
			in = context.getAssets().open("KeyMapper.xml");
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			dom = db.parse(in);

		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (in != null)
				try { in.close(); } catch (IOException ioe) { }
		}

		NodeList nl=dom.getDocumentElement().getElementsByTagName("AREA");
		if (nl != null && nl.getLength() > 0) {

			for (int i = 0; i < nl.getLength(); i++) {								
				Element el = (Element) nl.item(i);
				String href=el.getAttribute("HREF");
				if(href.equals(key))
					return el.getAttribute("KEYBINDING");
			}
		}


		return null;
	}

	/**
	 * Added 500ms as the interval for keypad simulation.
	 */
	public void addInterval()
	{		
		// Blocks the calling thread, which in the shown code is always the tuning task's
		// doInBackground. An interrupt only cuts the pause short.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Sends a record request for the given subscriber, service and event ids on a worker thread
	 * and then shows the server's reply message.
	 */
	public class asyncRecordShow extends AsyncTask<Void, Void, Byte>{

		String subid,srvId,evntId,response,msg;

		public asyncRecordShow(String subid,String serviceId,String evntId)
		{		
			this.subid=subid;
			this.srvId=serviceId;
			this.evntId=evntId;
			refrenceWraper = ReferenceWraper.getRefrenceWraper(context);
		}
		
		
		
		@Override
		protected void onPreExecute() {
			refrenceWraper.getuiHelperClass(context)
			.showMyWaitDialog(context);					
			super.onPreExecute();
		}



		@Override
		protected Byte doInBackground(Void... arg0) {

			XMLParser parser = new XMLParser();
			// The subscriber, service and event ids go into fixed positions of the record path,
			// with the event id naming the .xml file.
			String url="https://" + XMLParser.XML_API_HOST + "/tsky/api/0_5/record/42/"+subid+"/99/"+srvId+"/0/"+evntId+".xml";
			String xml = parser.getXmlFromUrl(url);	
			Document doc = parser.getDomElement(xml);
			// The reply is expected to hold a recordRes element whose res and msg children become
			// the status and the text shown later.
			Element e=(Element) doc.getElementsByTagName("recordRes").item(0);
			response=parser.getValue(e, "res");
			msg=parser.getValue(e,"msg");
			if(refrenceWraper.getuiHelperClass(context).isRunning())
			{
				refrenceWraper.getuiHelperClass(context).dismiss();
			}
			return null;
		}



		@Override
		protected void onPostExecute(Byte result) {			
			if (dialog != null && dialog.isShowing()) {
			      dialog.dismiss();
			  }
			// Either way the server's msg text is shown with an OK button. The status in res is
			// only compared here.
			if(response.equalsIgnoreCase("OK"))
			{
				builder.setMessage(msg).setTitle("");
				builder.setMessage(msg).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}});

			}
			else
			{
				builder.setMessage(msg).setTitle("");
				builder.setMessage(msg).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}});
			}

			 dialog = builder.show();
		}

	}

}
