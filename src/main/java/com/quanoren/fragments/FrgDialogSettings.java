/*
 * A settings dialog that sits against the right edge of the screen. It shows the app version,
 * subscriber id, set-top box name and friendly name, and wires buttons for social login and
 * logout, deleting downloaded content from two catalogs, picking a box over Wi-Fi, and logging out
 * of the app. onCreateView inflates the layout, wires the version row and registers a local
 * receiver for box-name updates, which onDestroyView removes. Each onResume rebuilds the labels
 * and listeners from preferences, and disables most actions when no friendly name is stored.
 * Results from the social login dialog come back through onSocialLogin and onSocialLogout, which
 * swap the matching button's background and listener and then dismiss.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.AppSetUpController;
import com.quanoren.interfaces.SocialLoginInterface;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConstantsClass;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.Global;

import java.util.Arrays;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.BuntiChintu;

/**
 * The popup window containing settings. */

public class FrgDialogSettings extends BaseDialogFragment implements SocialLoginInterface {
	/**
	 * Passed as the CALLING_ACTIVITY argument to every social login dialog opened from here.
	 */
	private static String TAG = "PopUpSettingActivity";
	/**
	 * Assigned in onResume. The social, toggle and device-info listeners read it, so they rely on
	 * onResume having run first.
	 */
	SharedPreferences prefs;
	/**
	 * Set in onCreateView. init and onResume find every view through it, so neither may run before
	 * inflation.
	 */
	private View rootView;
	/**
	 * Static, so it is shared by every instance. Each onCreateView overwrites it, and the
	 * listeners and callbacks reach the UI helper through it.
	 */
	private static ReferenceWraper referenceWraper;

	/** The txt_label. */
	private TextView txt_label;

	/** The txt_one. */
	private TextView txt_one;

	/** The txt_one1. */
	private TextView txt_one1;

	/** The txt_one2. */
	private TextView txt_one2;

	/** The txt_one3. */
	private TextView txt_one3;

	/** The txt subtid title. */
	private TextView txtSubIdTitle;

	/** The txt sstbt. */
	private TextView txtSSTBT;

	/** The txt vt. */
	private TextView txtVT;

	/** The txt fnt. */
	private TextView txtFNT;

	/** The phoneMake. */
	String phoneMake = "";

	/** The phoneModel. */
	String phoneModel = "";

	/** The androidVersion. */
	String androidVersion = "";

	/** The friendly name. */
	String friendlyName = null;
	/**
	 * Written by onResume and again by stbUpdateReceiver whenever a box-name update arrives.
	 */
	TextView stbname;
	TextView txtSubsId;

	/** The btn evtv delet videos. */
	Button btnEvtvDeletVideos = null;

	/**
	 * Static buttons from the most recent onResume. onSocialLogin and onSocialLogout change these
	 * shared references, not per-instance copies.
	 */
	private static Button btnFbLogin, btnTwitLogin;
	/**
	 * These four listeners are rebuilt on every onResume, then swapped onto the buttons by the
	 * login state or by the social callbacks.
	 */
	private static View.OnClickListener fbLoginListener;
	private static View.OnClickListener twitLogInListner;
	private static View.OnClickListener fbLogOutListner;
	private static View.OnClickListener twitLogOutListner;

	/**
	 * Loaded in onCreateView from a string-array resource. Only subscriber ids in this list can
	 * open the configuration screen from the version row.
	 */
	String[] whiteListedIds;

	/**
	 * Holds the latest instance. getInstanace creates one lazily, and onCreateView replaces it
	 * with the fragment actually being shown.
	 */
	public static FrgDialogSettings _instance = null;

	/**
	 * Returns the shared instance, building a new fragment only when none has been stored yet.
	 */
	public static FrgDialogSettings getInstanace() {
		if (_instance == null) {
			_instance = new FrgDialogSettings();
		}
		return _instance;
	}

	@Override
	public void onCreate(Bundle args) {
		super.onCreate(args);
		// The no-title style plus the app dialog theme are applied here, before the dialog window
		// is created.
		setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.popup_settings, container, false);
		// Stored so that getInstanace and onSocialLogout reach the fragment whose view is live,
		// not a lazily created one that never showed.
		_instance = this;
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the inflated layout visible.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
		whiteListedIds = getActivity().getResources().getStringArray(R.array.white_listed_ids);

