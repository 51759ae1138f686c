/*
 * Shows a contact dialog that lists support phone numbers and an email address taken from the JSON
 * string passed in the fragment arguments under "json". When the device is online, onCreateView
 * stores that string in the "MyPrefs" preferences under "response" and then parses it; offline, it
 * parses the stored copy instead. An empty store, an empty ContactDetails array or any parse error
 * makes the code fall back to callDefault. Both paths leave mArrListNumbers filled, and a tap on
 * either number layout hands it to callDialog, which opens a second, list-style dialog where
 * tapping an entry places a phone call.
 */
package com.quanoren.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.quanoren.adapter.NumbersAdapter;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgDialogContactUs extends BaseDialogFragment {

	private TextView mTxt_Desc,mTxt_Write,txt_label,textView3;
	/**
	 * mJsonStr holds the argument JSON, mEmail the address read from TitleDetails (null until a
	 * parse reaches it), and mResponse the stored copy read when offline.
	 */
	private String mJsonStr,mEmail,mResponse = "";
	private LinearLayout mLayLines;
	private RelativeLayout mLayOffLine;
	private ScrollView mScrollLay;
	private TextView mTxt_No1, mTxt_No2;
	/**
	 * Numbers handed to callDialog; every parseContactData or callDefault call replaces this list,
	 * and one of them runs in onCreateView before any click handler is attached, so the list is
	 * never null when clicked.
	 */
	private ArrayList<String> mArrListNumbers;
	private static final String mMyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	/**
	 * Preference key under which the last JSON received while online is kept.
	 */
	private static final String mRes = "response";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
	}	
	EditText stbname, editSubsId;
	Button btn_continue, btn_dismiss;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.popup_contact, container,
				false);
		sharedpreferences = getActivity().getSharedPreferences(mMyPREFERENCES, Context.MODE_PRIVATE);
		// Precondition: the arguments must carry a non-null "json" string, because it is
		// dereferenced by the equals check below.
		mJsonStr = getArguments().getString("json");
		mScrollLay = (ScrollView) rootView.findViewById(R.id.mScrollLay);
		mLayLines = (LinearLayout) rootView.findViewById(R.id.mLayLines);
		mLayOffLine = (RelativeLayout) rootView.findViewById(R.id.mLayOffLine);
		mTxt_Desc = (TextView) rootView.findViewById(R.id.txt_one);
		mTxt_Write = (TextView) rootView.findViewById(R.id.textwrite);
		txt_label = (TextView) rootView.findViewById(R.id.txt_label);
		textView3 = (TextView) rootView.findViewById(R.id.textView3);
		mTxt_Desc.setTextColor(getResources().getColor(R.color.White));
		mTxt_Write.setTextColor(getResources().getColor(R.color.White));
		txt_label.setTextColor(getResources().getColor(R.color.White));
		textView3.setTextColor(getResources().getColor(R.color.White));
		
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Right plus vertical-center gravity docks the dialog against the right edge of the
		// screen.
		getDialog().getWindow().getAttributes().gravity = Gravity.RIGHT
				| Gravity.CENTER_VERTICAL;

		// The analytics event is logged only when a non-empty JSON string was supplied.
		if(!mJsonStr.equals(""))
			FlurryAgent.logEvent("Contact Us");

		btn_dismiss = (Button) rootView.findViewById(R.id.btn_close);
		btn_dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ConnectionDetector detec = new ConnectionDetector(getActivity());
		// The string is stored as given, before parsing, so the store always holds whatever was
		// last passed in while online; commit writes it synchronously.
		if(detec.isConnectingToInternet()) {
			mLayLines.setVisibility(View.VISIBLE);
			mLayOffLine.setVisibility(View.GONE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(mRes, mJsonStr);
			editor.commit();
			parseContactData(mJsonStr,rootView);
		}else {
			// offline: fall back to the last cached response
			mResponse = sharedpreferences.getString(mRes,"");
			// An empty stored value means nothing was ever saved while online, so the fixed
			// default numbers are shown.
			if(mResponse.equals("")){
				callDefault(rootView);
			}else
				parseContactData(mResponse,rootView);
		}

		// One listener serves both the online and offline layouts; it reads mArrListNumbers at
		// click time, so it uses whichever source last filled the list.
		View.OnClickListener callUs = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog(getActivity(), mArrListNumbers, mArrListNumbers.size());
			}
		};
		mLayLines.setOnClickListener(callUs);
		mLayOffLine.setOnClickListener(callUs);

		mTxt_Write.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mailto address is the parsed email when it is non-empty, otherwise a fixed
				// fallback address.
				Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + ((mEmail != null && !mEmail.equals("")) ? mEmail : "help@contact.example")));
				email.putExtra(Intent.EXTRA_SUBJECT,"");
				email.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(email);
			}
		});
		return rootView;
	}

	/**
	 * Expects an object with TitleDetails {Description, Email} and a ContactDetails array of
	 * objects with Number; a missing key makes getString or getJSONObject throw, which the catch
	 * routes to callDefault, while any text already set stays on screen.
	 */
	private void parseContactData(String res,final View rootView){
		try {
			JSONObject job = new JSONObject(res);
			JSONObject job1 = job.getJSONObject("TitleDetails");
			String description = job1.getString("Description");
			mTxt_Desc.setText(description);
			mEmail = job1.getString("Email");
			// When Email is empty, the write-to-us text keeps whatever the layout defines.
			if(mEmail != null && !mEmail.equals("")){
				mTxt_Write.setText("Write to us at "+mEmail);
			}
			// Clearing first keeps a second parse from stacking a duplicate set of rows.
			mLayLines.removeAllViews();
			mLayLines.setOrientation(LinearLayout.VERTICAL);

			LinearLayout ll = new LinearLayout(getActivity());
			ll.setOrientation(LinearLayout.HORIZONTAL);

			// Weight 1 on both column parameters makes the two columns share the row width
			// equally.
			LayoutParams layP = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);
			layP.setMargins(5, 5, 5, 5);

			LayoutParams layP1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);
			layP1.setMargins(5, 5, 5, 5);

			// two columns: even entries on the left, odd entries on the right
			LinearLayout l2 = new LinearLayout(getActivity());
			l2.setOrientation(LinearLayout.VERTICAL);
			l2.setLayoutParams(layP);

			LinearLayout l3 = new LinearLayout(getActivity());
			l3.setOrientation(LinearLayout.VERTICAL);
			l3.setLayoutParams(layP1);

			mArrListNumbers = new ArrayList<String>();
			JSONArray jobArray = job.getJSONArray("ContactDetails");
			if(jobArray.length()>0){

				for (int s = 0; s < jobArray.length(); s++) {
				}

				for (int i = 0; i < jobArray.length(); i++) {
					JSONObject job2 = jobArray.getJSONObject(i);
					String number = job2.getString("Number");
					mArrListNumbers.add(number);

					// dh sets the height of the 5-pixel-wide divider placed at the start of
					// right-column rows.
					int dh = getActivity().getResources().getInteger(R.integer.diveder_line_height);
					int dh1 = getActivity().getResources().getInteger(R.integer.diveder_line_layoyt_height);

					// The test uses the total count, so every pass sets the same value: more than
					// six numbers fix the scroll area at 150 px so it scrolls, otherwise it wraps
					// its content.
					if(jobArray.length()>6){
						FrameLayout.LayoutParams lpvScroll = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,150);
						mScrollLay.setLayoutParams(lpvScroll);
					}else{
						FrameLayout.LayoutParams lpvScroll = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						lpvScroll.setMargins(0, 0, 0, 0);
						mScrollLay.setLayoutParams(lpvScroll);
					}

					LinearLayout llv = new LinearLayout(getActivity());
					llv.setOrientation(LinearLayout.HORIZONTAL);
					LayoutParams layPV = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,2);
					layPV.setMargins(0, 10, 0, 10);
					llv.setLayoutParams(layPV);

					LayoutParams lpv1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lpv1.setMargins(0, 0, 0, 0);
					lpv1.gravity = Gravity.CENTER_VERTICAL;					
					LayoutParams lpv2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lpv2.setMargins(5, 0, 5, 0);
					lpv2.gravity = Gravity.CENTER_VERTICAL;					
					ImageView imgV = new ImageView(getActivity());
					imgV.setLayoutParams(lpv2);
					imgV.setBackgroundResource(R.drawable.icon_contact_phone);

					LayoutParams lpv4 = new LayoutParams(5,dh);
					lpv4.setMargins(5, 0, 5, 0);
					lpv4.gravity = Gravity.CENTER_VERTICAL;	
					ImageView imgV1 = new ImageView(getActivity());
					imgV1.setLayoutParams(lpv4);
					imgV1.setBackgroundResource(R.color.dividerline);

					TextView txtNumber = new TextView(getActivity());
					txtNumber.setTag(i);
					txtNumber.setLayoutParams(lpv1);
					txtNumber.setText(number);

					// Example with three numbers A, B, C: i=0 puts A in the left column, i=1 puts
					// B in the right column behind a divider, and i=2 puts C under A, so the
					// numbers read across in pairs.
					if(i%2==0){
						llv.addView(imgV);
						llv.addView(txtNumber);
						l2.addView(llv);
					}else{
						llv.addView(imgV1);
						llv.addView(imgV);
						llv.addView(txtNumber);
						l3.addView(llv);
					}
				}
				// Both columns are attached once, after the loop, into the single horizontal row
				// that mLayLines holds.
				ll.addView(l2);
				ll.addView(l3);
				mLayLines.addView(ll);

			}else{
				Utilities.showLogCat("else:s: "+jobArray.length());
				callDefault(rootView);
			}
		} catch (Exception e) {
			Utilities.showLogCat("Exx1:: "+e.toString());
			callDefault(rootView);
		}
	}

	/**
	 * Switches the view to the offline layout and installs two fixed numbers, so callDialog still
	 * has a list when no JSON can be used.
	 */
	private void callDefault(View rootView){
		mLayLines.setVisibility(View.GONE);
		mLayOffLine.setVisibility(View.VISIBLE);
		mTxt_No1 = (TextView) rootView.findViewById(R.id.textView2);
		mTxt_No2 = (TextView) rootView.findViewById(R.id.TextView01);
		mArrListNumbers = new ArrayList<String>();
		mArrListNumbers.add("1860 000 0001");
		mArrListNumbers.add("1860 000 0002");
	}

	/**
	 * Builds a full-screen translucent dialog docked at the right that lists mArrlist through
	 * NumbersAdapter; size only chooses how the list and its parent are sized.
	 */
	private void callDialog(final Context ctx, final ArrayList<String> mArrlist,int size){
		//Create Dialog
		final Dialog dialog = new Dialog(ctx,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(false);

		Drawable d = new ColorDrawable(Color.BLACK);
		d.setAlpha(200);
		// This semi-transparent black background (alpha 200 of 255) replaces the fully transparent
		// one set just above.
		dialog.getWindow().setBackgroundDrawable(d);

		dialog.setContentView(R.layout.custom_number_list);
		dialog.getWindow().setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		dialog.show();
		final RelativeLayout mLayParent = (RelativeLayout) dialog.findViewById(R.id.mLayParent);
		ListView list = (ListView) dialog.findViewById(R.id.mListofNumbers);
		Button bTitle = (Button) dialog.findViewById(R.id.mBtnTitle);
		Button declineButton = (Button) dialog.findViewById(R.id.mBtnDismiss);
		bTitle.setTextColor(getResources().getColor(R.color.White));
		declineButton.setTextColor(getResources().getColor(R.color.White));

		// When this integer resource equals 10, both branches below use a fixed 500 px parent
		// height; otherwise they use half the screen height.
		int inch = getActivity().getResources().getInteger(R.integer.inch);

		int hi = 0;
		int hi1 = 0;
		final RelativeLayout.LayoutParams lplist;
		RelativeLayout.LayoutParams lplist1;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The panel takes a third of the screen width, e.g. 1200 px wide gives 400 px; the height
		// is half, e.g. 800 px high gives 400 px.
		int screenWidth = metrics.widthPixels/3;
		int screenHeight = metrics.heightPixels/2;
		// With more than five numbers the list is 80 px shorter than its parent, e.g. 400 gives
		// 320, leaving room for the buttons; with five or fewer, the non-10 case lets the list
		// wrap its content instead.
		if(size>5){
			if(inch==10){
				hi = 500;
				hi1 = hi-80;
				lplist  = new RelativeLayout.LayoutParams(screenWidth,hi);
				lplist1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,hi1);
				list.setLayoutParams(lplist1);
				mLayParent.setLayoutParams(lplist);
			}else{
				hi = screenHeight;
				hi1 = hi-80;
				lplist  = new RelativeLayout.LayoutParams(screenWidth,hi);
				lplist1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,hi1);
				list.setLayoutParams(lplist1);
				mLayParent.setLayoutParams(lplist);
			}
		}else{
			if(inch==10){
				hi = 500;
				hi1 = hi-80;
			}else{
				hi = screenHeight;
				hi1 = LayoutParams.WRAP_CONTENT;
			}
			Utilities.showLogCat(inch+" :: "+screenWidth+" ::elsee:: "+screenHeight+" :: "+hi);
			lplist  = new RelativeLayout.LayoutParams(screenWidth,hi);
			lplist1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,hi1);
			list.setLayoutParams(lplist1);		
			mLayParent.setLayoutParams(lplist);
		}

		NumbersAdapter nadapter = new NumbersAdapter(getActivity(), mArrlist);
		list.setAdapter(nadapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The shared flag is cleared before the call starts, so later taps do nothing
				// until other code sets it again; ACTION_CALL dials directly and needs the
				// CALL_PHONE permission.
				if(Utilities.pnoneCallFlag){
					Utilities.pnoneCallFlag = false;
					Utilities.mFlagPosterImages1 = false;
					// The adapter is built from this same list, so the tapped position indexes it
					// directly.
					String num = mArrlist.get(position);
					Utilities.showLogCat("num :1:"+num.toString());
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + num));
					startActivity(callIntent);
				}
			}
		});

		declineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// Closes only the number list; the contact dialog underneath stays open.
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
