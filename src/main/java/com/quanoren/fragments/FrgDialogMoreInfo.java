/*
 * Shows a programme-guide event's details in a dialog and wires its action buttons. onCreateView
 * reads channel, service, event and group ids from the arguments and posts GetMoreInfo 100 ms
 * later. GetMoreInfo fetches and parses the event in the background, fills the views, and attaches
 * listeners for watch-now, reminder, record, review and share. Watch-now checks the box URL with
 * descriptionAsynTask, which then types the channel number as digit key presses. Record and series
 * buttons send a booking GET through seriesAsynTask. The mFlag field keeps a second watch-now task
 * from starting until the running one finishes.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.Main;
import com.ixtania.Model.MoreInfoModel;
import com.ixtania.Parser.MoreInfoJsonParser;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.AlarmReceiver;
import com.ixtania.utils.Global;
import com.ixtania.utils.HttpResponseAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.Utils;
import nds.tools.Remote.WiFiRemoteController;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implements the async-response callback so it can be the listener for the who's-watching request;
 * onAsyncRespose ignores the result.
 */
public class FrgDialogMoreInfo extends BaseDialogFragment implements HttpResponseAsyncTask.OnAsyncRequestComplete {
    ReferenceWraper referenceWraper;
	/**
	 * Views are looked up in onCreateView, but most listeners are attached only after GetMoreInfo
	 * succeeds, so those buttons do nothing until then.
	 */
	Button btn_reminder, btnDismiss, btn_review, btn_tbuzz, btn_fb_share, btn_share, btn_record, btn_twit_share;
	ImageView chImage;
	TextView event_tv, time_info_tv, duration_tv, desc_tv;
	FrameLayout frmMoreInfo;
	MoreInfoJsonParser mInfo;
	/**
	 * Filled from the CH_ID, SERVICE_ID and EVENT_ID arguments; servId and evntId go into booking
	 * URLs, chId into the event fetch and the logo file name.
	 */
	String servId, chId, evntId;
	Button btn_watchNow;
    Button mBtn_rec_series;
	SharedPreferences prefs;
	/**
	 * sendKey sets success; dispAlert is false while displayAlert's dialog is open and set back to
	 * true on OK.
	 */
	boolean success=false,dispAlert=true, showShare=true;
    /**
     * Static, so it is shared by every instance; a watch-now click clears it.
     */
    public static boolean mFlagWatchnow=true;
    /**
     * Private preference file holding DeviceAvailable and STBUrl, both read in the watch-now
     * listener.
     */
    private SharedPreferences mPerf;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate, before the dialog is built, for the no-title style and theme to
		// apply.
		setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
	}
    /**
     * Group fields from the arguments; onCreateView replaces null with "" before they are compared
     * or put in the series URL.
     */
    String group_type;
    String group_key;
    String group_gi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_more_info, container, false);
        // Opened before any listener runs; the watch-now handler reads it without a null check.
        mPerf = getActivity().getSharedPreferences("MyPrefWiFiR", Context.MODE_PRIVATE);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the inflated layout show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
        LinearLayout line_tv=(LinearLayout)rootView.findViewById(R.id.line_ch_logo);
        line_tv.setBackgroundColor(Color.WHITE);
        // Preference file named after the package; the share buttons read IS_FB_LOGIN and
        // IS_TWIT_LOGIN from it.
        prefs=getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        
        // Arguments are required; b is used without a null check.
        Bundle b = getArguments();
		chId = b.getString("CH_ID");
		servId = b.getString("SERVICE_ID");
		evntId = b.getString("EVENT_ID");

        group_type = b.getString("GROUP_TYPE");
        group_key = b.getString("GROUP_KEY");
        group_gi = b.getString("GROUP_ID");

		frmMoreInfo=(FrameLayout)rootView.findViewById(R.id.frm_moreinfo); 
		btnDismiss= (Button) rootView.findViewById(R.id.btn_close_moreinfo);
		chImage = (ImageView) rootView.findViewById(R.id.img_chennal);
		event_tv = (TextView) rootView.findViewById(R.id.txt_eventName);
		time_info_tv = (TextView) rootView.findViewById(R.id.txt_time_info);
		duration_tv = (TextView) rootView.findViewById(R.id.txt_duration);
		desc_tv = (TextView) rootView.findViewById(R.id.txt_desc);
		btn_review=(Button) rootView.findViewById(R.id.btn_review);
		btn_tbuzz=(Button) rootView.findViewById(R.id.btn_tbuzz);
		btn_watchNow=(Button) rootView.findViewById(R.id.btn_watch_now);
		btn_record = (Button) rootView.findViewById(R.id.btn_record);
		btn_reminder = (Button) rootView.findViewById(R.id.btn_remind);
        mBtn_rec_series = (Button)rootView.findViewById(R.id.btn_rec_series);

		event_tv.setTextColor(getResources().getColor(R.color.White));
		desc_tv.setTextColor(getResources().getColor(R.color.White));
		time_info_tv.setTextColor(getResources().getColor(R.color.White));
		duration_tv.setTextColor(getResources().getColor(R.color.White));

        try {
            // Nulls become "" so the equals calls below cannot throw.
            if (group_type == null) {
                group_type = "";
            }
            if (group_key == null) {
                group_key = "";
            }
            if (group_gi == null) {
                group_gi = "";
            }
            // Series recording is disabled when type or key is empty or the group id is exactly
            // "0". For example, type "S", key "K" and id "" leaves it enabled, because only "0" is
            // tested for the id.
            if (group_type.equals("") || group_key.equals("") || group_gi.equals("0")) {
                mBtn_rec_series.setAlpha(0.3f);
                mBtn_rec_series.setOnClickListener(null);
                mBtn_rec_series.setClickable(false);
            } else {
                mBtn_rec_series.setAlpha(1f);
                mBtn_rec_series.setClickable(true);
                mBtn_rec_series.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        if (cd.isConnectingToInternet()) {
                            // Only spaces are escaped, as %20; every other character of the ids is
                            // sent as it is.
                            String url_epgDetails = ("https://api.example/RemoteBooking/record?appId=5&subId=" + AppPreferenceManager.getInstance().getSubscriberId() + "&serviceId=" + servId + "&eventId=" + evntId +
                                    "&groupKey=" + group_key + "&groupType=" + group_type + "&groupId=" + group_gi).replaceAll(" ", "%20");
                            seriesAsynTask task = new seriesAsynTask(getActivity(), url_epgDetails);
                            task.execute();
                        } else {
                            // Offline: shows the no-internet message with its code, and no request
                            // is made.
                            ReferenceWraper.getRefrenceWraper(getActivity()).getuiHelperClass(getActivity()).showMessage(getActivity().getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
                        }
                    }
                });
            }
        }catch(Exception e){
            // Any setup failure here is only logged, which leaves the series button as laid out.
            Utilities.showLogCat("Exx:: " + e.toString());
        }
		// Hidden until GetMoreInfo.onPostExecute succeeds and makes it visible.
		frmMoreInfo.setVisibility(View.INVISIBLE);
		btnDismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_fb_share=(Button)rootView.findViewById(R.id.btn_share_fb);
		btn_twit_share=(Button)rootView.findViewById(R.id.btn_share_twit);
		
		// The Handler is bound to the main looper, so execute runs on the UI thread, as AsyncTask
		// requires, 100 ms after the view is built.
		final GetMoreInfo gmi = new GetMoreInfo(servId, chId,evntId);
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				gmi.execute();
			}
		},100);
		btn_share = (Button) rootView.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
			}
		});

		return rootView;
	}
	/**
	 * Checks that the box answers a GET, then, still on the background thread, types the channel
	 * held in v's tag as one key press per digit. The alert or follow-up call is chosen in
	 * onPostExecute.
	 */
	private class descriptionAsynTask extends AsyncTask<Void, Void, Boolean> {
		private InputStream is = null;
		private String json = "";
		private int responseCode;
		private View v;
		private String url = "";
		public descriptionAsynTask(String u, View v) {
			super();
			this.url = u;
			this.v = v;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The wait dialog is dismissed in onPostExecute, whatever the result.
			referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());

		}
		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				URL obj = new URL(url);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();
				// Each timeout is 10 seconds, so an unreachable box fails after about that long
				// and not after the system default.
				con.setConnectTimeout(mTIMEOUT_VALUE);
				con.setReadTimeout(mTIMEOUT_VALUE);
				con.setRequestMethod("GET");
				con.setRequestProperty("User-Agent", "Mozilla/5.0");
				responseCode = con.getResponseCode();
				// Only HTTP 200 reads the body and sends keys; any other code falls through and
				// returns false.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String inputLine;
					StringBuffer response = new StringBuffer();

					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					in.close();
					json = response.toString();
					String chStr = (String) v.getTag();
					try {
						String cstr = chStr;
						// Three-digit channels are padded to four. For example, "105" becomes
						// "0105" and sends keys 0, 1, 0, 5. Other lengths are sent unchanged.
						if (chStr.length() == 3) {
							cstr = "0" + cstr;
						}
						// A 500 ms pause comes before the first digit and after each one, so a
						// four-digit channel blocks for 2.5 s in total.
						addInterval();
						for (int i = 0; i < cstr.length(); i++) {
							String chNum = cstr.substring(i, i + 1);
							// A non-digit character throws here; the catch below stops the
							// remaining digits, but the method still returns true.
							int temp = Integer.parseInt(chNum);
							Utilities.showLogCat(chStr + " ::temp:<<11: " + temp);
							pressKey(temp);
							addInterval();
						}
					} catch (Exception e) {
						Utilities.showLogCat("isReachableExx:: " + e.toString());
					}
					// Returns true after a 200 response even if sending keys failed.
					return true;
				} else {
					Utilities.showLogCat("GET request not worked");
				}
			} catch (Exception e) {
				Utilities.showLogCat("Exx:GET: " + e.toString());
				return false;
			}
			return false;
		}
		/**
		 * Runs on the UI thread: it closes the wait dialog, then either reports the tuned channel
		 * or handles the failure.
		 */
		protected void onPostExecute(Boolean result) {
			try {
				if (referenceWraper.getuiHelperClass(getActivity()).isRunning()) {
					referenceWraper.getuiHelperClass(getActivity()).dismiss();
				}
			} catch (Exception e) {
				Utilities.showLogCat("Exx:: " + e.toString());
			}
			if (result) {
				if (responseCode == 200) {
					String chStr = (String) v.getTag();
					try {
						String cstr = chStr;
						if (chStr.length() == 3) {
							cstr = "0" + cstr;
						}
						// The who's-watching call uses the same padded channel string and runs
						// only when the social feature flag is on.
						if (AppPreferenceManager.getInstance().getSocialActiveBoolean()) {
							whosWatchingApiCallForChannel(cstr);
						}
					} catch (Exception e) {
						Utilities.showLogCat("isReachableExx:: " + e.toString());
					}
				} else {
					Utilities.showLogCat("elseeee:: " + responseCode);

					Utils.closeVNC();

					displayAlert("Please Check your STB/Wi-Fi Connection");

				}
			} else {
				// An empty URL means no box address was known, so the device browse screen opens.
				// Any other failure closes the remote session and shows a connection alert.
				if (url.equals("")) {
					Intent intent = new Intent(getActivity(), BrowseActivity.class);
					intent.putExtra("LAUNCH_ACTIVITY_FOR", "LAUNCH_NOTHING");
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}else {

					Utils.closeVNC();

					displayAlert("Please Check your STB/Wi-Fi Connection");

				}
			}
			// Lets the watch-now listener start another task.
			mFlag = true;
		}
	}
	/**
	 * Guards watch-now against overlapping tasks: the click sets it false and
	 * descriptionAsynTask.onPostExecute sets it back to true.
	 */
	private boolean mFlag = true;
	/**
	 * Milliseconds, used for both the connect and read timeouts.
	 */
	private static final int mTIMEOUT_VALUE = 10000;
	protected static int HELLO_ID = 1;
	/**
	 * Sends one booking GET, used by both the series and record buttons, and shows the server's
	 * msg field to the user.
	 */
	private class seriesAsynTask extends AsyncTask<Void, Void, Boolean> {
		private Context _context;
		private InputStream is = null;
		private String json = "";
		private String url = "";
		private ReferenceWraper referenceWraper;
		public seriesAsynTask(Context _context,String u) {
			super();
			this._context = _context;
			this.url = u;
			this.referenceWraper =ReferenceWraper.getRefrenceWraper(_context);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the wait dialog only if one is not already up, so a second booking tap does
			// not stack dialogs.
			if (!referenceWraper.getuiHelperClass(_context).isRunning()) {
				referenceWraper.getuiHelperClass(_context).showMyWaitDialog(_context);
			}
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			DefaultHttpClient httpClient = null;
			try {
				Utilities.showLogCat("url ::" + url);
				httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// Reads the body line by line with a tiny 8-char buffer, adding a newline after
				// each line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();
				return true;
			} catch (Exception ee) {
				Utilities.showLogCat("Exx:: " + ee.toString());
				return false;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (referenceWraper.getuiHelperClass(_context).isRunning()) {
					referenceWraper.getuiHelperClass(_context).dismiss();
				}

				if (result) {

					// Expects a JSON object with string keys status and msg. If either is missing,
					// a JSONException is logged and no message is shown, though the wait dialog is
					// already closed.
					JSONObject job = new JSONObject(json);
					String status = job.getString("status");
					String msg = job.getString("msg");


					ReferenceWraper.getRefrenceWraper(_context).getuiHelperClass(_context).showMessage(msg, "", "", _context);

					Utilities.showLogCat(status + " <000:Response: " + msg);
				}
				else {
					// Network or read failure shows the generic unable-to-process message.
					ReferenceWraper.getRefrenceWraper(_context).getuiHelperClass(_context).showMessage(_context.getString(R.string.ma_unable_to_process), "", "", _context);
				}
			} catch (JSONException e) {
				Utilities.showLogCat(" :Ex: " + e.toString());

			}
		}

	}
	/**
	 * Loads one event in doInBackground and, in onPostExecute, binds it to the views and attaches
	 * the button listeners. Fields set in the background are read later by those listeners.
	 */
	public class GetMoreInfo extends AsyncTask<Void, Void, Boolean> {

		private String serId;
		private String ChId;
		private String eventId;
		MoreInfoJsonParser mInfo;
		MoreInfoModel moreInfo;
		String imdbUrl, tBuzzUrl, startTime, programmeName, duration,channelId;
		/**
		 * dNum is the day offset added to the reminder date; intAM_PM holds Calendar.AM or
		 * Calendar.PM; remHours and remMins come from the reminder time string.
		 */
		int dNum = 0,intAM_PM,remHours,remMins;
		String[] remHoursMins, remMinAmPm;
		boolean setReminder = false,setWatchNow=false;
		String amPm;

		public GetMoreInfo(String serId, String chId, String evntId) {
			this.serId = serId;
			this.ChId = chId;
			this.eventId = evntId;
		}

		@Override
		protected void onPreExecute() {
			referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				// Fetches the event JSON by channel and event id; any network or parse failure
				// ends up in the catch and returns false.
				String strEventUrl = CustomHttpClient.executeHttpGet("http://api.example/hma/api/1.0a/epg/"+ ChId+"/"+eventId+".json", false);
				mInfo = new MoreInfoJsonParser(getActivity().getApplicationContext(), strEventUrl);
				moreInfo = mInfo.getMoreInfo();
				programmeName = moreInfo.getTitle();
				String eventStartTime = moreInfo.getStartTime();
				// The channel id stored as the tag is what the watch-now click later reads through
				// v.getTag for discovery and for key presses.
				btn_watchNow.setTag(ChId);
				dNum = moreInfo.getDayNum();

				// Check whether the programme is live.
				this.setWatchNow=referenceWraper.getuiHelperClass(getActivity()).getCompareTime(moreInfo.getStartTime24hrs(), moreInfo.getEndTime24hrs());

				this.startTime = referenceWraper.getuiHelperClass(getActivity()).getMoreInfoStartTime(eventStartTime);
				imdbUrl = moreInfo.getImdbUrl();
				tBuzzUrl = moreInfo.getTbuzzUrl();
				dNum = moreInfo.getDayNum();
				setReminder = referenceWraper.getuiHelperClass(getActivity()).getReminderStatus(moreInfo.getStartTime());
				// Expects "h:mm AM" style text. For example, "9:30 PM" splits to "9" and "30 PM",
				// giving remHours 9, remMins 30 and amPm "PM". Any other shape throws and the task
				// returns false.
				remHoursMins = referenceWraper.getuiHelperClass(getActivity()).getReminderHoursMins(moreInfo.getStartTime()).split(":");
				remHours = Integer.parseInt(remHoursMins[0]);
				remMinAmPm = remHoursMins[1].split(" ");
				remMins = Integer.parseInt(remMinAmPm[0]);
				amPm = remMinAmPm[1];

				// Only AM (any case) maps to Calendar.AM; every other suffix is treated as PM.
				if(amPm.equalsIgnoreCase("AM"))
				{
					intAM_PM=Calendar.AM;
				}
				else
				{
					intAM_PM=Calendar.PM;
				}

				return true;
			} catch (Exception e) {
				Utilities.showLogCat("MoreInfoExx:: "+e.toString());
				return false;
			}
		}

		@Override
		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		protected void onPostExecute(Boolean result) {
			// getActivity is checked because the fragment may have been detached by the time the
			// fetch completes.
			if (result && getActivity() != null) {
				Utilities.showLogCat("MoreInfo::true:: "+result);
				// The logo is read from a file named after the channel id in internal storage; if
				// it cannot be decoded, createFromPath returns null and the image is cleared.
				chImage.setImageDrawable(Drawable.createFromPath(Utilities.getInternalStoragePath(getActivity().getApplicationContext()) + "/" + ChId + ".png"));
				event_tv.setText(programmeName);
				desc_tv.setText(moreInfo.getDesc());
				time_info_tv.setText(startTime);
				// Duration is treated as seconds and divided with integer division; for example,
				// 5400 shows "90 mins".
				duration_tv.setText((moreInfo.getDuration() / 60)+" mins");


				// Watch-now works only for a live programme while the global day flag is set;
				// otherwise the button is dimmed and has no listener.
				if(setWatchNow && Global.dayFlag) {
					btn_watchNow.setOnClickListener(new OnClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onClick(View v) {

                            mFlagWatchnow=false;
                            Utilities.mFlagTransferFirstLaunch=false;
                            Utilities.mFlagTransferFirstLaunch2=false;

                            // Without Wi-Fi nothing is sent and the no-Wi-Fi message is shown
                            // instead.
                            if (referenceWraper.getuiHelperClass(getActivity()).isWiFiAvailable(getActivity())) {

                                Global.configure = true;

                                // No known device yet: discover it first and send the channel afterwards.
                                if (!mPerf.getBoolean("DeviceAvailable",false)) {

                                    WiFiRemoteController.getInstance(getActivity()).setKeyToBeSentAfterDiscovery((String) v.getTag());
                                    Intent intent = new Intent(getActivity().getApplicationContext(), BrowseActivity.class);
                                    startActivity(intent);

                                } else {

                                    //Do a Call to URL api and check for connectivity.
                                    try {
                                        String url;
                                        // Taps while a task is running are ignored until
                                        // descriptionAsynTask.onPostExecute resets mFlag.
                                        if (mFlag) {
                                            mFlag = false;
                                            // The address found at runtime wins over the saved
                                            // STBUrl; if both are empty, the task gets "" and its
                                            // URL constructor fails, which opens the browse
                                            // screen.
                                            if (Utils.urlip.equals("")) {
                                                url = mPerf.getString("STBUrl", "");
                                            } else {
                                                url = Utils.urlip;
                                            }
                                            Utilities.showLogCat(mPerf.getString("STBUrl", "") + " ::url::4 " + url);
                                            new descriptionAsynTask(url, v).execute(new Void[0]);

                                        }
                                    } catch (Exception e) {
                                        Utilities.showLogCat("urlExx:: " + e.toString());
                                    }
                                }
                            }
                            else {
                                referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_wifi_2002), "", "", getActivity());
                            }


						}
					});
				}
				else {
					// Dimmed and listener removed, so taps do nothing.
					referenceWraper.getuiHelperClass(getActivity()).setAlphaAnim(btn_watchNow, 0.3f);
					btn_watchNow.setOnClickListener(null);
				}

				if(setReminder) {
					btn_reminder.setOnClickListener(new OnClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onClick(View v) {
							// Key for the stored alarm: the first word of startTime followed by
							// hour, minute and AM/PM. For example, 9:30 PM appends "9301", since
							// Calendar.PM is 1.
							String timeStamp = startTime.substring(0, startTime.indexOf(" "))
									+ remHours + remMins + intAM_PM;
							String eventStamp = ChId + eventId;
							// A true status is taken to mean no alarm is stored yet for this time
							// and event; false shows the already-set message.
							if (((MainActivityHds) getActivity()).db
									.getAlarmStatus(timeStamp, eventStamp)) {

								((MainActivityHds) getActivity()).builder.setMessage("")
										.setTitle("Set Reminder on Tab");
								((MainActivityHds) getActivity()).builder.setMessage(programmeName + " On "+referenceWraper.getuiHelperClass(getActivity()).getMoreInfoStartTime(moreInfo.getStartTime())).setCancelable(false).setPositiveButton("Remind Me",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												// Starts from the current moment and replaces
												// second, minute, hour and AM/PM; milliseconds are
												// kept from now.
												Calendar calendar = java.util.Calendar.getInstance();
												calendar.set(Calendar.SECOND, 0);
												calendar.set(Calendar.MINUTE, remMins);
												// Calendar.HOUR takes 0–11, so 12 becomes 0 and
												// AM_PM picks the half of the day.
												calendar.set(Calendar.HOUR, remHours % 12);
												calendar.set(Calendar.AM_PM, intAM_PM);

												// The reminder fires two minutes before the programme starts.
												calendar.add(Calendar.MINUTE,-2);
												calendar.add(Calendar.DATE, dNum);

												Intent intent = new Intent(getActivity().getApplicationContext(), AlarmReceiver.class);
												intent.putExtra("title", programmeName);
												intent.putExtra("note", "StreamBox");
												// The event id, which must parse as an int, is the
												// request code, so each event has one pending intent
												// whose extras are replaced on a repeat.
												PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(), Integer.parseInt(eventId), intent, PendingIntent.FLAG_UPDATE_CURRENT | 2);
												AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
												// RTC_WAKEUP fires at wall-clock time and wakes the
												// device.
												am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
												((MainActivityHds) getActivity()).db.saveAlarmDetails(timeStamp, eventStamp);
												// The reminder is saved under timeStamp and
												// eventStamp just before this cancel, so the next
												// tap for the same event shows the already-set
												// message.
												dialog.cancel();
											}
										});
								((MainActivityHds) getActivity()).builder.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {

												dialog.cancel();
											}
										});
								((MainActivityHds) getActivity()).builder.show();
							} else {
								referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_msg_alarm_already_set), "", "", getActivity());
							}
						}
					});
				} else {
					// No reminder allowed: listener removed and button dimmed.
					btn_reminder.setOnClickListener(null);
					referenceWraper.getuiHelperClass(getActivity()).setAlphaAnim(btn_reminder, 0.3f);
				}
				
				// Books only this event: the group parameters are sent empty, unlike the series
				// button.
				btn_record.setOnClickListener(new OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {
						ConnectionDetector cd = new ConnectionDetector(getActivity());
						if (cd.isConnectingToInternet()) {
							String url_epgDetails = ("https://api.example/RemoteBooking/record?appId=5&subId=" + AppPreferenceManager.getInstance().getSubscriberId() + "&serviceId=" + servId + "&eventId="
									+ evntId + "&groupKey=" + "&groupType=" + "&groupId=").replaceAll(" ", "%20");
							seriesAsynTask task = new seriesAsynTask(getActivity(),url_epgDetails);
							task.execute();
						}
						else{
							ReferenceWraper.getRefrenceWraper(getActivity()).getuiHelperClass(getActivity()).showMessage(getActivity().getString(R.string.ma_no_internet),"0xfd2007","",getActivity());
						}
					}
				});

				// An empty buzz URL hides the button.
				if(tBuzzUrl.equals("")) {
					btn_tbuzz.setVisibility(View.GONE);
				}
				else {
					btn_tbuzz.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The buzz dialog is given only the programme name, not the URL.
							FrgDialogTbuzz frg=new FrgDialogTbuzz();
							Bundle args = new Bundle();
							args.putString("EVENT_INFO", programmeName);
							frg.setArguments(args);
							frg.show(getFragmentManager(),"");
						}
					});
				}

				// An empty review URL hides the button.
				if(imdbUrl.equals("")) {
					btn_review.setVisibility(View.GONE);
				}
				else {
					// Connectivity is checked once, while the dialog is being filled. If offline,
					// the message shows now and the review button stays without a listener.
					if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
						btn_review.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								FrgDialogMovieReview frg = new FrgDialogMovieReview();
								Bundle args = new Bundle();
								args.putString("IMDB_URL", imdbUrl);
								frg.setArguments(args);
								frg.show(getFragmentManager(), "");
							}
						});
					}
					else {
						referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
					}
				}
				
				// First share button: if the stored login flag is false it opens the login dialog,
				// otherwise it logs an analytics event and opens the share dialog.
				btn_fb_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!prefs.getBoolean("IS_FB_LOGIN", false)){
							FrgDialogSocialLogin frg = new FrgDialogSocialLogin();
							Bundle args = new Bundle();
							args.putString("SOCIAL_ACTION", "fb_login");
							args.putString("CALLING_ACTIVITY", "PopUpMoreInfo");
							args.putString("EVENT_NAME", programmeName);
							args.putString("SERVICE_ID", serId);
							frg.setArguments(args);
							frg.show(getFragmentManager(), "");
						}
						else{
							String moduleName = "";
							// The analytics module name comes from a global flag: SEARCH when set,
							// RECORD otherwise.
							if(Utilities.flagSearchShare)moduleName="SEARCH";else moduleName="RECORD";
							String subscriberID=AppPreferenceManager.getInstance().getSubscriberId();
							/*@Analytics*/
							AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).initAnalytics();
							AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).sendAnalytics(moduleName, "SHARE", "FB_"+subscriberID);
							
							FrgDialogShareOnFb frg = new FrgDialogShareOnFb();
							Bundle args = new Bundle();
							args.putString("EVENT_NAME", programmeName);
							args.putString("SERVICE_ID", serId);
							frg.setArguments(args);
							frg.show(getFragmentManager(), "");
						}
					}
				});
				
				// Same flow as the first share button, with its own login flag, but it checks the
				// network first.
				btn_twit_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
							if(!prefs.getBoolean("IS_TWIT_LOGIN", false)){
								FrgDialogSocialLogin frg = new FrgDialogSocialLogin();
								Bundle args = new Bundle();
								args.putString("SOCIAL_ACTION", "twit_login");
								args.putString("CALLING_ACTIVITY", "PopUpMoreInfo");
								args.putString("EVENT_NAME", programmeName);
								args.putString("SERVICE_ID", serId);
								frg.setArguments(args);
								frg.show(getFragmentManager(), "");
							}
							else{
								String moduleName = "";
								if(Utilities.flagSearchShare)moduleName="SEARCH";else moduleName="RECORD";
								String subscriberID=AppPreferenceManager.getInstance().getSubscriberId();
								/*@Analytics*/
								AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).initAnalytics();
								AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).sendAnalytics(moduleName, "SHARE", "TWITTER_"+subscriberID);

								FrgDialogShareOnTwit frg = new FrgDialogShareOnTwit();
								Bundle args = new Bundle();
								args.putString("EVENT_NAME", programmeName);
								args.putString("SERVICE_ID", serId);
								frg.setArguments(args);
								frg.show(getFragmentManager(), "");
							}
						}
						else{
							referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());	
						}
					}
				});
				
				// Reveals the content hidden in onCreateView, only on success.
				frmMoreInfo.setVisibility(View.VISIBLE);
				// Asks for storage read permission with request code 2 if it is not granted; the
				// result goes to the host activity.
				if (!AppPermissionController.getInstance(Main.getAppContext()).checkPermission("android.permission.READ_EXTERNAL_STORAGE")) {
					ActivityCompat.requestPermissions(getActivity(),
							new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
							2);
				}
			} else if (getActivity() != null) {
				Utilities.showLogCat("MoreInfo::false:: "+result);
				// On failure, shows the no-internet message and closes this dialog fragment.
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment(getString(R.string.ma_no_internet),"0xfd2007",getActivity(),FrgDialogMoreInfo.this);

			}
			// Closes the wait dialog opened in onPreExecute, on both outcomes.
			referenceWraper.getuiHelperClass(getActivity()).dismiss();
		}
	}
    /**
     * Sends the who's-watching GET with the device id and channel through the shared HTTP task,
     * with request code 5012; the response goes to onAsyncRespose.
     */
    private void whosWatchingApiCallForChannel(String chStr) {
        Utilities.showLogCat("whosWatchingApiCallForChannel:<<33: " + chStr);
        String ws_name = "GET";
        String param = ("https://api.example/SN/WhosWatching?eudid=" + AppPreferenceManager.getInstance().getEUDID() + "&channelId=" + chStr);
        HttpResponseAsyncTask tsk = new HttpResponseAsyncTask(this, getActivity(), ws_name, false, 5012, false);
        tsk.execute(new String[]{param});
    }
    /**
     * Maps a digit to its key name, for example 7 to KEY_7; values outside 0–9 send nothing.
     */
    public void pressKey(int i) {
        Utilities.showLogCat("pressKey:<<22: " + i);
        String[] key_array = { "KEY_0", "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5", "KEY_6", "KEY_7", "KEY_8", "KEY_9" };

        for (int num = 0; num <= 9; num++) {
            String temp = key_array[num];
            if (i == num)
            {
                sendKey(temp);
            }
        }
    }

	/**
	 * Sends a placeholder key first and then the mapped code. If that send reports failure, it
	 * reconnects with the stored host and port and retries once. success ends true whether or not
	 * the retry worked.
	 */
	public void sendKey(final String keyName) {
		success = false;
		{
			//JUST A DUMMY DEAD BEEF KEY_CODE... DONT WORRY ABOUT IT!!
			Utils.jvnc.sendKeys("DeadBeef");
			if (!Utils.jvnc.sendKeys(getParsedKeyCode(keyName))) {
				Utils.initVNC(Utils.hostAddress, Integer.parseInt(Utils.urlport), null, false);
				Utils.jvnc.sendKeys(getParsedKeyCode(keyName));
			}

			success = true;
		}
	}
	/**
	 * Returns at once when detached. It reuses the host activity's shared builder, so the host
	 * must be MainActivityHds.
	 */
	public void displayAlert(final String lbl){
		if (getActivity() == null)
			return;
		dispAlert=false;
		((MainActivityHds)getActivity()).builder.setMessage("").setTitle("");
		((MainActivityHds)getActivity()).builder.setMessage(lbl)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dispAlert=true;
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = ((MainActivityHds)getActivity()).builder.create();
		alertDialog.show();
	}

	/**
	 * Reparses the KeyMapper.xml asset on every call, then scans AREA elements for one whose HREF
	 * equals keyCode. It returns that element's KEYBINDING, or null if none matches.
	 */
	public String getParsedKeyCode(String keyCode) {
		InputStream in = null;
		DocumentBuilderFactory docBuilderFactory = null;
		DocumentBuilder docBuilder = null;
		Document dom = null;

		/*Mounts the XML for parsing keycodes */
		try {
			in = getActivity().getAssets().open("KeyMapper.xml");
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docBuilderFactory.newDocumentBuilder();
			dom = docBuilder.parse(in);

		} catch (ParserConfigurationException pce) {

			// Parse and I/O errors are only printed, which leaves dom null for the lookup below.
			pce.printStackTrace();

		} catch (SAXException se) {

			se.printStackTrace();

		} catch (IOException ioe) {
			ioe.printStackTrace();

		} finally {
			if (in != null)
				try { in.close(); } catch (IOException ioe) { }
		}

		Element rootEle = dom.getDocumentElement();
		NodeList nl = rootEle.getElementsByTagName("AREA");
		// The first match wins; duplicate HREF entries after it are never read.
		if (nl != null && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);
				String fileKey = el.getAttribute("HREF");
				if (fileKey.equals(keyCode)) {
					String keyVal = el.getAttribute("KEYBINDING");
					return (keyVal);
				}
			}
		}
		return null;
	}

	/**
	 * Blocks the calling thread for 500 ms; it is called only from descriptionAsynTask's
	 * background work.
	 */
	public void addInterval() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback for the who's-watching request; its response is not used.
	 */
	@Override
	public void onAsyncRespose(AsyncTaskResponse asyncResponseObj) {
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
