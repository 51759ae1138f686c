/*
 * Shows a TV programme guide for one genre: four day buttons, a horizontal strip of sub-genre
 * entries, and a scrollable grid of channels against hour columns. Each day or strip selection
 * asks RemRecController.checkAndUpdateDb for a status code, then runs a FetchListContent task,
 * only highlights the day, or shows a no-internet message. The task reads channels and programmes
 * from TvGuideDb and builds an hour header from the start hour to 23, plus one row per channel
 * whose cell widths are programme minutes; onPostExecute attaches the grid. The fields dayNum,
 * startHour, subGnrId and flc carry the current selection between the handlers and the task, and
 * Global.dayFlag decides whether the start hour follows the clock. Programme times are "HH.MM"
 * strings converted to minutes since midnight.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.RemRecController;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.Channel;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.MoreInfoModel;
import com.ixtania.Model.Tvmodel;
import com.ixtania.db.TvGuideDb;
import com.ixtania.horizLib.HorizontalListView;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.GenreListAdapter;
import com.ixtania.utils.Global;
import com.ixtania.utils.ListItemView;
import com.ixtania.utils.MyScrollView1;
import com.ixtania.utils.MyScrollView2;
import com.ixtania.utils.SubGenreAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FrgEpg extends BaseFragmentHds {

	protected static int HELLO_ID = 1;
	LinearLayout layout, date_list, imageLayout,super_layout;
	FetchListContent flc;
	FrameLayout frmMain;
	TextView tv_day, tv_date, tv_time, tv_genreName;
	Calendar cal;
	String month_name,weekDateInTwoCharacter;
	int today_date, today_month;
	ImageView date_bg, modify_date;
	RelativeLayout sub_horizontal;
	/**
	 * gnrId's default is replaced in onCreateView by the GENRE_ID argument; subGnrId is passed
	 * into every task and changes with the genre rules and strip clicks.
	 */
	String tv_guide_url, gnrId = "50", subGnrId = "0";
	/**
	 * dayNum is the day offset, 0 for today up to 3; startHour is the first hour column of the
	 * grid; cellResizeFactor (2 for Movies, else 1) is passed to every header and programme cell
	 * view.
	 */
	int startHour, dayNum = 0, cellResizeFactor = 1;
	Resources res;
	MyScrollView1 sv1;
	MyScrollView2 sv2;
	LinearLayout linearLayout11;
	HorizontalScrollView horizontal;
	RemRecController remRecController;
	Boolean success = false;
	MoreInfoModel moreInfo;
	HorizontalListView listview;
	SubGenreAdapter mAdapter;
	ArrayList<GenreModel> langList, genreList;
	Button btnDay0,btnDay1,btnDay2,btnDay3,btnBack,btnSetting,btnEpg,btnSearch;
	boolean dispAlert = true;
	ArrayList<Channel> channelList;
	List<Tvmodel> tvModelList;
	/**
	 * These three are written by the task while it builds rows; diffMins holds the width in
	 * minutes of the cell being created.
	 */
	Boolean reachedEnd = false;
	int diffMins;
	float leftOver;
	ReferenceWraper referenceWraper;
	GenreListAdapter genreAdapter;
	String gnrName;
	GenreModel subGnrList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_epg, container, false);
		Bundle extras = getArguments();
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		remRecController = new RemRecController(getActivity());
		EasyTracker.getInstance(getActivity()).set("&cd", "Program Guide");
		EasyTracker.getInstance(getActivity()).send(MapBuilder.createAppView().build());
		
		// GENRE_NAME must be non-null, because equalsIgnoreCase is called on it below.
		gnrId = extras.getString("GENRE_ID");
		gnrName = extras.getString("GENRE_NAME");
		res = getResources();
		frmMain = (FrameLayout) rootView.findViewById(R.id.layoutMain);
		super_layout = (LinearLayout) rootView.findViewById(R.id.super_layout);
		layout = (LinearLayout) rootView.findViewById(R.id.layout);
		tv_day = (TextView) rootView.findViewById(R.id.txt_day);
		tv_date = (TextView) rootView.findViewById(R.id.txt_date);
		tv_time = (TextView) rootView.findViewById(R.id.txt_time);
		tv_genreName = (TextView) rootView.findViewById(R.id.txt_grnName);
		
		tv_genreName.setText(gnrName);
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dayHalf = new SimpleDateFormat("EEE");
		setCurrentDateTime();
		dayHalf.format(calendar.getTime());
		calendar.setTime(calendar.getTime());
		// The calendar moves to today plus two, then plus three, and their short weekday names
		// label btnDay2 and btnDay3; if today is Monday they read "Wed" and "Thu".
		calendar.add(Calendar.DAY_OF_YEAR, 2);
		Date dateDay3 = calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		Date dateDay4 = calendar.getTime();
		String strDayBtn3 = dayHalf.format(dateDay3);
		String strDayBtn4 = dayHalf.format(dateDay4);
		btnBack = (Button) rootView.findViewById(R.id.btn_back);
		btnDay0 = (Button) rootView.findViewById(R.id.btn_day0);
		
		btnDay1 = (Button) rootView.findViewById(R.id.btn_day1);
		btnDay2 = (Button) rootView.findViewById(R.id.btn_day2);
		btnDay3 = (Button) rootView.findViewById(R.id.btn_day3);
		
		// resetDayButtonBg reads these tags to decide which button to show as selected.
		btnDay0.setTag("0");
		btnDay1.setTag("1");
		btnDay2.setTag("2");
		btnDay3.setTag("3");
		
		btnDay2.setText(strDayBtn3);
		btnDay3.setText(strDayBtn4);
		
		GregorianCalendar gcalendar = new GregorianCalendar();
		startHour = gcalendar.get(Calendar.HOUR_OF_DAY);
		// Clamping to 22 keeps at least two hour columns (22 and 23), because the header runs from
		// startHour to 23; at 23:40 the grid still starts at 22:00.
		if (startHour >= 22) {
			startHour = 22;
		}
		langList = ((MainActivityHds) getActivity()).db.getLangByGnrId(gnrId);
		// The sub-genre is "1" when the genre has more than one language entry, else "0"; the name
		// "Regional" overrides both with "4".
		if (langList.size() > 1) {
			subGnrId = "1";
		} else {
			subGnrId = "0";
		}
		
		if (gnrName.equalsIgnoreCase("Regional")) {
			subGnrId = "4";
		}
		if (gnrName.equalsIgnoreCase("Movies")) {
			cellResizeFactor = 2;
		} else {
			cellResizeFactor = 1;
		}
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeTopfragment();
			}
		});
		
		btnDay0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Setting dayFlag makes setCurrentDateTime recompute startHour from the clock, so
				// today's grid starts at the current hour.
				dayNum = 0;
				Global.dayFlag = true;
				setCurrentDateTime();
				flc = new FetchListContent(gnrId, "" + subGnrId, dayNum,
						startHour);
				// Each comparison calls checkAndUpdateDb again with the same arguments. A result
				// of 0 only highlights the button, 2 runs the task and then highlights, and 1
				// shows a dialog whose OK button also pops this fragment; any other value does
				// nothing.
				if (remRecController.checkAndUpdateDb(0, flc, null, null,
						FrgEpg.this, null) == 0) {
					resetDayButtonBg(btnDay0);
				} else if (remRecController.checkAndUpdateDb(0, flc, null, null,
						FrgEpg.this, null) == 2) {
					flc.execute();
					resetDayButtonBg(btnDay0);
				} else if (remRecController.checkAndUpdateDb(0, flc, null, null,
						FrgEpg.this, null) == 1) {
					((MainActivityHds) getActivity()).builder.setMessage("")
							.setTitle("");
					((MainActivityHds) getActivity()).builder
							.setMessage(getString(R.string.ma_no_internet))
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											removeTopfragment();
										}
									});
					AlertDialog alertDialog = ((MainActivityHds) getActivity()).builder
							.create();
					alertDialog.show();
				}
			}
		});

		// Auto click today...
		btnDay0.performClick();

		btnDay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Later days always start the grid at 00:00 and clear dayFlag, so later strip
				// clicks that call setCurrentDateTime leave startHour at 0.
				dayNum = 1;
				startHour = 0;
				Global.dayFlag = false;
				flc = new FetchListContent(gnrId, "" + subGnrId, dayNum, 0);
				if (remRecController.checkAndUpdateDb(1, flc, null, null,
						FrgEpg.this, null) == 0) {
					resetDayButtonBg(btnDay1);
				} else if (remRecController.checkAndUpdateDb(1, flc, null, null,
						FrgEpg.this, null) == 2) {
					flc.execute();
					resetDayButtonBg(btnDay1);
				} else if (remRecController.checkAndUpdateDb(1, flc, null, null,
						FrgEpg.this, null) == 1) {

					// Unlike today's button, a status of 1 here only shows a message and keeps the
					// fragment open.
					referenceWraper.getuiHelperClass(getActivity())
							.showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007", "",
									getActivity());

				}

			}
		});
		// Same flow as btnDay1, for day offset 2.
		btnDay2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dayNum = 2;
				startHour = 0;
				Global.dayFlag = false;
				flc = new FetchListContent(gnrId, "" + subGnrId, dayNum, 0);
				if (remRecController.checkAndUpdateDb(2, flc, null, null,
						FrgEpg.this, null) == 0) {
					resetDayButtonBg(btnDay2);
				} else if (remRecController.checkAndUpdateDb(2, flc, null, null,
						FrgEpg.this, null) == 2) {
					flc.execute();
					resetDayButtonBg(btnDay2);
				} else if (remRecController.checkAndUpdateDb(2, flc, null, null,
						FrgEpg.this, null) == 1) {
					referenceWraper.getuiHelperClass(getActivity())
							.showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007", "",
									getActivity());
				}

			}
		});
		// Same flow as btnDay1, for day offset 3.
		btnDay3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dayNum = 3;
				startHour = 0;
				Global.dayFlag = false;
				flc = new FetchListContent(gnrId, "" + subGnrId, dayNum, 0);
				if (remRecController.checkAndUpdateDb(3, flc, null, null,
						FrgEpg.this, null) == 0) {
					resetDayButtonBg(btnDay3);
				} else if (remRecController.checkAndUpdateDb(3, flc, null, null,
						FrgEpg.this, null) == 2) {
					flc.execute();
					resetDayButtonBg(btnDay3);
				} else if (remRecController.checkAndUpdateDb(3, flc, null, null,
						FrgEpg.this, null) == 1) {
					referenceWraper.getuiHelperClass(getActivity())
							.showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007", "",
									getActivity());
				}

			}
		});
		listview = (HorizontalListView) rootView.findViewById(R.id.listview);
		// The adapter is built over the same langList, so a clicked position indexes straight into
		// langList.
		mAdapter = new SubGenreAdapter(getActivity(), langList);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				mAdapter.toggleSelected(position);
				setCurrentDateTime();
				subGnrId = langList.get(position).getSubGnrId();
				/*
				 * Pay attention to this code here, the arguments are dayNum
				 */
				if (remRecController.checkAndUpdateDb(dayNum, flc, null, null,
						FrgEpg.this, null) == 0
						|| remRecController.checkAndUpdateDb(dayNum, flc, null,
						null, FrgEpg.this, null) == 2) {
					flc = new FetchListContent(gnrId, "" + subGnrId, dayNum,
							startHour);
					flc.execute();
				} else if (remRecController.checkAndUpdateDb(dayNum, flc, null,
						null, FrgEpg.this, null) == 1) {
					referenceWraper.getuiHelperClass(getActivity())
							.showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007", "",
									getActivity());
				}
			}
		});

		return rootView;
	}
	
	/**
	 * Refreshes the day, date and time labels from the clock, and resets startHour only while
	 * dayFlag is set.
	 */
	private void setCurrentDateTime() {
		Calendar cal;
		if (Global.dayFlag) {			
			GregorianCalendar gcalendar = new GregorianCalendar();
			startHour = gcalendar.get(Calendar.HOUR_OF_DAY);
			if (startHour >= 22) {
				startHour = 22;
			}
		}
		cal = Calendar.getInstance();
		int inTwoDigit,year,inTwoDigitHour,inTwoDigitMinute;
		inTwoDigit = cal.get(Calendar.DATE);
		year = cal.get(Calendar.YEAR);
		int hour= cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		inTwoDigitHour = hour;
		inTwoDigitMinute = min;
		int dd,mm,yy;
		// dd holds the year, mm the minute and yy the hour. The date label reads month name,
		// two-digit day and four-digit year; hour 9 and minute 7 show as " 09:07".
		dd = year;
		mm = inTwoDigitMinute;
		yy = inTwoDigitHour;
		int yearInTwoCharacter = dd;
		if(inTwoDigit < 10){
			 weekDateInTwoCharacter = "0"+inTwoDigit;
		}else{
			weekDateInTwoCharacter = inTwoDigit+"";
		}		
		SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
		SimpleDateFormat dayFull = new SimpleDateFormat("EEEE");		
		month_name = month_date.format(cal.getTime());
		String day_name_full = dayFull.format(cal.getTime());
		tv_day.setText(day_name_full);
		tv_date.setText(" " + month_name + " " + weekDateInTwoCharacter
				+ " " + yearInTwoCharacter);
		tv_time.setText((" " + (yy < 10 ? "0" + yy : yy) + ":" + (mm < 10 ? "0" + mm : mm)));

	}
	
	/**
	 * Sets only text colours. The parameter shadows the btnDay0 field, so the fields are reached
	 * through this. Tags "0" to "3" turn that button white and the rest EpgDayBlue; any other tag
	 * changes nothing.
	 */
	protected void resetDayButtonBg(Button btnDay0) {

		Object tag = btnDay0.getTag();
		if(tag.toString().equals("0")){
			this.btnDay0.setTextColor(res.getColor(R.color.White));
			this.btnDay1.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay2.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay3.setTextColor(res.getColor(R.color.EpgDayBlue));
		}else if(tag.toString().equals("1")){
			this.btnDay0.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay1.setTextColor(res.getColor(R.color.White));
			this.btnDay2.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay3.setTextColor(res.getColor(R.color.EpgDayBlue));
		}else if(tag.toString().equals("2")){
			this.btnDay0.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay1.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay2.setTextColor(res.getColor(R.color.White));
			this.btnDay3.setTextColor(res.getColor(R.color.EpgDayBlue));
		}else if(tag.toString().equals("3")){
			this.btnDay0.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay1.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay2.setTextColor(res.getColor(R.color.EpgDayBlue));
			this.btnDay3.setTextColor(res.getColor(R.color.White));
		}
		
	}

	/**
	 * Each instance fixes genre, sub-genre, day and start hour at construction; AsyncTask runs an
	 * instance only once, which is why every handler creates a new one.
	 */
	public class FetchListContent extends AsyncTask<Void, Void, Boolean> {

		ListItemView channelsList;
		ProgressDialog myDialog;
		String genreId, subGnrId;
		/**
		 * This startHour shadows the fragment's field, so all uses inside the task see the value
		 * captured at construction.
		 */
		int dNum, startHour;

		/**
		 * Running a task clears the grid already shown, just before the loading dialog appears.
		 */
		public FetchListContent(String gnrId, String subGnrId, int dNum,
				int startHrs) {
			super();
			this.genreId = gnrId;
			this.subGnrId = subGnrId;
			this.dNum = dNum;
			this.startHour = startHrs;
		}

		@Override
		protected void onPreExecute() {
			// The old grid is removed and a non-cancelable dialog is shown; it is dismissed in
			// onPostExecute.
			layout.removeAllViews();
			myDialog = ProgressDialog.show(new ContextThemeWrapper(getActivity(), R.style.NewDialog), "", "Loading...", true);
			myDialog.setCancelable(false);
			myDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			TvGuideDb tgdb = new TvGuideDb(getActivity().getApplicationContext(), this.genreId, this.subGnrId, this.dNum, this.startHour);
			channelList = tgdb.getChannelList();

			channelsList = new ListItemView(getActivity(), R.layout.tv_guide_epg);
			RelativeLayout relMain = (RelativeLayout) channelsList.findViewById(R.id.rel_epg_main);
			relMain.requestDisallowInterceptTouchEvent(false);
			sv1 = (MyScrollView1) channelsList.findViewById(R.id.sv1);
			sv2 = (MyScrollView2) channelsList.findViewById(R.id.sv2);
			// Each scroll view is given a reference to the other.
			sv2.sv1 = sv1;
			sv1.sv2 = sv2;
			linearLayout11 = (LinearLayout) channelsList
					.findViewById(R.id.table_programme);
			horizontal = (HorizontalScrollView) channelsList
					.findViewById(R.id.horizontal);
			sub_horizontal = (RelativeLayout) channelsList
					.findViewById(R.id.sub_horizontal);
			horizontal.requestDisallowInterceptTouchEvent(true);
			date_list = (LinearLayout) channelsList
					.findViewById(R.id.date_list);
			LinearLayout table_header = (LinearLayout) channelsList
					.findViewById(R.id.table_header);
			LinearLayout table_image = (LinearLayout) channelsList
					.findViewById(R.id.layout_to_add_channel_image);

			// One header cell per hour; startHour 20 gives "20:00 hrs" through "23:00 hrs", four
			// cells.
			for (int i = this.startHour; i < 24; i++) {
				String time = (i < 10 ? "0" + i : i) + ":00 hrs";
				ListItemView list_header = new ListItemView(getActivity(), time, R.layout.table_header, cellResizeFactor, null, referenceWraper.getuiHelperClass(getActivity()).getDpDimention(getActivity()));
				table_header.addView(list_header);
			}
			linearLayout11.removeAllViews();
			linearLayout11.setVisibility(View.VISIBLE);
			// For each channel, its programme row goes into linearLayout11 and its logo into
			// table_image in the same order, so row i lines up with logo i.
			for (int i = 0; i < channelList.size(); i++) {
				tvModelList = channelList.get(i).getTvModel();
				int chId = channelList.get(i).getChId();
				String serId = channelList.get(i).getSerId();
				reachedEnd = false;
				LinearLayout per_channel_layout = new LinearLayout(getActivity()
						.getApplicationContext());
				per_channel_layout.setOrientation(LinearLayout.HORIZONTAL);
				ListItemView liv = new ListItemView(getActivity(), channelList.get(i),
						R.layout.tv_guide_image,
						AppPreferenceManager.getInstance().getImageSource());
				int firstCell = 0;

				try {
					if (tvModelList.size() > 0) {
						// For a midnight start, firstCell is the gap before the first programme; a
						// first start of "01.15" gives 75 - 0 = 75 minutes.
						if (this.startHour == 0) {
							if (!tvModelList.get(0).getProgramStartTime()
									.equals("00.00")) {
								int decimalToMin = decimalToMin(tvModelList
										.get(0).getProgramStartTime());
								int decimalToMin1 = decimalToMin("0.0");
								firstCell = decimalToMin - decimalToMin1;
							}
						} else {
							// Otherwise firstCell is the first programme's end minus startHour in
							// minutes; a start of "13.30" with duration "60" ends "14.30", and 870
							// - 840 = 30.
							if (!tvModelList.get(0).getProgramStartTime()
									.equals((this.startHour < 10 ? "0"
											+ this.startHour : this.startHour)
											+ ".00")) {

								int decimalToMin = decimalToMin(getTimeFromMins(
										decimalToMin(tvModelList.get(0)
												.getProgramStartTime()),
										Integer.parseInt(tvModelList.get(0)
												.getDuration())));

								int decimalToMin1 = decimalToMin((this.startHour < 10 ? "0"
										+ this.startHour
										: this.startHour) + ".00");

								firstCell = decimalToMin - decimalToMin1;
							}
						}
					}

					// A channel with no programmes gets one placeholder cell, so its row still
					// exists beside its logo.
					if (tvModelList.size() == 0) {
						ListItemView row_element = new ListItemView(
								getActivity(), true,
								R.layout.cell_event_item, firstCell, cellResizeFactor, referenceWraper.getuiHelperClass(getActivity()).getDpDimention(getActivity()));

						per_channel_layout.addView(row_element);

					}
					int y = 0;
					int eventCountPerCh = tvModelList.size();

					for (int x = 0; x < tvModelList.size(); x++) {
						String endTimeString;
						Float startTimeFloat = Float.parseFloat(tvModelList
								.get(x).getProgramStartTime());

						// The last programme is closed at "23.59"; earlier ones end at start plus
						// duration through getTimeFromMins.
						if (x == eventCountPerCh - 1) {
							endTimeString = "23.59";
						} else {

							endTimeString = getTimeFromMins(
									decimalToMin(tvModelList.get(x)
											.getProgramStartTime()),
									Integer.parseInt(tvModelList.get(x)
											.getDuration()));
						}

						int diff;

						// Only programmes ending after startHour are drawn, compared as floats;
						// with startHour 14, an end of "13.45" (13.45) is skipped.
						if (Float.parseFloat(endTimeString) > this.startHour) {

							// An end of "00.00" means midnight, so it becomes 24.00 to stay after
							// the start.
							if (endTimeString.equalsIgnoreCase("00.00")) {
								endTimeString = "24.00";
								reachedEnd = true;
							}
							Float endTime = Float.parseFloat(endTimeString);
							if (startTimeFloat > endTime) /*
															 * if time
															 * overlaps
															 */
							{
								// A start later than its end, such as 23.30 to 0.30, crosses
								// midnight and is clamped to end at 24.
								endTime = (float) 24;
								reachedEnd = true;
							}
							Float diff2 = endTime - startTimeFloat;
							// diff2 is taken in HH.MM float form; values between 0.6 and 1 count
							// as 1, others are rounded, with the remainder kept in leftOver.
							if ((diff2 > 0.6) && (diff2 < 1)) {
								diff = 1;
							} else {
								diff = Math.round(diff2);
								leftOver = diff2 - diff;
							}
							final int fontSize = (int) TypedValue
									.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
											7, getResources()
													.getDisplayMetrics());
							ListItemView row_element;
							// From midnight, the width is end minus start in minutes ("01.15" to
							// "02.00" gives 45), and a gap cell of firstCell minutes precedes the
							// first programme.
							if (startHour == 0) {
								diffMins = decimalToMin(endTimeString)
										- decimalToMin(tvModelList.get(x)
												.getProgramStartTime());

								if (firstCell != 0 && x == 0) {
									ListItemView row_element1 = new ListItemView(
											getActivity(), true,
											R.layout.cell_event_item, firstCell, cellResizeFactor, referenceWraper.getuiHelperClass(getActivity()).getDpDimention(getActivity()));
									per_channel_layout.addView(row_element1);
								}
								row_element = new ListItemView(
										getActivity(), tvModelList.get(x),
										R.layout.cell_event_item, diffMins, cellResizeFactor, null, referenceWraper.getuiHelperClass(getActivity()).getDpDimention(getActivity()), fontSize);
							} else {
								// y counts cells drawn in this row. A first drawn cell that does
								// not start exactly at startHour is cut to begin there: with
								// startHour 14, "13.30" to "14.30" gives 870 - 840 = 30.
								if ((y == 0)
										&& !tvModelList
												.get(x)
												.getProgramStartTime()
												.equals((this.startHour < 10 ? "0"
														+ this.startHour
														: this.startHour)
														+ ".00"))
									diffMins = decimalToMin(endTimeString)
											- decimalToMin(((this.startHour < 10 ? "0"
													+ this.startHour
													: this.startHour) + ".00"));
								else {
									diffMins = decimalToMin(endTimeString)
											- decimalToMin(tvModelList.get(x)
													.getProgramStartTime());
								}
								y++;
								row_element = new ListItemView(getActivity(),
										tvModelList.get(x), R.layout.cell_event_item, diffMins, cellResizeFactor, null, referenceWraper.getuiHelperClass(getActivity()).getDpDimention(getActivity()),
										fontSize);
							}
							// The final copy, with serId and chId, is captured by the click
							// listener for this cell.
							final Tvmodel testTvModel = tvModelList.get(x);
							row_element.setOnClickListener(new View.OnClickListener() {
								@SuppressLint("NewApi")
								@Override
								public void onClick(View v) {

									// With a network, tapping a cell opens FrgDialogMoreInfo with
									// the service, channel and event ids; without one, a message
									// is shown.
									if (referenceWraper.getuiHelperClass(getActivity())
											.isNetworkAvailable(getActivity())) {

										FrgDialogMoreInfo popUpMoreInfo = new FrgDialogMoreInfo();
										Bundle args = new Bundle();
										args.putString("SERVICE_ID",
												serId);
										args.putString("CH_ID",
												chId + "");
										args.putString("EVENT_ID",
												testTvModel.getEventId());
										popUpMoreInfo.setArguments(args);
										popUpMoreInfo.show(getActivity()
												.getFragmentManager(), "");
									} else {
										referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),
														"0xfd2007", "", getActivity());

									}
								}
							});
							per_channel_layout.addView(row_element);
						}// start time ends
					}
				} catch (Exception e) {
					// An exception stops the remaining cells of this channel only; its row and
					// logo are still added below.
					e.printStackTrace();
				}

				linearLayout11.addView(per_channel_layout);
				table_image.addView(liv);
			}
			// doInBackground returns true whenever it finishes, so onPostExecute takes the attach
			// branch.
			return true;

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				layout.addView(channelsList);
				// Above API 11 the grid layout is switched to a software layer before the dialog
				// is dismissed.
				if (Build.VERSION.SDK_INT > 11) {
					layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				myDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		/**
		 * Minutes are not zero-padded: 840 + 65 = 905 gives "15.5", which decimalToMin reads back
		 * as 905.
		 */
		public String getTimeFromMins(int startTime, int addMin) {
			int total = startTime + addMin;
			int hours = total / 60; // since both are ints, you get an int
			int mins = total % 60;
			return (hours + "." + mins);
		}

		/**
		 * Input needs a dot with integer parts on both sides ("14.30" gives 870); a string without
		 * a dot throws ArrayIndexOutOfBoundsException.
		 */
		public int decimalToMin(String str) {
			String[] arr = str.split("\\.");
			int hours = Integer.parseInt(arr[0]);
			int mins = Integer.parseInt(arr[1]);
			return (hours * 60) + mins;
		}

	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
