/*
 * Shows a genre, language and channel picker and a three-day programme list for the selected
 * channel, and sends numeric remote keys over VNC. onCreateView builds the genre menu from the
 * local database, or first downloads the genres with fetchGnrs. ShowLeftMenu wires each genre row
 * to fetchChLogos, which makes the first channel of the chosen genre and language current (chnlId,
 * serId) and replays the current day button. Each day button either passes a fresh
 * FetchEventByServiceIdNewEpg to RequestAsyntask or runs it straight against the local database.
 * That task fills the event list and can trigger one repeat load through the shared flag and mSize
 * fields.
 */
package com.quanoren.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.flurry.android.FlurryAgent;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.asyntask.RequestAsyntask;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.interfaces.WhosWatchingModuleListner;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.Channel;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.Main;
import com.ixtania.Model.MoreInfoModel;
import com.ixtania.Model.Tvmodel;
import com.ixtania.horizLib.HorizontalListView;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.EventPopUpRecordAdapter;
import com.ixtania.utils.GenreListAdapter;
import com.ixtania.utils.Global;
import com.ixtania.utils.ListItemView;
import com.ixtania.utils.MyScrollView1;
import com.ixtania.utils.MyScrollView2;
import com.ixtania.utils.SubGenreAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nds.tools.Remote.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FrgRemRec extends BaseFragmentHds implements WhosWatchingModuleListner {

	private View				rootView;
	/**
	 * Singleton slot used by getInstance; onDetach sets it back to null, so the next getInstance
	 * call builds a new fragment.
	 */
	public static FrgRemRec		instance;
	protected static int		HELLO_ID = 1;

	/**
	 * Returns the shared fragment, creating it when instance is null, that is on the first call or
	 * after onDetach.
	 */
	public static FrgRemRec getInstance() {
		if (instance == null) {
			instance = new FrgRemRec();
		}
		return instance;
	}

	ListView	eventList;
	List<Tvmodel>	tvModelList;
	LinearLayout	layout, date_list, imageLayout, linearLayout11, super_layout, chLogoTop, subGnrTop, chLogoBg;
	FrameLayout frmMain, frmDateTime, frmHighlightCh;
	RelativeLayout sub_horizontal;
	HorizontalScrollView horizontal;
	/**
	 * gnrId starts as "50" and subGnrId as "0"; fetchChLogos always reads channels for the gnrId
	 * field, so these are the values used before any genre row is clicked.
	 */
	String	weekDateInTwoCharacter, startHour, month_name, serId, tv_guide_url, gnrId = "50", subGnrId = "0", tmpSerId, chName;
	/**
	 * Remembers the last genre that was not "-2", so that choosing the "-2" row can put gnrId back
	 * to it.
	 */
	String	tmpGnrId = gnrId;
	Button	btnDay0, btnDay1, btnDay2, btnSearch, btnRemRec, btnEpg, btnSetting;
	static Button mngFavourite;
	/**
	 * chnlId and serId identify the channel whose programmes are listed; fetchChLogos and logo
	 * clicks set them, and every day-button handler reads them when it builds its task.
	 */
	int		today_date, today_month, chnlId, diffMins, tmpChId;
	Boolean		reachedEnd = false;
	Boolean		secondLevelReachedEnd = false;
	/**
	 * dayNum is the selected day, 0 to 2; fetchChLogos, logo clicks and the empty-result retry
	 * replay the button with this index.
	 */
	int		dayNum = 0, cellResizeFactor = 1;
	FetchEventByServiceIdNewEpg febsN;
	Boolean		success = false;
	boolean		dispAlert = true;
	ReferenceWraper	referenceWraper;
	List<RelativeLayout> relGnrLeftCopy;
	int ACTIVITY_CALLED = 0;
	ImageView ivTopMid;
	TextView txtTopChName;
	TextView tv_genreName;
	View footer;
	float leftOver;
	Resources res;
	MoreInfoModel moreInfo;
	MyScrollView1 sv1;
	MyScrollView2 sv2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_rem_rec, container, false);

		Utilities.moduleLaunchTxt = "RECORD";

		// "MyPref" holds one entry per channel whose key and value are both the channel id;
		// finding it means a server request was already made for that channel.
		mPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		mEditor = mPref.edit();

		chLogoTop = (LinearLayout) rootView.findViewById(R.id.line_ch_logo);
		frmMain = (FrameLayout)rootView.findViewById(R.id.layoutMain);
		
		super_layout = (LinearLayout) rootView.findViewById(R.id.super_layout);
		layout = (LinearLayout) rootView.findViewById(R.id.layout);

		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		
		relGnrLeftCopy = new ArrayList<RelativeLayout>();
		FlurryAgent.logEvent("Remote Record");
		
		// width of screen.
		final int width = getResources().getDisplayMetrics().widthPixels;
		
		mngFavourite = (Button) rootView.findViewById(R.id.btn_manage_fav);
		mngFavourite.setTextColor(getResources().getColor(R.color.White));
		subGnrTop = (LinearLayout) rootView.findViewById(R.id.line_ch_subgnr);

		eventList = (ListView) rootView.findViewById(R.id.listChEvents);

		// The third day button is labelled with the short weekday name of the date two days ahead,
		// e.g. "Wed" when today is Monday.
		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		// Zero-pads the day of the month to two characters: the 7th gives "07", the 15th gives
		// "15".
		weekDateInTwoCharacter = (date < 10) ? "0" + date : "" + date;
		SimpleDateFormat sdf = new SimpleDateFormat("EEE");

		setCurrentDateTime();
		c.setTime(c.getTime());
		c.add(Calendar.DAY_OF_YEAR, 2);
		Date resultdate3 = c.getTime();
		c.add(Calendar.DAY_OF_YEAR, 1);
		String strDayBtn3 = sdf.format(resultdate3);

		btnDay0 = (Button) rootView.findViewById(R.id.btn_day0);
		btnDay1 = (Button) rootView.findViewById(R.id.btn_day1);
		btnDay2 = (Button) rootView.findViewById(R.id.btn_day2);

		// Tags "0", "1" and "2" are the day indexes of the three buttons.
		btnDay0.setTag("0");
		btnDay1.setTag("1");
		btnDay2.setTag("2");
		
		btnDay2.setText(strDayBtn3);

		new GregorianCalendar();

		ivTopMid = (ImageView)rootView.findViewById(R.id.ch_logo_top);
		frmHighlightCh = (FrameLayout)rootView.findViewById(R.id.line_highlight_ch);
		txtTopChName = (TextView)rootView.findViewById(R.id.txtChName);
		btnDay0.setBackgroundResource(R.drawable.btn_day);
		btnDay1.setBackgroundResource(R.drawable.btn_day);
		btnDay2.setBackgroundResource(R.drawable.btn_day);
		
		 // Day 0 loads today's programmes from the current clock time. Every path builds a new
		 // task, because an AsyncTask may only be executed once.
		 btnDay0.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
		            try {
		            	Global.dayFlag = true;
		            	dayNum = 0;
		            	Calendar now = new GregorianCalendar();
		            	// The hour and minute are concatenated without padding, so 9:05 becomes
		            	// "9:5".
		            	startHour = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
		            	FetchEventByServiceIdNewEpg febsN = new FetchEventByServiceIdNewEpg(eventList, chnlId + "", serId,
		            			0, startHour, btnDay0);
		            	boolean tableEmpty = ((MainActivityHds)getActivity()).mDbase.getTableEmpty();
		            	Utilities.showLogCat("0>000" + tableEmpty);
							
						// An empty programme table forces a server request when online; offline,
						// the task reads whatever the local database holds, with mFlagDb set.
						if(tableEmpty){
							if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
								Utilities.showLogCat("0>111");
								// remember that this channel's programmes were requested from the server
								mEditor.putString(chnlId+"", chnlId+"");
				  	  			mEditor.commit();
								new RequestAsyntask(getActivity(), chnlId, febsN, null, true).execute();
							} else {
								Utilities.showLogCat("0>222");
								Utilities.mFlagDb = true;
								febsN.execute();
							}
				  	  	}else{
				  	  		Utilities.showLogCat(mPref.getString(chnlId+"", "") + " ::0>111btnDay0:: " + chnlId);
				  	  		// The channel was requested before. mSize 0 is set only by the
				  	  		// empty-result retry in FetchEventByServiceIdNewEpg, and it makes this
				  	  		// branch request the server again when online. Any other mSize reads
				  	  		// locally.
				  	  		if(mPref.getString(chnlId+"", "").equals(chnlId+"")){
				  	  			Utilities.showLogCat(chnlId + " ::0>666:1: ");
				  	  			if (mSize == 0) {
				  	  				if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
				  	  					Utilities.showLogCat("0>333");
				  	  					mEditor.putString(chnlId+"", chnlId+"");
				  	  					mEditor.commit();
				  	  					new RequestAsyntask(getActivity(), chnlId, febsN, null, true).execute();
				  	  				} else {
				  	  					Utilities.showLogCat("0>444");
				  	  					Utilities.mFlagDb = true;
				  	  					febsN.execute();
				  	  				}
				  	  			} else {
				  	  				Utilities.showLogCat("0>555");
				  	  				Utilities.mFlagDb = true;
				  	  				febsN.execute();
				  	  			}
				  	  		}else if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
				  	  			Utilities.showLogCat(chnlId + " ::0>666:2: ");
				  	  			mEditor.putString(chnlId+"", chnlId+"");
				  	  			mEditor.commit();
				  	  			new RequestAsyntask(getActivity(), chnlId, febsN, null, true).execute();
				  	  		} else {
				  	  			Utilities.showLogCat("0>777");
				  	  			Utilities.mFlagDb = true;
				  	  			febsN.execute();
				  	  		}
				  	  		// The selected-day look is applied here only when the table was not
				  	  		// empty.
				  	  		resetDayButtonBg(0);
				  	  	}
		            }catch(Exception ex){
		            	Utilities.showLogCat("Exx:btnDay0: "+ex.toString());  
		            }
	            }
	        });
	        
	        btnDay1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	try {
						// Global.dayFlag is true only while day 0 is selected.
						Global.dayFlag = false;
						dayNum = 1;
						FetchEventByServiceIdNewEpg febsN = new FetchEventByServiceIdNewEpg(eventList, chnlId + "", serId,
								1, "0", btnDay1);
						if((((MainActivityHds)getActivity()).mDbase.getTableEmpty())){
							if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
								mEditor.putString(chnlId+"", chnlId+"");
				  	  			mEditor.commit();
								new RequestAsyntask(getActivity(), chnlId, febsN, null, true).execute();
							} else {
								Utilities.mFlagDb = true;
								febsN.execute();
							}
						}else{
							// Unlike day 0, mSize is not consulted here: an already-requested
							// channel is always read locally, without setting mFlagDb.
							if(mPref.getString(chnlId+"", "").equals(chnlId+"")){
								febsN.execute();
		  	  			  	}else if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
								mEditor.putString(chnlId+"", chnlId+"");
				  	  			mEditor.commit();
								new RequestAsyntask(getActivity(), chnlId, febsN, null, true).execute();
							} else {
								Utilities.mFlagDb = true;
								febsN.execute();
							}
							resetDayButtonBg(1);
						}
	            	}catch(Exception ex){
						Utilities.showLogCat("Exx:btnDay1: "+ex.toString());  
	            	}
	            }
	        });
	        
	        btnDay2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	try {
						Global.dayFlag = false;
						dayNum = 2;
						FetchEventByServiceIdNewEpg febsN = new FetchEventByServiceIdNewEpg(eventList, chnlId + "", serId,
								2, "0", btnDay2);
						if((((MainActivityHds)getActivity()).mDbase.getTableEmpty())){
							if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
								mEditor.putString(chnlId+"", chnlId+"");
				  	  			mEditor.commit();
								new RequestAsyntask(getActivity(), chnlId, febsN, null, true).execute();
							} else {
								Utilities.mFlagDb = true;
								febsN.execute();
							}
		  	  			}else{
			  	  			// Same decision as day 1, except that the already-requested branch
			  	  			// also sets mFlagDb before reading locally.
			  	  			if(mPref.getString(chnlId+"", "").equals(chnlId+"")){
			  	  				Utilities.mFlagDb = true;
								febsN.execute();
			  	  			}else if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
								mEditor.putString(chnlId+"", chnlId+"");
				  	  			mEditor.commit();
								new RequestAsyntask(getActivity(), chnlId, febsN, null, true).execute();
							} else {
								Utilities.mFlagDb = true;
								febsN.execute();
							}
			  	  			resetDayButtonBg(2);
		  	  			} 
	            	}catch(Exception ex){
	            		Utilities.showLogCat("Exx:btnDay2: "+ex.toString());  
	            	}
	            }
	        });

		// With no genres stored, fetchGnrs downloads them, and its onPostExecute clicks day 0 and
		// then builds the menu. Otherwise the menu is built first, which already loads channels
		// and replays day 0, and then day 0 is clicked again.
		genreList = ((MainActivityHds)getActivity()).db.getAllGenre();
		if(genreList.size() == 0) {
			Utilities.showLogCat("genreList: =0");
			new fetchGnrs(getActivity()).execute();
		}else {
			Utilities.showLogCat("genreList: !=0");
			ShowLeftMenu();
			btnDay0.performClick();
		}
		
		return rootView;
	}
	
	/**
	 * Reloads the favourites genre "-1" for the currently selected day.
	 */
	public void showSelectedDayEpg() {
		fetchFavData("-1", dayNum);
	}
	
	ArrayList<GenreModel> genreList;
	
	/**
	 * Adds one clickable row per stored genre to the left menu. A non-numeric genre id throws
	 * NumberFormatException, which is caught below and stops the loop, so later rows are not
	 * built.
	 */
	public void ShowLeftMenu() {
		try {
			genreList = ((MainActivityHds)getActivity()).db.getAllGenre();
			Utilities.showLogCat("genreList>1> ::"+genreList.size());
			
			LinearLayout genre_left = (LinearLayout) rootView.findViewById(R.id.line_genre_container);
			ListItemView list_genre;
			
			final List<RelativeLayout> RelLeftGnr = new ArrayList<RelativeLayout>();
			boolean defaultGnrFlg = true;
			for (int i1 = 0; i1 < genreList.size(); i1++) {
				final int z = i1;
				list_genre = new ListItemView(getActivity(), genreList.get(i1), R.layout.line_genre);
				final RelativeLayout relGnrLeft = (RelativeLayout) list_genre.findViewById(R.id.rel_genre);
				// The row's index is its tag; highlightGenre and tempGnrTag use this index.
				relGnrLeft.setTag(i1);
				
				RelLeftGnr.add(relGnrLeft);
				// Only the first genre with a positive id is painted as selected. Its channels are
				// loaded with language "0" but for the gnrId field, e.g. "50" on first launch, not
				// for this row's id.
				if (Integer.parseInt(genreList.get(z).getGnrId()) > 0) {
					if(defaultGnrFlg) {
						defaultGnrFlg = false;
						relGnrLeft.setBackgroundResource(R.drawable.btn_genre_r);
						
						Utilities.showLogCat(" ShowLeftMenu:: fetchChLogos ::0 ");
						fetchChLogos("0");
					}
										
				}

				listview = (HorizontalListView) rootView.findViewById(R.id.listview);

				list_genre.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							resetDayButtonBg(dayNum);
							// Publishes this menu's row list, so that highlightGenre and
							// onModuleClosed repaint the same rows.
							relGnrLeftCopy = RelLeftGnr;
							highlightGenre(Integer.parseInt(""+relGnrLeft.getTag()));
							
							setCurrentDateTime();
							gnrId = genreList.get(z).getGnrId();
							gName = genreList.get(z).getGnrName();
							
							Utilities.showLogCat(gName+" :list_genreClick: gnrId :: "+gnrId);
							String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
							AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).initAnalytics();
							AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).sendAnalytics("RECORD", "SESSIONEXIT", gName);
							// Selecting "-2" leaves the language strip and tempGnrTag as they are,
							// so onModuleClosed can move the highlight back to the previous genre.
							if(Integer.parseInt(gnrId) != -2){
								subGnrTop.removeAllViews();
								tempGnrTag = Integer.parseInt(""+relGnrLeft.getTag()); 
							}
							
							// "-1" is the favourites genre: it shows the manage button and lists
							// only favourite channels.
							if(Integer.parseInt(gnrId) == -1){
								tmpGnrId = gnrId;
								mngFavourite.setVisibility(View.VISIBLE);
								ACTIVITY_CALLED = 1;
								fetchFavData("-1", dayNum);
								
								mngFavourite.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Utilities.showLogCat("3:: ma_msg_managefav:: tab");
										// flagManageFav is cleared before the dialog is shown, so
										// repeated taps open one dialog until something sets the
										// flag again.
										if(Utilities.flagManageFav){
											Utilities.flagManageFav = false;
											FrgDialogManageFavourite manageFav = new FrgDialogManageFavourite();
											manageFav.setCancelable(false);
											Bundle bundle = new Bundle();
											bundle.putString("GENRE_ID",genreList.get(z).getGnrId());
											bundle.putString("GENRE_NAME",genreList.get(z).getGnrName());
											manageFav.setArguments(bundle);
											manageFav.show(getActivity().getFragmentManager(), "");
											ACTIVITY_CALLED = 1;
										}
										
									}
								});
								
							} else if (Integer.parseInt(gnrId) == -2) {
								gnrId = tmpGnrId;
								ACTIVITY_CALLED = 2;
								resetDayButtonBg(dayNum);
								mngFavourite.setVisibility(View.GONE);
								if (!AppPreferenceManager.getInstance().isFBLogin()) {
									FrgDialogSocialLogin socialLogin = new FrgDialogSocialLogin();
									Bundle bundle = new Bundle();
									bundle.putString("SOCIAL_ACTION", "fb_login");
									bundle.putString("CALLING_ACTIVITY", "GenreActivity");
									socialLogin.setArguments(bundle);
									socialLogin.show(getActivity().getFragmentManager(), "");
								} else {
									FrgDialogWhosWatching whoswatching = new FrgDialogWhosWatching();
									whoswatching.show(getActivity().getFragmentManager(), "");
								}
							}
							else {
								// Any other genre: its languages come from the database. With more
								// than one, a strip of language buttons is built, the first is
								// highlighted and its channels are loaded. With exactly one, its
								// channels load directly. At least one language row is required.
								tmpGnrId = gnrId;
								
								mngFavourite.setVisibility(View.GONE);								
								langList = ((MainActivityHds)getActivity()).db.getLangByGnrId(genreList.get(z).getGnrId());
								final List<RelativeLayout> relSubGnr = new ArrayList<RelativeLayout>();
								if (langList.size() > 1) {
									fetchChLogos(langList.get(0).getSubGnrId());
									for (int x = 0; x < langList.size(); x++) {
										final int temp = x;
										list_sub_gnr = new ListItemView(getActivity(), langList.get(x), R.layout.line_subgenre_top, true);
										final RelativeLayout relSubGnrLay = (RelativeLayout) list_sub_gnr.findViewById(R.id.rel_subGnr);
										if(x == 0){
											relSubGnrLay.setBackgroundResource(R.drawable.btn_lang_r);
											}
										relSubGnrLay.setTag(x);
										relSubGnr.add(relSubGnrLay);
										
										list_sub_gnr.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// The clicked language becomes subGnrId and the
												// channel strip is rebuilt for it.
												highlightSubGnr(relSubGnr, Integer.parseInt(""+relSubGnrLay.getTag()));
												subGnrId = langList.get(temp).getSubGnrId();
												fetchChLogos(subGnrId);

											}

											private void setCurrentDateTime() {
												if (Global.dayFlag) {
													final GregorianCalendar now = new GregorianCalendar();
												}
											}
										});

										subGnrTop.addView(list_sub_gnr);
									}

								} else {
									fetchChLogos(langList.get(0).getSubGnrId());
								}

							}
						} catch (NumberFormatException ex) {
							Utilities.showLogCat("Exx:: "+ex.toString());
						}
					}
				});
				
				// On a later call, once the container holds as many rows as there are genres, the
				// new rows are not added, so the earlier rows and their listeners stay in place.
				if(genre_left.getChildCount() < genreList.size()) {
					genre_left.addView(list_genre);
				}
			}
		} catch (NumberFormatException ex) {
			Utilities.showLogCat("Exx:: "+ex.toString());
		}
	}

	SubGenreAdapter mAdapter;
	GenreListAdapter genreAdapter;
	ArrayList<GenreModel>	genreInsert = new ArrayList<GenreModel>();
	HorizontalListView	listview;
	String gName = "";

	/**
	 * Downloads the genre tree as JSON, flattens it into one GenreModel per channel mapping, and
	 * stores the rows in the local database.
	 */
	private class fetchGnrs extends AsyncTask<Void, Void, Boolean> {

		private InputStream	is		= null;
		private Context		context;
		private String		json	= "";
		private JSONArray	jsnArrGenre, subGnrArray, serGrnMapArray;
		private JSONObject	genreObj, subGnrObj, serGnrMapObj;
		private String		url		= "";

		public fetchGnrs(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			DefaultHttpClient httpClient = null;
			try {
				// Fixed endpoint. Every call downloads the complete genre list.
				url = "http://mobileapp.epg-provider.example/hma/api/1.0a/epg/5/genres.json";
				Utilities.showLogCat("FETCH_GENRE_API_URL>> ::" + url);
				httpClient = new DefaultHttpClient();
				final HttpGet httpGet = new HttpGet(url);

				final HttpResponse httpResponse = httpClient.execute(httpGet);
				final HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				// The response is decoded as UTF-8; the 8-character buffer affects only read
				// chunking.
				final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				final StringBuilder sb = new StringBuilder();

				String line = null;

				// Rebuilds the body line by line, adding a newline after each line.
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				is.close();
				json = sb.toString();

				// Expected shape: an array of genres with "g" id, "n" name, optional "u" image and
				// "l" languages. Each language has "i" id, "e" name and "m" mappings, each mapping
				// has "c" channel id, "s" service id and "t" title. For example, one genre with
				// two languages of three channels each gives six rows that share the genre id and
				// name.
				jsnArrGenre = new JSONArray(json);
				for (int jag = 0; jag < jsnArrGenre.length(); jag++) {
					genreObj = jsnArrGenre.getJSONObject(jag);
					final String grnId = genreObj.getString("g");
					final String grnName = genreObj.getString("n");
					String grnImgUrl = "";
					try {
						// A missing "u" key leaves the image URL as "".
						grnImgUrl = genreObj.getString("u");
					} catch (Exception ex) {}
					subGnrArray = genreObj.getJSONArray("l");
					for (int sga = 0; sga < subGnrArray.length(); sga++) {
						subGnrObj = subGnrArray.getJSONObject(sga);
						final String subGnrId = subGnrObj.getString("i");
						final String subGnrName = subGnrObj.getString("e");
						serGrnMapArray = subGnrObj.getJSONArray("m");
						for (int sgma = 0; sgma < serGrnMapArray.length(); sgma++) {
							serGnrMapObj = serGrnMapArray.getJSONObject(sgma);
							final String chId = serGnrMapObj.getString("c");
							final String serId = serGnrMapObj.getString("s");
							final String chTitle = serGnrMapObj.getString("t");

							// The genre's position in the array is stored as a string. A
							// non-numeric "c" throws, the fetch returns false, and nothing is
							// saved.
							genreInsert.add(new GenreModel(grnId, "" + jag, grnName, grnImgUrl, subGnrId, subGnrName, Integer.parseInt(chId), serId, chTitle));
						}
					}
				}

				((MainActivityHds) context).db.addGenre(genreInsert);
				return true;
			} catch (Exception ee) {
				Utilities.showLogCat("Exx:: "+ee.toString());
			} finally {
				// Runs on success and on failure: it closes the stream and shuts down the client's
				// connections.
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
			return false;
		}
		
		@Override
		protected void onPostExecute(final Boolean result){
			// On failure, or once the screen is left, nothing is shown, and neither the menu nor day
			// 0 is loaded.
			if(result && getActivity() != null){
				Utilities.showLogCat("genreInsert>2.1> ::"+genreInsert.size());
				btnDay0.performClick();
				ShowLeftMenu();
			}
		}
	}

	/**
	 * Clears the logo strip and the event list, then loads logos with language "0" when the given
	 * genre has channels; fetchChLogos itself reads the gnrId field. With no channels and
	 * flagManageFav set, it resets the day buttons, hides the channel header and shows the
	 * manage-favourites message.
	 */
	public void fetchFavData(String gnrId, int dayNum) {
		channelList = MainActivityHds.getInstance().db.getChannelByGenreId(gnrId, "0");
		chLogoTop.removeAllViews();
		eventList.setAdapter(null);
		if (channelList.size() > 0) {
			fetchChLogos("0");
		}else {
			if(Utilities.flagManageFav) { 
				resetDayButtonBg(dayNum);
				frmHighlightCh.setVisibility(View.GONE);
				ACTIVITY_CALLED = 0;
				referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_msg_managefav), "", "", getActivity());
				Utilities.showLogCat("2:: ma_msg_managefav:: tab");
			}
		}
	}
	
	/**
	 * Shows the channel's logo from the file named after the channel id with ".png" in internal
	 * storage, together with its name. When the file is missing, the previous image stays.
	 */
	private void highlightSelectedCh(int chId, String chName){
		File fi = new File(Utilities.getInternalStoragePath(getActivity().getApplicationContext())+"/"+chId+".png");
		if (fi.exists()) {
			ivTopMid.setImageDrawable(Drawable.createFromPath(Utilities.getInternalStoragePath(getActivity().getApplicationContext())+"/"+chId+".png"));
		}
		txtTopChName.setTextColor(getActivity().getResources().getColor(R.color.White));
		txtTopChName.setText(chName+" ");
		if(frmHighlightCh.getVisibility() == View.GONE){
			frmHighlightCh.setVisibility(View.VISIBLE);
		}
	}
	
	ListItemView list_ch_logo;
	ListItemView list_sub_gnr;
	public ArrayList<Channel> channelList;

	GenreModel subGnrList;
	ArrayList<GenreModel> langList;
	ImageView modify_date;
	
	/**
	 * Makes the first channel of gnrId and the given language current, replays the selected day
	 * button with it, and then builds the logo strip. The first logo's mask is cleared and the
	 * header shows that channel. An empty channel list throws at get(0); the exception is logged
	 * and the strip stays empty.
	 */
	private void fetchChLogos(String subGnrId) {
		try{
			chLogoTop.removeAllViews();
			channelList = ((MainActivityHds) getActivity()).db.getChannelByGenreId(gnrId, subGnrId);
			chnlId = channelList.get(0).getChId();
			serId = channelList.get(0).getSerId();
			
			Utilities.showLogCat(subGnrId + " :: subGnrId :: gnrId :: " + gnrId+" :gName: "+gName);
			switch (dayNum) {
			case 0:
				btnDay0.performClick();
				break;

			case 1:
				btnDay1.performClick();
				break;

			case 2:
				btnDay2.performClick();
				break;

			default:
				break;
			}
			// Collects every logo mask, so each click handler can repaint all of them through
			// highlightLogo.
			final List<ImageView> imgChMask = new ArrayList<ImageView>();
			for (int x = 0; x < channelList.size(); x++) {
				final int xx = x;
				tmpChId = channelList.get(x).getChId();
				tmpSerId = channelList.get(x).getSerId();
				chName = channelList.get(x).getName();
				list_ch_logo = new ListItemView(getActivity(), channelList.get(x), R.layout.epg_ch_top_icon, false);
				final ImageView imgMask = (ImageView) list_ch_logo.findViewById(R.id.img_chmask);
				if(x == 0 && channelList.size()>0) {
					imgMask.setImageDrawable(null);
					highlightSelectedCh(tmpChId, chName);
				}
				imgMask.setTag(x);
				imgChMask.add(imgMask);
				list_ch_logo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							eventList.setBackgroundColor(getResources().getColor(R.color.transparent));
							eventList.setAdapter(null);
							
						} catch (Exception ex) {
							Utilities.showLogCat("eventListExx:1: : "+ex.toString());
						}
						
						// A logo click makes that channel current, logs it to analytics, moves the
						// highlight and reloads the selected day for it.
						tmpChId = channelList.get(xx).getChId();
						tmpSerId = channelList.get(xx).getSerId();
						chName = channelList.get(xx).getName();
						
						String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
						AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).initAnalytics();
						AnalyticsWrapperInterfaceImpl.getInstance(getActivity(), subscriberID).sendAnalytics("RECORD", "SESSIONEXIT", chName);
						
						chnlId = tmpChId;
						serId = tmpSerId;
						highlightLogo(imgChMask, Integer.parseInt("" + imgMask.getTag()));
						highlightSelectedCh(tmpChId, chName);
						
						Utilities.showLogCat(chnlId + " ::chnlId::serId:1:: " + serId);
						switch (dayNum) {
						case 0:
							btnDay0.performClick();
							break;

						case 1:
							btnDay1.performClick();
							break;

						case 2:
							btnDay2.performClick();
							break;

						default:
							break;
						}
					}
				});
			
					chLogoTop.addView(list_ch_logo);
				}
		}catch(Exception ex){
			Utilities.showLogCat("Exx:: : "+ex.toString());
		}
	}

	/**
	 * Paints the row whose position equals tag as selected and all others as normal; tag 0 also
	 * shows the manage-favourites button. A tag outside the list leaves every row unselected.
	 */
	protected void highlightGenre(int tag) {
		int		cnt = 0;

		for (RelativeLayout l : relGnrLeftCopy) {
			if (cnt == tag) {
				if(tag == 0)
					mngFavourite.setVisibility(View.VISIBLE);
				l.setBackgroundResource(R.drawable.btn_genre_r);
			} else {
				l.setBackgroundResource(R.drawable.slctr_genre);
			}
			cnt++;
		}
	}
	
	/**
	 * Same selection painting for the language strip, using the lang drawables.
	 */
	protected void highlightSubGnr(List<RelativeLayout> relSubGnr, int tag) {
		int		cnt = 0;

		for (RelativeLayout l : relSubGnr) {
			if (cnt == tag) {
				l.setBackgroundResource(R.drawable.btn_lang_r);
			} else {
				l.setBackgroundResource(R.drawable.slctr_lang);
			}
			cnt++;
		}
	}

	/**
	 * The reverse of the genre painting: every logo except the selected one gets the overlay mask.
	 * With four logos and tag 2, logos 0, 1 and 3 are masked.
	 */
	protected void highlightLogo(List<ImageView> imgChMask, int tag) {

		int		cnt = 0;

		for (ImageView l : imgChMask) {
			if (cnt != tag) {
				l.setImageResource(R.drawable.ch_logo_highlight);

			} else {
				l.setImageDrawable(null);
			}
			cnt++;

		}
	}

	/**
	 * Of everything computed here, only month_name is kept: the full month name of the current
	 * date, e.g. "January".
	 */
	private void setCurrentDateTime() {
		if (Global.dayFlag) {
			final GregorianCalendar now = new GregorianCalendar();
		}
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
		SimpleDateFormat day_date = new SimpleDateFormat("EEEE");

		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int min = c.get(Calendar.MINUTE);
		month_name = month_date.format(c.getTime());
		day_date.format(c.getTime());

	}

	Calendar cal;

	ImageView date_bg;
	/**
	 * Disables the chosen day button and enables the other two, so the user cannot tap the active
	 * day again. The chosen button's text turns white and it gets the selected background. Values
	 * other than 0 to 2 change nothing.
	 */
	protected void resetDayButtonBg(int btnDay) {
		if (btnDay == 0) {
			btnDay0.setEnabled(false);
			btnDay1.setEnabled(true);
			btnDay2.setEnabled(true);
			btnDay0.setTextColor(Color.parseColor("#FFFFFF"));
			btnDay0.setBackgroundResource(R.drawable.btn_day_r);

			btnDay1.setBackgroundResource(R.drawable.btn_day);
			btnDay2.setBackgroundResource(R.drawable.btn_day);

		} else if (btnDay == 1) {
			btnDay0.setEnabled(true);
			btnDay1.setEnabled(false);
			btnDay2.setEnabled(true);
			btnDay1.setTextColor(Color.parseColor("#FFFFFF"));
			btnDay0.setBackgroundResource(R.drawable.btn_day);
			btnDay1.setBackgroundResource(R.drawable.btn_day_r);
			btnDay2.setBackgroundResource(R.drawable.btn_day);

		} else if (btnDay == 2) {
			btnDay0.setEnabled(true);
			btnDay1.setEnabled(true);
			btnDay2.setEnabled(false);
			btnDay2.setTextColor(Color.parseColor("#FFFFFF"));
			btnDay0.setBackgroundResource(R.drawable.btn_day);
			btnDay1.setBackgroundResource(R.drawable.btn_day);
			btnDay2.setBackgroundResource(R.drawable.btn_day_r);

		}

	}

	/**
	 * Maps a digit to "KEY_0" through "KEY_9" and sends it, e.g. 7 sends "KEY_7". Any index
	 * outside 0 to 9 sends nothing.
	 */
	public void pressKey(int keyIndex) {
		String[] key_array = { "KEY_0", "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5", "KEY_6", "KEY_7", "KEY_8", "KEY_9" };
		for (int i = 0; i <= 9; i++) {
			String temp = key_array[i];
			if (keyIndex == i)
				sendKey(temp);
		}

	}

	/**
	 * When the box is reachable, the key code is sent. If that send reports failure, VNC is
	 * re-initialised from Utils.hostAddress and Utils.urlport and the key is sent once more.
	 * success becomes true even if the second send fails. When the box is unreachable, VNC is
	 * closed and an alert is shown unless one is already open.
	 */
	public void sendKey(String key) {
		success = false;

		try {

			if (referenceWraper.getuiHelperClass(getActivity()).isReachable()) {
				if (!Utils.jvnc.sendKeys(getParsedKeyCode(key))) {

					Utils.initVNC(Utils.hostAddress, Integer.parseInt(Utils.urlport), null, false);
					Utils.jvnc.sendKeys(getParsedKeyCode(key));
				}
				success = true;
			} else {
				Utils.closeVNC();
				if (dispAlert)
					displayAlert("Please Check your STB/Wi-Fi Connection");
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Clears dispAlert until OK is pressed, so repeated failed sends do not stack alerts. It
	 * reuses the activity's shared builder, resetting its message and title first.
	 */
	public void displayAlert(String msg) {

		this.dispAlert = false;
		((MainActivityHds) getActivity()).builder.setMessage("").setTitle("");
		((MainActivityHds) getActivity()).builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dispAlert = true;
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = ((MainActivityHds) getActivity()).builder.create();
		alertDialog.show();
	}

	/**
	 * Parses KeyMapper.xml from the assets on every call and returns the KEYBINDING of the first
	 * AREA element whose HREF equals key, or null when none matches. If parsing fails, dom stays
	 * null and the next step throws NullPointerException, which reaches sendKey's catch.
	 */
	public String getParsedKeyCode(String key) {
		Document dom = null;
		InputStream in = null;
		try {
			in = getActivity().getAssets().open("KeyMapper.xml");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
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

		NodeList nl = dom.getDocumentElement().getElementsByTagName("AREA");

		if (nl != null && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);
				String href = el.getAttribute("HREF");

				if (href.equals(key))
					return el.getAttribute("KEYBINDING");
			}
		}
		return null;
	}

	/**
	 * Blocks the calling thread for 500 ms.
	 */
	public void addInterval() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set in onCreateView and used by the day buttons to mark channels as requested.
	 */
	private SharedPreferences	mPref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Loads a channel's programmes for one day from the local programme database in the
	 * background, then binds them to the list and chooses which message, if any, to show. Only the
	 * arguments captured in the constructor feed the query; the genre check in onPostExecute reads
	 * the fragment's gnrId at completion time.
	 */
	public class FetchEventByServiceIdNewEpg extends AsyncTask<Void, Void, Boolean> {

		EventPopUpRecordAdapter	RecEventAdapter;
		String					chId, serId, startTime;
		ListView					evntList;
		List<Tvmodel>			tv;
		int						dNum;
		private Button			btnDay;
		
		public FetchEventByServiceIdNewEpg(ListView eventList, String chId, String srId, int dayNum, String startHour,
				Button btnDay) {
			this.chId = chId;
			serId = srId;
			dNum = dayNum;
			startTime = startHour;

			evntList = eventList;
			this.btnDay = btnDay;
		}

		@Override
		protected void onPreExecute() {
			if(Utilities.mFlagDb) { }
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Returns true even when no programmes are found; false only when the query
				// throws.
				tv = ((MainActivityHds)getActivity()).mDbase.getProgramsByChannelId(chId, dNum, ""+startTime, false);
				return true;
			}catch(Exception ex){
				Utilities.showLogCat("Exx:>>1: : "+ex.toString());
			}
			return false;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		protected void onPostExecute(Boolean result) {
			if(Utilities.mFlagDb) { }
			try {
				Utilities.showLogCat(result+" ::result>>>:: : ");
				// Dismisses the progress indicator, if one is running, before the result is
				// handled.
				if(referenceWraper.getuiHelperClass(getActivity()).isRunning()) {
					referenceWraper.getuiHelperClass(getActivity()).dismiss();
				}
				if(result){
					RecEventAdapter = new EventPopUpRecordAdapter(getActivity(), chId, serId, tv, dNum);
					
					if(Integer.parseInt(gnrId)==-1)
					{
						Utilities.showLogCat("0>1");
						// For favourites, the channel list is read again. With no favourite
						// channels the list stays unbound and the manage-favourites message is
						// shown.
						channelList = ((MainActivityHds) getActivity()).db.getChannelByGenreId(gnrId, "0");
						if(channelList.size()>0)
						{
							evntList.setBackgroundColor(getResources().getColor(R.color.transparent));
							evntList.setAdapter(RecEventAdapter);
							Utilities.showLogCat("0>2");
							if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
								Utilities.showLogCat("0>3");
								// Online with an empty list shows the "temporarily unavailable"
								// message; with entries, storage permission is requested directly
								// with request code 2 when it is missing.
								if(evntList.getCount() <=0) {
									Utilities.showLogCat("0>2.1");
									referenceWraper.getuiHelperClass(getActivity()).showMessage("Information about this program is temporarily unavailable.", "0xfd2007", "", getActivity());
								}else {
									Utilities.showLogCat("0>2.2");
									
									if(!AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
										Utilities.showLogCat("0>3.1");
										ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
									}
								}
							}else {
								if(evntList.getCount() <= 0) {
									Utilities.mFlagNoInternetPopup = false;
									referenceWraper.getuiHelperClass(getActivity()).showMessage(
											getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
								}
							}
						}
						else
						{
							Utilities.showLogCat("1:: ma_msg_managefav:: tab");
							referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_msg_managefav), "", "", getActivity());
						}
					}
					else
					{
						evntList.setBackgroundColor(getResources().getColor(R.color.transparent));
						evntList.setAdapter(RecEventAdapter);	
						
						// For ordinary genres, a non-empty list with storage permission missing
						// shows a permission popup instead of the system request.
						if (evntList.getCount() > 0) {
							if(!AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
								referenceWraper.getUtilities(getActivity()).showPermissionPopUp(getString(R.string.str_msg_AppPermissions), getActivity(), getString(R.string.str_msg_popup_ok));
							}
								
						}else {
							
							Utilities.showLogCat("0>666");
							// An empty result while online gets one retry: flag becomes false,
							// mSize becomes 0 and the selected day is clicked again. For day 0 and
							// an already-requested channel, mSize 0 makes that click request the
							// server. flag is never set back to true, so every later empty result
							// shows a message.
							if(tv.size() == 0){
								if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
									// retry the selected day once when nothing was found
									if (FrgRemRec.this.flag) {
										FrgRemRec.this.flag = false;
										mSize = 0;
									
										switch (dayNum) {
										case 0:
											btnDay0.performClick();
											break;
				
										case 1:
											btnDay1.performClick();
											break;
				
										case 2:
											btnDay2.performClick();
											break;
				
										default:
											break;
										}
										Utilities.showLogCat("0>666.1.1");
									} else {
										Utilities.showLogCat("0>666.1.1elseeeee");
										Utilities.mFlagNoInternetPopup = false;
										if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
											referenceWraper.getuiHelperClass(getActivity()).showMessage("Information about this program is temporarily unavailable.", "0xfd2007", "", getActivity());
										}else {
											referenceWraper.getuiHelperClass(getActivity()).showMessage(
													getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
										}
									}
								}else {
									Utilities.showLogCat("0>666.1.2");
									Utilities.mFlagNoInternetPopup = false;
									referenceWraper.getuiHelperClass(getActivity()).showMessage(
											getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
								}
							}
							else {
								// Programmes were returned but the adapter shows none. mSize 101
								// makes later day-0 clicks read locally, the list is cleared and a
								// message is shown.
								mSize = 101;
								Utilities.showLogCat("0>666.2");
								Utilities.mFlagNoInternetPopup = false;
								evntList.setBackgroundColor(getResources().getColor(R.color.transparent));
								evntList.setAdapter(null);
								if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
									referenceWraper.getuiHelperClass(getActivity()).showMessage("Information about this program is temporarily unavailable.", "0xfd2007", "", getActivity());
								}else {
									referenceWraper.getuiHelperClass(getActivity()).showMessage(
											getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
								}
							}
							
						}
					}
				}else {
					Utilities.showLogCat("0>666.3");
				}
			}catch(Exception ex){
				Utilities.showLogCat("Exx:>>2: "+ex.toString());
			}
		}
	}

	/**
	 * Permits the single empty-result retry.
	 */
	private boolean				flag		= true;

	/**
	 * Index of the last genre row clicked other than "-2"; onModuleClosed re-highlights it. Starts
	 * at 2.
	 */
	int tempGnrTag = 2;
	/**
	 * 0 makes the next day-0 click for an already-requested channel go to the server; 101 makes it
	 * read locally.
	 */
	private int	mSize = 101;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// When favourites are shown but there are no favourite channels, ACTIVITY_CALLED is set to
		// 1 on pause.
		if(gnrId.equals("-1")) { 
			if(channelList.size() == 0) {
				ACTIVITY_CALLED = 1;
			}
		}
	}

	@Override
	public void onDetach() {
		// Clears the singleton, so getInstance creates a new fragment next time.
		instance = null;
		super.onDetach();
	}

	@Override
	public void onModuleLaunched() {
		
	}

	@Override
	public void onModuleClosed() {
		// Moves the highlight back to the genre in use before "-2" was chosen. This works only
		// after a genre row has been clicked, because relGnrLeftCopy starts empty.
		highlightGenre(tempGnrTag);
	}

}
