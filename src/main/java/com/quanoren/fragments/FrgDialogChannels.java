/*
 * Shows one channel's program schedule for today and the next three days in a dialog. onCreateView
 * reads the CHANNEL_ID and SERVICE_ID arguments, builds the header and four day buttons, and wires
 * each button to a FetchEventByServiceId task. Depending on whether the main database table is
 * empty, whether SharedPreferences "MyPref" already marks the channel, and whether the device is
 * online, that task is either run directly or handed to a RequestAsyntask. The fetch task reads
 * programs on a background thread, fills the ListView, and opens FrgDialogMoreInfo for a tapped
 * event. A click on the first button, posted 150 ms after the view is built, loads today's list.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.asyntask.RequestAsyntask;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.Tvmodel;
import com.ixtania.db.DbHelperEpg1;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.EventPopUpSearchAdapter;
import com.ixtania.utils.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FrgDialogChannels extends BaseDialogFragment {

	/**
	 * Time from SystemClock.elapsedRealtime() of the last accepted list-item click; a click less
	 * than 1000 ms after it is ignored.
	 */
	private long mLastClickTime = 0;
	Resources res;
	FrameLayout frmMain, frmEventList;
	Button btnClose, btnDay0, btnDay1, btnDay2, btnDay3;
	ImageView ivIcon;
	TextView tvTitle;
	/**
	 * startHour is built as "hour:minute" without zero padding, so 9:05 becomes "9:5".
	 */
	String  startHour, startMin, serId;
	protected static int HELLO_ID = 1;
	Calendar calendar;
	ListView eventList;
	private DbHelperEpg1 mDB;
	int chId;
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Compared with zero only in the day-0 handler; at its initial value of 101, a marked channel
	 * is always read locally there.
	 */
	private int mSize = 101;
	private boolean mFlag = true;
	ReferenceWraper referenceWraper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_channel, container,
				false);
		// Keys in this preference file are channel id strings, and a value equal to the key marks
		// that channel as already requested from the network.
		mPref = getActivity().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
		mEditor = mPref.edit();
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		res = getResources();
		frmMain = (FrameLayout) rootView.findViewById(R.id.frmPopUpMain);
		Bundle bundle=getArguments();
		// The id arrives as a string argument, so a missing or non-numeric CHANNEL_ID throws here,
		// before the view is built.
		chId=Integer.parseInt((bundle.getString("CHANNEL_ID")));
		serId=bundle.getString("SERVICE_ID");
		frmMain = (FrameLayout) rootView.findViewById(R.id.frmPopUpMain);
		frmEventList = (FrameLayout) rootView.findViewById(R.id.frmEventList);
		ivIcon = (ImageView) rootView.findViewById(R.id.img_chennal);
		// The icon is read from "<internal storage>/<chId>.png"; if the file cannot be decoded,
		// createFromPath yields null and the image stays empty.
		ivIcon.setImageDrawable(Drawable.createFromPath(Utilities.
				getInternalStoragePath(getActivity().getApplicationContext()) + "/" + chId + ".png"));
		tvTitle = (TextView) rootView.findViewById(R.id.txt_eventName);
		tvTitle.setText(((MainActivityHds)getActivity()).db.getChannelNameBySerId(serId));
		// "EEEE" formats the full weekday name in the default locale.
		SimpleDateFormat day = new SimpleDateFormat("EEEE");
		calendar = Calendar.getInstance();
		calendar.setTime(calendar.getTime());
		// The calendar moves two days ahead for the third button and one more for the fourth; on a
		// Monday they read Wednesday and Thursday, while the first two buttons keep their layout
		// text.
		calendar.add(Calendar.DAY_OF_YEAR, 2);
		Date dateDay3 = calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		Date dateDay4 = calendar.getTime();
		String strDayBtn3 = day.format(dateDay3);
		String strDayBtn4 = day.format(dateDay4);
		btnClose = (Button) rootView.findViewById(R.id.btn_close);
		btnDay0 = (Button) rootView.findViewById(R.id.btn_day0);
		// resetDayButtonBg reads these tags ("0" to "3") to decide which button to highlight.
		btnDay0.setTag("0");
		btnDay1 = (Button) rootView.findViewById(R.id.btn_day1);
		btnDay1.setTag("1");
		btnDay2 = (Button) rootView.findViewById(R.id.btn_day2);
		btnDay2.setTag("2");
		btnDay3 = (Button) rootView.findViewById(R.id.btn_day3);
		btnDay3.setTag("3");
		btnDay2.setText(strDayBtn3);
		btnDay3.setText(strDayBtn4);
		tvTitle.setTextColor(getResources().getColor(R.color.White));
		btnDay0.setTextColor(getResources().getColor(R.color.White));
		btnDay1.setTextColor(getResources().getColor(R.color.White));
		btnDay2.setTextColor(getResources().getColor(R.color.White));
		btnDay3.setTextColor(getResources().getColor(R.color.White));
		eventList = (ListView) rootView.findViewById(R.id.listChPopEvents);
		// This first value is only a default; the day-0 handler recomputes startHour at each
		// click, so the list starts from the moment of the click.
		Calendar time = new GregorianCalendar();
		startHour = time.get(Calendar.HOUR_OF_DAY) + ":"
				+ time.get(Calendar.MINUTE);

		// Today: sets Global.dayFlag true and queries from the current time. If the table is
		// empty, it requests from the network when online, otherwise it reads locally. If the
		// table is not empty, a marked channel is read locally, and an unmarked one is requested
		// when online.
		btnDay0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.dayFlag = true;
				Calendar time = new GregorianCalendar();
				startHour = time.get(Calendar.HOUR_OF_DAY) + ":"
						+ time.get(Calendar.MINUTE);
				FetchEventByServiceId febs = new FetchEventByServiceId(eventList,
						"" + chId, 0, startHour);
				boolean value = ((MainActivityHds) getActivity()).mDbase.getTableEmpty();
				if (value) { 
					if (new ConnectionDetector(getActivity())
							.isConnectingToInternet()) {
						// The channel is marked before the request starts, so later clicks on this
						// channel take the local branch.
						mEditor.putString(""+ chId,""+ chId);
						mEditor.commit();
						RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
						rrt.execute();
					} else {
						febs.execute();
					}
				}else{
					if (mPref.getString(""+ chId, "").equals(""+ chId)) {
						if(mSize==0){
							if (new ConnectionDetector(getActivity())
									.isConnectingToInternet()) {
								mEditor.putString(""+ chId,""+ chId);
								mEditor.commit();
								RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
								rrt.execute();
							} else {
								febs.execute();
							}
						}else{
							febs.execute();
						}
					}else{
						if (new ConnectionDetector(getActivity())
								.isConnectingToInternet()) {
							mEditor.putString(""+ chId,""+ chId);
							mEditor.commit();
							RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
							rrt.execute();
						} else {
							febs.execute();
						}
					}
					// The highlight is set only when the table is not empty; the empty-table path
					// leaves the button backgrounds unchanged.
					resetDayButtonBg(btnDay0);

				}	
			}

		});
		// Delaying the automatic click lets the dialog finish its layout before today's events
		// load.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				btnDay0.performClick();
			}
		}, 150);
		// Days 1 to 3 clear Global.dayFlag and pass "0" as the start time. They use the same
		// decision as day 0, except that a marked channel is always read locally.
		btnDay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.dayFlag = false;
				FetchEventByServiceId febs = new FetchEventByServiceId(eventList,
						"" + chId, 1, "0");
				boolean value = ((MainActivityHds) getActivity()).mDbase.getTableEmpty();
				if (value) { 
					if (new ConnectionDetector(getActivity())
							.isConnectingToInternet()) {
						mEditor.putString(""+ chId,""+ chId);
						mEditor.commit();
						RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
						rrt.execute();
					} else {
						febs.execute();
					}
				}else{
					if (mPref.getString(""+ chId, "").equals(""+ chId)) {
						febs.execute();
					}else{
						if (new ConnectionDetector(getActivity())
								.isConnectingToInternet()) {
							mEditor.putString(""+ chId,""+ chId);
							mEditor.commit();
							RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
							rrt.execute();
						} else {
							febs.execute();
						}
					}
					resetDayButtonBg(btnDay1);
				}	

			}
		});
		// Day offset 2, whose button text is the weekday two days ahead.
		btnDay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.dayFlag = false;
				FetchEventByServiceId febs = new FetchEventByServiceId(eventList,
						"" + chId, 2, "0");
				boolean value = ((MainActivityHds) getActivity()).mDbase.getTableEmpty();
				if (value) { 
					if (new ConnectionDetector(getActivity())
							.isConnectingToInternet()) {
						mEditor.putString(""+ chId,""+ chId);
						mEditor.commit();
						RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
						rrt.execute();
					} else {
						febs.execute();
					}
				}else{
					if (mPref.getString(""+ chId, "").equals(""+ chId)) {
						febs.execute();
					}else{
						if (new ConnectionDetector(getActivity())
								.isConnectingToInternet()) {
							mEditor.putString(""+ chId,""+ chId);
							mEditor.commit();
							RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
							rrt.execute();
						} else {
							febs.execute();
						}
					}
					resetDayButtonBg(btnDay2);
				}	

			}
		});
		// Day offset 3, whose button text is the weekday three days ahead.
		btnDay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.dayFlag = false;
				FetchEventByServiceId febs = new FetchEventByServiceId(eventList,
						"" + chId, 3, "0");
				boolean value = ((MainActivityHds) getActivity()).mDbase.getTableEmpty();
				if (value) { 
					if (new ConnectionDetector(getActivity())
							.isConnectingToInternet()) {
						mEditor.putString(""+ chId,""+ chId);
						mEditor.commit();
						RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
						rrt.execute();
					} else {
						febs.execute();
					}
				}else{
					if (mPref.getString(""+ chId, "").equals(""+ chId)) {
						febs.execute();
					}else{
						if (new ConnectionDetector(getActivity())
								.isConnectingToInternet()) {
							mEditor.putString(""+ chId,""+ chId);
							mEditor.commit();
							RequestAsyntask rrt = new RequestAsyntask(getActivity(), chId,null, febs,false);
							rrt.execute();
						} else {
							febs.execute();
						}
					}
					resetDayButtonBg(btnDay3);
				}
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				dismiss();
			}
		});
		return rootView;
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
	}

	/**
	 * Gives the tagged button the btn_day_r background and the other three btn_day; a tag outside
	 * "0" to "3" changes nothing.
	 */
	protected void resetDayButtonBg(Button btnDaySelected) {
		Object obj = btnDaySelected.getTag();
		if (obj.toString().equals("0")) {
			btnDay0.setBackgroundResource(R.drawable.btn_day_r);
			btnDay1.setBackgroundResource(R.drawable.btn_day);
			btnDay2.setBackgroundResource(R.drawable.btn_day);
			btnDay3.setBackgroundResource(R.drawable.btn_day);
		} else if (obj.toString().equals("1")) {
			btnDay0.setBackgroundResource(R.drawable.btn_day);
			btnDay1.setBackgroundResource(R.drawable.btn_day_r);
			btnDay2.setBackgroundResource(R.drawable.btn_day);
			btnDay3.setBackgroundResource(R.drawable.btn_day);
		} else if (obj.toString().equals("2")) {
			btnDay0.setBackgroundResource(R.drawable.btn_day);
			btnDay1.setBackgroundResource(R.drawable.btn_day);
			btnDay2.setBackgroundResource(R.drawable.btn_day_r);
			btnDay3.setBackgroundResource(R.drawable.btn_day);
		} else if (obj.toString().equals("3")) {
			btnDay0.setBackgroundResource(R.drawable.btn_day);
			btnDay1.setBackgroundResource(R.drawable.btn_day);
			btnDay2.setBackgroundResource(R.drawable.btn_day);
			btnDay3.setBackgroundResource(R.drawable.btn_day_r);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * A new instance is created for every click, because an AsyncTask can be executed only once;
	 * the query result is kept in the tv field, not returned.
	 */
	public class FetchEventByServiceId extends
	AsyncTask<Void, Void, Byte> {

		List<Tvmodel> tv;
		String chId, startTime;
		int dNum;
		EventPopUpSearchAdapter eventAdapter;
		ListView evntList;

		public FetchEventByServiceId(ListView eventList, String chId, int dayNum, String startTime) {
			this.chId = chId;
			this.dNum = dayNum;
			this.startTime = startTime;
			this.evntList = eventList;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the query; onPostExecute dismisses the wait dialog.
			ReferenceWraper
			.getRefrenceWraper(getActivity()).getuiHelperClass(getActivity())
			.showMyWaitDialog(getActivity());
		}

		@Override
		protected Byte doInBackground(Void... params) {
			// getActivity() is null once the fragment is detached; tv then stays null.
			MainActivityHds activity = (MainActivityHds) getActivity();
			if (activity != null)
				tv = activity.mDbase.getProgramsByChannelId(chId,
						dNum, "" + startTime, false);
			// The Byte result carries nothing; onPostExecute reads the tv field instead.
			return null;
		}

		@Override
		protected void onPostExecute(final Byte args) {
			try {
				// The wait dialog is dismissed first, so it closes even if tv is null. In that
				// case the size call below throws, the catch block logs it, and the list keeps its
				// previous adapter.
				ReferenceWraper.getRefrenceWraper(getActivity())
				.getuiHelperClass(getActivity()).dismiss();
				Utilities.showLogCat("tvSizeSearch:: " + ": " + tv.size());
				eventAdapter = new EventPopUpSearchAdapter(getActivity()
						.getApplicationContext(), chId, tv);
				evntList.setAdapter(eventAdapter);
				// Only a non-empty list gets an item-click handler; an empty one shows a message
				// chosen by current connectivity.
				if (evntList.getCount() > 0) {
					evntList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// Disable fast double clicking
							if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
								return;
							}
							mLastClickTime = SystemClock.elapsedRealtime();
							// Details are opened only when the network is available; the bundle
							// carries this dialog's service id, the channel id, and the event and
							// group fields of the tapped row.
							if (referenceWraper.getuiHelperClass(getActivity())
									.isNetworkAvailable(getActivity())) {
								FrgDialogMoreInfo popUpMoreInfoDialog = new FrgDialogMoreInfo();
								Bundle bundle = new Bundle();
								bundle.putString("SERVICE_ID", serId);
								bundle.putString("CH_ID", chId);
								bundle.putString("EVENT_ID", tv
										.get(position).getEventId());
								bundle.putString("GROUP_TYPE", tv
										.get(position).getGroupType());
								bundle.putString("GROUP_KEY", tv
										.get(position).getGroupKey());
								bundle.putString("GROUP_ID", tv
										.get(position).getGroupId());
								popUpMoreInfoDialog.setArguments(bundle);
								popUpMoreInfoDialog.show(getFragmentManager(),
										"");
							} else {
								referenceWraper.getuiHelperClass(getActivity())
								.showMessage(getString(R.string.ma_no_internet),
										"0xfd2007", "", getActivity());
							}
						}
					});
				} else {
					// Utilities.mFlagNoInternetPopup is cleared before either message is shown.
					Utilities.mFlagNoInternetPopup = false;
					if (new ConnectionDetector(getActivity())
							.isConnectingToInternet()) {
						referenceWraper.getuiHelperClass(getActivity())
						.showMessage("Information about this program is temporarily unavailable.",
								"0xfd2007", "", getActivity());
					} else {
						referenceWraper.getuiHelperClass(getActivity())
						.showMessage(getString(R.string.ma_no_internet),
								"0xfd2007", "", getActivity());
					}
				}
			} catch (Exception e) {
				// Any failure while filling the list is only logged, so the user sees no error and
				// the list is left as it was.
				Utilities.showLogCat("Exx:: " + e.toString());
			}
		}
	}
}