		// Set on the window's attribute object, so the dialog is pinned to the right edge and
		// centred vertically.
		wmlp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// When the flag is off the frame is hidden. onResume still finds and wires the button
		// inside it, but the user cannot see it.
		if(!ConstantsClass.IS_SL_VISIBLE){
			((FrameLayout) rootView.findViewById(R.id.frm_sl_deleteVideos)).setVisibility(View.GONE);
		}
		init();
		// Registered on every view creation and paired with the unregister in onDestroyView, so a
		// recreated view never keeps two registrations.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stbUpdateReceiver, new IntentFilter("stb_name_updated"));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Uses the same activity-scoped manager as the registration, so the receiver is removed
		// before the view is torn down.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stbUpdateReceiver);
		super.onDestroyView();
	}

	/**
	 * Wires only the version row. All other controls are wired in onResume, because their state
	 * depends on preferences read at each resume.
	 */
	private void init() {

		RelativeLayout btn_version = (RelativeLayout) rootView.findViewById(R.id.btn_version);
		btn_version.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list check uses equals. For example, if the array holds "A1" and the stored
				// subscriber id is "A1", the configuration screen opens; any other id makes the
				// click do nothing.
				if (Arrays.asList(whiteListedIds).contains(AppPreferenceManager.getInstance().getSubscriberId())) {
					new AppSetUpController(getActivity()).showAppConfiguration(getActivity());
				}
			}
		});

	}

	/**
	 * Displays information about Settings
	 */
	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		// Runs on every resume and re-reads all preference-driven state, then reattaches the
		// listeners so the buttons match the current login and registration state.
		super.onResume();
		// The preferences file is named after the package and opened in private mode. Login flags,
		// the social toggle and the device id are read from it here.
		prefs = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
		String version = referenceWraper.getuiHelperClass(getActivity()).getAppVersion(getActivity());
		Button btnDismiss = (Button) rootView.findViewById(R.id.btn_close);
		RelativeLayout btnSubsId = (RelativeLayout) rootView.findViewById(R.id.btn_subsId);
		RelativeLayout btnSelectStb = (RelativeLayout) rootView.findViewById(R.id.btn_select_stb);
		// Both delete buttons are kept in fields because the OK handler in showDeleteContentDialog
		// disables them after a deletion.
		btnEvtvDeletVideos = (Button) rootView.findViewById(R.id.btn_evtv_deletVideos);
		btnSlDeletVideos = (Button) rootView.findViewById(R.id.btn_sl_deleteVideos);

		stbname = (TextView) rootView.findViewById(R.id.stbname);
		TextView txtVersion = (TextView) rootView.findViewById(R.id.txt_versionName);
		TextView txtSubId = (TextView) rootView.findViewById(R.id.txt_subid);
		RelativeLayout btnFname = (RelativeLayout) rootView.findViewById(R.id.btn_friendly_name);
		TextView txtFname = (TextView) rootView.findViewById(R.id.txt_fname);

		txt_label = (TextView) rootView.findViewById(R.id.txt_label);
		txt_one = (TextView) rootView.findViewById(R.id.txt_one);
		txt_one1 = (TextView) rootView.findViewById(R.id.txt_one1);
		txt_one2 = (TextView) rootView.findViewById(R.id.txt_one2);
		txt_one3 = (TextView) rootView.findViewById(R.id.txt_one3);
		txtSubIdTitle = (TextView) rootView.findViewById(R.id.txtSubIdTitle);
		txtSSTBT = (TextView) rootView.findViewById(R.id.txtSSTBT);

		txtVT = (TextView) rootView.findViewById(R.id.txtVT);
		txtFNT = (TextView) rootView.findViewById(R.id.txtFNT);
		// Every label is forced to white text, overriding whatever colour the layout declares.
		stbname.setTextColor(getResources().getColor(R.color.White));
		txtVersion.setTextColor(getResources().getColor(R.color.White));
		txtSubId.setTextColor(getResources().getColor(R.color.White));
		txtFname.setTextColor(getResources().getColor(R.color.White));
		txt_label.setTextColor(getResources().getColor(R.color.White));
		txt_one.setTextColor(getResources().getColor(R.color.White));
		txt_one1.setTextColor(getResources().getColor(R.color.White));
		txt_one2.setTextColor(getResources().getColor(R.color.White));
		txt_one3.setTextColor(getResources().getColor(R.color.White));
		txtSubIdTitle.setTextColor(getResources().getColor(R.color.White));
		txtSSTBT.setTextColor(getResources().getColor(R.color.White));
		txtVT.setTextColor(getResources().getColor(R.color.White));
		txtFNT.setTextColor(getResources().getColor(R.color.White));
		txtVersion.setText(version);

		// The returned instance is discarded. The static count query that follows is what decides
		// the button state.
		AccessDrmClass.getInstance(getActivity());
		// A count of zero or less in the OTT_SVOD catalog fades the button to 0.6 and disables it.
		// For example, 0 stored items greys out the button that leads to
		// showDeleteContentDialog(0).
		if (AccessDrmClass.getNumberofItemsInCatalog("OTT_SVOD", 1) <= 0) {
			btnEvtvDeletVideos.setAlpha(alpha);
			btnEvtvDeletVideos.setEnabled(false);
		}

		AccessDrmClass.getInstance(getActivity());
		// Same check for the SL catalog, which guards the button that calls
		// showDeleteContentDialog(1).
		if (AccessDrmClass.getNumberofItemsInCatalog("SL", 1) <= 0) {
			btnSlDeletVideos.setAlpha(alpha);
			btnSlDeletVideos.setEnabled(false);
		}

		// Friendly name
		friendlyName = AppPreferenceManager.getInstance().getFriendlyName();

		// Set Subscriber Id
		String temp = AppPreferenceManager.getInstance().getSubscriberId();
		// The subscriber id is shown exactly as stored in AppPreferenceManager.
		txtSubId.setText(temp);

		// A box name is shown when one is present; a null name clears the label instead.
		if (BuntiChintu.getInstance().getSTBName() != null && BuntiChintu.getInstance().getSTBName() != "") {
			stbname.setText(BuntiChintu.getInstance().getSTBName());
		} else {
			stbname.setText("");

		}

		btnFbLogin = (Button) rootView.findViewById(R.id.btn_fbLogin);
		fbLoginListener = new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Needs a network. When one is available, a social login dialog opens with
				// SOCIAL_ACTION "fb_login"; otherwise the no-internet message is shown with its
				// code string.
				if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
					FrgDialogSocialLogin socialLoginDialog = new FrgDialogSocialLogin();
					Bundle args = new Bundle();
					args.putString("SOCIAL_ACTION", "fb_login");
					args.putString("CALLING_ACTIVITY", TAG);
					socialLoginDialog.setArguments(args);
					socialLoginDialog.show(getFragmentManager(), "");
				} else {
					referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),
							"0xfd2007", "", getActivity());
				}
			}
		};

		// FB LogOut
		fbLogOutListner = new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Mirrors the login listener but sends "fb_logout". The outcome returns through
				// onSocialLogout.
				if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
					FrgDialogSocialLogin socialLoginDialog = new FrgDialogSocialLogin();
					Bundle args = new Bundle();
					args.putString("SOCIAL_ACTION", "fb_logout");
					args.putString("CALLING_ACTIVITY", TAG);
					socialLoginDialog.setArguments(args);
					socialLoginDialog.show(getFragmentManager(), "");
				} else {
					referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),
							"0xfd2007", "", getActivity());
				}
			}
		};

		// IS_FB_LOGIN defaults to false. When unset, the button shows the login drawable and opens
		// the login flow; when true, it shows the logout drawable and listener.
		if (!prefs.getBoolean("IS_FB_LOGIN", false)) {
			btnFbLogin.setBackgroundResource(R.drawable.btn_fb_login);
			btnFbLogin.setOnClickListener(fbLoginListener);
		} else {
			btnFbLogin.setBackgroundResource(R.drawable.btn_fb_logout);
			btnFbLogin.setOnClickListener(fbLogOutListner);
		}

		btnTwitLogin = (Button) rootView.findViewById(R.id.btn_twitLogin);

		twitLogInListner = new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Same flow for the "twit_login" action. Success comes back through onSocialLogin
				// with the type "tw".
				if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
					FrgDialogSocialLogin socialLoginDialog = new FrgDialogSocialLogin();
					Bundle args = new Bundle();
					args.putString("SOCIAL_ACTION", "twit_login");
					args.putString("CALLING_ACTIVITY", TAG);
					socialLoginDialog.setArguments(args);
					socialLoginDialog.show(getFragmentManager(), "");
				} else {
					referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),
							"0xfd2007", "", getActivity());
				}
			}
		};

		// Twitter LogOut
		twitLogOutListner = new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Sends "twit_logout". The result arrives in onSocialLogout with the type "tw".
				if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
					FrgDialogSocialLogin socialLoginDialog = new FrgDialogSocialLogin();
					Bundle args = new Bundle();
					args.putString("SOCIAL_ACTION", "twit_logout");
					args.putString("CALLING_ACTIVITY", TAG);
					socialLoginDialog.setArguments(args);
					socialLoginDialog.show(getFragmentManager(), "");
				} else {
					referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),
							"0xfd2007", "", getActivity());
				}
			}
		};

		// IS_TWIT_LOGIN picks the drawable and listener the same way IS_FB_LOGIN does for the
		// other button.
		if (!prefs.getBoolean("IS_TWIT_LOGIN", false)) {
			btnTwitLogin.setBackgroundResource(R.drawable.btn_twit_login);
			btnTwitLogin.setOnClickListener(twitLogInListner);
		} else {
			btnTwitLogin.setBackgroundResource(R.drawable.btn_twit_logout);
			btnTwitLogin.setOnClickListener(twitLogOutListner);
		}

		
		// Type 1 selects the SL branch of showDeleteContentDialog; the evtv button below passes 0
		// for the OTT_SVOD branch.
		btnSlDeletVideos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteContentDialog(1);
			}
		});

		btnEvtvDeletVideos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				showDeleteContentDialog(0);
			}
		});

		// Dismiss the dialog
		btnDismiss.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnSelectStb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Debounces taps. With an accepted tap at 5000 ms, a tap at 5600 ms is ignored
				// (600 < 1000) and a tap at 6200 ms goes through.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// Requires Wi-Fi. Both flags are set before launching, and the reorder flag brings
				// an existing browse activity to the front instead of stacking a new one.
				if (referenceWraper.getuiHelperClass(getActivity()).isWiFiAvailable(getActivity())) {
					Utilities.mFlagSearchSTB = true;
					Global.configure = true;
					Intent intent = new Intent(getActivity().getApplicationContext(), BrowseActivity.class);
					intent.putExtra("LAUNCH_ACTIVITY_FOR", "LAUNCH_NOTHING");
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					referenceWraper
							.getuiHelperClass(getActivity())
							.showMessage(getString(R.string.ma_no_wifi_2002), "", "",
									getActivity());
				}
			}
		});

		ToggleButton tgl_social_watching = (ToggleButton) rootView.findViewById(R.id.tgl_social_watching);
		// The stored state is applied before this pass attaches its listener. IS_SOCIAL_ACTIVE
		// takes AppPreferenceManager's default.
		if (AppPreferenceManager.getInstance().getSocialActiveBoolean()) {
			tgl_social_watching.setChecked(true);
		} else {
			tgl_social_watching.setChecked(false);
		}
		// Every toggle writes IS_SOCIAL_ACTIVE with commit, which finishes the write before
		// returning.
		tgl_social_watching.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					prefs.edit().putBoolean("IS_SOCIAL_ACTIVE", true).commit();
				} else {
					prefs.edit().putBoolean("IS_SOCIAL_ACTIVE", false).commit();
				}
			}
		});
		prefs.getString("F_NAME", "");
		// Make, model and OS release are captured for the device-info message built below.
		phoneMake = android.os.Build.MANUFACTURER;
		phoneModel = android.os.Build.MODEL;
		androidVersion = android.os.Build.VERSION.RELEASE;

		// The device-info click is attached only when a device id is stored. Otherwise this code
		// leaves the friendly-name row without a listener.
		if (!prefs.getString("DEVICE_EUDID", "").equals("")) {
			btnFname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					referenceWraper
							.getuiHelperClass(getActivity())
							.showMessage(
									"Device Id : \n" + prefs.getString("DEVICE_EUDID", "") + "\nMake : "
											+ phoneMake + "\nModel : " + phoneModel + "\nOS Ver : " + androidVersion,
									"", "", getActivity());
				}
			});
		}
		txtFname.setText(AppPreferenceManager.getInstance().getFriendlyName().equals("") ? "" : AppPreferenceManager
				.getInstance().getFriendlyName());

		// The confirmation reuses the host's shared builder, so the host must be a
		// MainActivityHds. Message and title are cleared first because other flows also configure
		// that builder.
		Button btnAppLogout = (Button) rootView.findViewById(R.id.btn_app_logout);
		btnAppLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivityHds) getActivity()).builder.setMessage("").setTitle("");
				((MainActivityHds) getActivity()).builder.setMessage(getString(R.string.ma_msg_applogout))
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							// OK closes the prompt, then hands off to the host controller's DRM
							// logout.
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								((MainActivityHds) getActivity()).appSetupCntrlr.drmLogOut();
							}
						});
				((MainActivityHds) getActivity()).builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				((MainActivityHds) getActivity()).builder.show();
			}
		});

		// Follows the same confirmation flow as app logout but with the change-subscriber message.
		// It also ends in drmLogOut.
		btnSubsId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivityHds) getActivity()).builder.setMessage("").setTitle("");
				((MainActivityHds) getActivity()).builder.setMessage(getString(R.string.ma_msg_changesubid))
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								((MainActivityHds) getActivity()).appSetupCntrlr.drmLogOut();
							}
						});
				((MainActivityHds) getActivity()).builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				((MainActivityHds) getActivity()).builder.show();
			}
		});

		// A single listener shared by every control that is gated below; each click shows the
		// "Registration alert" message.
		final OnClickListener showAlert = new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				referenceWraper.getuiHelperClass(getActivity()).showMessage("Registration alert", "", "",
						getActivity());
			}
		};
		// With no friendly name stored, the social toggle and five buttons are faded to 0.4 and
		// rerouted to the registration alert.
		if (friendlyName.equals("")) {
			// Removing the checked listener stops gated taps from writing IS_SOCIAL_ACTIVE.
			tgl_social_watching.setOnCheckedChangeListener(null);
			tgl_social_watching.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((CompoundButton) v).toggle();
					showAlert.onClick(v);
				}
			});
			tgl_social_watching.setAlpha(0.4f);

			btnAppLogout.setOnClickListener(showAlert);
			btnAppLogout.setAlpha(0.4f);

			btnFbLogin.setOnClickListener(showAlert);
			btnFbLogin.setAlpha(0.4f);

			btnTwitLogin.setOnClickListener(showAlert);
			btnTwitLogin.setAlpha(0.4f);

			btnSelectStb.setOnClickListener(showAlert);
			btnSelectStb.setAlpha(0.4f);

			btnSubsId.setOnClickListener(showAlert);
			btnSubsId.setAlpha(0.4f);
		}
	}
	
	/**
	 * Type 0 targets the OTT_SVOD catalog and any other value targets SL. The builder is local to
	 * this call, unlike the host's shared builder used for logout.
	 */
	public void showDeleteContentDialog(final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("").setTitle("");
		if (type == 0) {
			builder.setMessage(getString(R.string.ma_msg_deletevideos_etv));
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setMessage(getString(R.string.ma_msg_deletevideos_sl));
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		// Not cancelable, so back or an outside touch won't close it; the user must press OK or
		// Cancel.
		builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// OTT_SVOD: the success message is shown first, then the catalog is deleted and
				// the button is faded and disabled.
				if (type == 0) {
					referenceWraper.getuiHelperClass(getActivity()).showMessage(
							getString(R.string.ma_msg_deletevideos_etv_success), "", "", getActivity());
					AccessDrmClass.deleteItemsInCatelog("OTT_SVOD", 1);
					btnEvtvDeletVideos.setAlpha(alpha);
					btnEvtvDeletVideos.setEnabled(false);
				} else {

					AccessDrmClass.deleteItemsInCatelog("SL", 1);
					// Sent through the application context as a regular broadcast, not through
					// LocalBroadcastManager, so only receivers registered that way will get it.
					getActivity()
							.getApplicationContext()
							.sendBroadcast(new Intent("ALL_DOWNLOADEDCONTENTS_DELETED"));
					referenceWraper.getuiHelperClass(getActivity()).showMessage(
							getString(R.string.ma_msg_deletevideos_sl_success), "", "", getActivity());
					btnSlDeletVideos.setAlpha(alpha);
					btnSlDeletVideos.setEnabled(false);
				}
			}
		});

		// After the dialog is shown, its message view is left-aligned. Any failure in this step is
		// printed and not rethrown.
		try {
			AlertDialog alert11 = builder.show();
			TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/** The btn sl delet videos. */
	Button btnSlDeletVideos = null;
	/**
	 * Fade used for the delete buttons; gated controls use 0.4 instead.
	 */
	float alpha = 0.6f;

	/**
	 * Only "fb" and "tw" are handled, case-insensitively. On either, the success message shows,
	 * the button switches to its logout drawable and listener, and the dialog closes.
	 */
	@Override
	public void onSocialLogin(String loginType) {
		if (loginType.equalsIgnoreCase("fb")) {
			referenceWraper.getuiHelperClass(getActivity()).showMessage(
					getString(R.string.ma_msg_fb_login_success), "", "", getInstanace().getActivity());
			btnFbLogin.setBackgroundResource(R.drawable.btn_fb_logout);
			btnFbLogin.setOnClickListener(fbLogOutListner);
			dismiss();
		} else if (loginType.equalsIgnoreCase("tw")) {
			referenceWraper.getuiHelperClass(getActivity()).showMessage(
					getString(R.string.ma_msg_tw_login_success), "", "", getInstanace().getActivity());
			btnTwitLogin.setBackgroundResource(R.drawable.btn_twit_logout);
			btnTwitLogin.setOnClickListener(twitLogOutListner);
			dismiss();
		}
	}

	/**
	 * Reverses onSocialLogin, restoring the login drawable and listener. Message context comes
	 * from _instance, and any exception is only logged with the "Exx:: " prefix.
	 */
	@Override
	public void onSocialLogout(String loginType) {
		try {
			if (loginType.equalsIgnoreCase("fb")) {
				referenceWraper.getuiHelperClass(_instance.getActivity()).showMessage(
						getString(R.string.ma_msg_fb_logout_success), "", "", _instance.getActivity());
				btnFbLogin.setBackgroundResource(R.drawable.btn_fb_login);
				btnFbLogin.setOnClickListener(fbLoginListener);
				dismiss();
			} else if (loginType.equalsIgnoreCase("tw")) {
				referenceWraper.getuiHelperClass(_instance.getActivity()).showMessage(
						getString(R.string.ma_msg_tw_logout_success), "", "", _instance.getActivity());
				btnTwitLogin.setBackgroundResource(R.drawable.btn_twit_login);
				btnTwitLogin.setOnClickListener(twitLogInListner);
				dismiss();
			}
		} catch (Exception e) {

			Utilities.showLogCat("Exx:: " + e.toString());
		}
	}

	/**
	 * Time of the last accepted box-selection tap, in the elapsedRealtime clock. Starting at 0
	 * lets the first tap through.
	 */
	private long mLastClickTime = 0;

	/**
	 * Handles the "stb_name_updated" local broadcast by refreshing the box-name label from the
	 * current stored name.
	 */
	private BroadcastReceiver stbUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			stbname.setText(BuntiChintu.getInstance().getSTBName());
		}
	};
}
