/*
 * Shows a floating settings panel with the app version, subscriber id, set-top box name and
 * friendly name, plus actions for the fb and twit login and logout, deleting downloaded videos,
 * picking a box, and logging out. onCreate sets up the window, registers two local receivers and
 * hides the SL delete frame when SL is off. onResume reads the preferences and the DRM catalog
 * again each time the panel comes to the front, so button states and listeners match the current
 * state. Without a friendly name, most actions are dimmed and rewired to a registration alert.
 * Both receivers registered in onCreate are unregistered in onDestroy.
 */
package com.ixtania.tataskyv1;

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
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quanoren.controller.AppSetUpController;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConstantsClass;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.Global;

import java.util.Arrays;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.BuntiChintu;

public class PopUpSettingActivity extends BaseScreen {

	private static String TAG = "PopUpSettingActivity";
	SharedPreferences prefs;
	TextView txtSubsId;
	AppSetUpController appSetUpController;
	/**
	 * Loaded in onCreate from resources; only subscriber ids in this list can open the app
	 * configuration from the version row.
	 */
	String[] whiteListedIds;
	String phoneMake = "", phoneModel = "";
	String androidVersion = "";
	/**
	 * Null until onResume sets it; the social-watching toggle listener and the final dimming block
	 * both read it, so they rely on onResume having run.
	 */
	String friendlyName = null;
	/**
	 * Kept as fields so the delete dialog's OK handler can dim and disable the matching button
	 * after deleting.
	 */
	Button btnEvtvDeletVideos = null, btnSlDeletVideos = null;
	/**
	 * Dim level for emptied delete buttons; the registration-gated controls use 0.4 instead.
	 */
	float alpha = 0.6f;
	/**
	 * A field so stbUpdateReceiver can refresh it while the panel is open.
	 */
	TextView stbname;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		appSetUpController = new AppSetUpController(this);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		
		whiteListedIds =getResources().getStringArray(R.array.white_listed_ids);
		// Set on the window's attribute object before the content is set, so the panel sits on the
		// right edge, vertically centred.
		wmlp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		setContentView(R.layout.popup_settings);
		
		// Any local "finish-activity" broadcast closes this panel, and "stb_name_updated"
		// refreshes the box name; both must be unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("finish-activity"));
		LocalBroadcastManager.getInstance(this).registerReceiver(stbUpdateReceiver,new IntentFilter("stb_name_updated"));
		
		// Touches outside the panel do not dismiss it.
		setFinishOnTouchOutside(false);
		
		// When SL is off, the whole frame is removed from layout, but onResume still looks up and
		// wires its button.
		if (!ConstantsClass.IS_SL_VISIBLE) {
			FrameLayout fl = (FrameLayout) findViewById(R.id.frm_sl_deleteVideos);
			fl.setVisibility(View.GONE);
		}
		
		init();
	}

	private void init(){
		// A hidden entry: a click does nothing unless the subscriber id, read fresh from
		// AppPreferenceManager on each click, is in whiteListedIds.
		RelativeLayout btn_verion=(RelativeLayout)findViewById(R.id.btn_version);
		btn_verion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Arrays.asList(whiteListedIds).contains( AppPreferenceManager.getInstance().getSubscriberId())) {
					AppSetUpController appSetUpController = new AppSetUpController(PopUpSettingActivity.this);
					appSetUpController.showAppConfiguration(PopUpSettingActivity.this);
				}
			}
		});
	}
	
	/**
	 * All state is rebuilt here, so a login changed in SocialLoginActivity shows up when that
	 * screen returns this panel to the front.
	 */
	@Override
	@SuppressLint("NewApi") 
	protected void onResume()
	{
		super.onResume();
		
		// The preference file is named after the package; all flags below come from it.
		prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		String temp = "";
		
		//App Version Setup
		String version = getAppVersion();
		
		Button btn_close = (Button) findViewById(R.id.btn_close);
		RelativeLayout btnSubsId		= (RelativeLayout)findViewById(R.id.btn_subsId);
		RelativeLayout btnSelectStb = (RelativeLayout) findViewById(R.id.btn_select_stb);
		btnEvtvDeletVideos 		    = (Button) findViewById(R.id.btn_evtv_deletVideos);
		btnSlDeletVideos = (Button) findViewById(R.id.btn_sl_deleteVideos);
		
		// An OTT catalog count of zero or less dims and disables the delete button; nothing in
		// onResume enables it again.
		if (AccessDrmClass.getNumberofItemsInCatalog("OTT", 1)<=0) {
			btnEvtvDeletVideos.setAlpha(alpha);
			btnEvtvDeletVideos.setEnabled(false);
		}
		
		if (AccessDrmClass.getNumberofItemsInCatalog("SL", 1)<=0) {
			btnSlDeletVideos.setAlpha(alpha);
			btnSlDeletVideos.setEnabled(false);
		}
		
		friendlyName = getFriendlyName();
		stbname=(TextView) findViewById(R.id.stbname);	
		TextView txtVersion = (TextView) findViewById(R.id.txt_versionName);
		TextView txtSubId 	= (TextView) findViewById(R.id.txt_subid);
		txtVersion.setText(version);
		temp = getSubId();
		txtSubId.setText(temp);

		// Falls back to empty text when the box name is null.
		if(BuntiChintu.getInstance().getSTBName() != null && BuntiChintu.getInstance().getSTBName() != "")
			stbname.setText(BuntiChintu.getInstance().getSTBName());
		else
			stbname.setText("");
		
		final Button btnFbLogin = (Button)findViewById(R.id.btn_fbLogin);
		
		// The four social listeners differ only in the SOCIAL_ACTION value; each one checks the
		// network first, and if that fails it shows the no-internet message with code 0xfd2007
		// instead.
		OnClickListener fbLoginListener = new OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					Intent intent = new Intent(getApplicationContext(), SocialLoginActivity.class);
					intent.putExtra("SOCIAL_ACTION", "fb_login");
					intent.putExtra("CALLING_ACTIVITY", "PopUpSettingActivity");					
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {				
					showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
				}
			}
		};
		
		final OnClickListener fbLogOutListner = new OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					Intent intent = new Intent(getApplicationContext(), SocialLoginActivity.class);
					intent.putExtra("SOCIAL_ACTION", "fb_logout");
					intent.putExtra("CALLING_ACTIVITY", "PopUpSettingActivity");					
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {				
					showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
				}
			}
		};
		
		// The stored flag picks both the button image and whether a click starts a login or a
		// logout.
		if(!prefs.getBoolean("IS_FB_LOGIN",false)){			
			btnFbLogin.setBackgroundResource(R.drawable.btn_fb_login);
			btnFbLogin.setOnClickListener(fbLoginListener);
		} else {
			btnFbLogin.setBackgroundResource(R.drawable.btn_fb_logout);
			btnFbLogin.setOnClickListener(fbLogOutListner);
		}
		
		final Button btnTwitLogin = (Button)findViewById(R.id.btn_twitLogin);
		
		OnClickListener twitLogInListner = new OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					Intent intent = new Intent(getApplicationContext(), SocialLoginActivity.class);
					intent.putExtra("SOCIAL_ACTION", "twit_login");
					intent.putExtra("CALLING_ACTIVITY", "PopUpSettingActivity");					
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {				
					showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
				}
			}
		};
		
		OnClickListener twitLogOutListner = new OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {				
				if(isNetworkAvailable()){
					Intent intent = new Intent(getApplicationContext(), SocialLoginActivity.class);
					intent.putExtra("SOCIAL_ACTION", "twit_logout");
					intent.putExtra("CALLING_ACTIVITY", "PopUpSettingActivity");					
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {			
					showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
				}
			}
		};
		
		if(!prefs.getBoolean("IS_TWIT_LOGIN", false)){			
			btnTwitLogin.setBackgroundResource(R.drawable.btn_twit_login);
			btnTwitLogin.setOnClickListener(twitLogInListner);
		} else {
			btnTwitLogin.setBackgroundResource(R.drawable.btn_twit_logout);
			btnTwitLogin.setOnClickListener(twitLogOutListner);
		}
		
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
		
		
		
		btn_close.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				finish();
			}
		});

		// Needs Wi-Fi; Global.configure is set before BrowseActivity opens with LAUNCH_NOTHING,
		// otherwise a no-Wi-Fi message is shown.
		btnSelectStb.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				boolean wifiEnabled = isWiFiAvailable();

				if(wifiEnabled){					
					Global.configure = true;
					Intent intent = new Intent(getApplicationContext(), BrowseActivity.class);
					intent.putExtra("LAUNCH_ACTIVITY_FOR", "LAUNCH_NOTHING");
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					showMessage(getString(R.string.ma_no_wifi_2002), "", "");
				}
			}
		});
		
		
		ToggleButton tgl_social_watching = (ToggleButton) findViewById(R.id.tgl_social_watching);
		
		// The checked state is set before the change listener is attached, so restoring it writes
		// nothing back.
		if(prefs.getBoolean("IS_SOCIAL_ACTIVE", false)){
			tgl_social_watching.setChecked(true);
		} else{
			tgl_social_watching.setChecked(false);
		}
		tgl_social_watching.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {			
				// With no friendly name, the change is undone. Example: the user turns it on, so
				// isChecked is true and setChecked(false) runs; CompoundButton does not call the
				// listener again while it is already inside it, so the toggle stays off and
				// nothing is saved.
				if (friendlyName.equals("")) {
					arg0.setChecked(!isChecked);
					return;
				}
				if (isChecked) {
					// commit writes the flag synchronously before the listener returns.
					prefs.edit().putBoolean("IS_SOCIAL_ACTIVE", true).commit();
				} else {
					prefs.edit().putBoolean("IS_SOCIAL_ACTIVE", false).commit();
				}
			}
		});
		
		RelativeLayout btnFname 	= (RelativeLayout)findViewById(R.id.btn_friendly_name);
		TextView txtFname		= (TextView) findViewById(R.id.txt_fname );
		@SuppressWarnings("unused")
		String temp2			= prefs.getString("F_NAME", "");
		phoneMake 				= Build.MANUFACTURER;
		phoneModel 				= Build.MODEL;
		androidVersion			= Build.VERSION.RELEASE; 
		
		// The device-info popup is only wired when a DEVICE_EUDID has been stored.
		if (!prefs.getString("DEVICE_EUDID", "").equals("")) {
			btnFname.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showMessage("Device Id : \n"+prefs.getString("DEVICE_EUDID", "")+"\nMake : "+phoneMake+"\nModel : "+phoneModel+"\nOS Ver : "+androidVersion, "", "");
				}
			});
		}
		
		txtFname.setText((getFriendlyName().equals("")) ? "" : getFriendlyName());
		
		Button btnAppLogout 	= (Button)findViewById(R.id.btn_app_logout);
		// Confirms before logging out: OK closes the dialog and then calls drmLogOut, Cancel only
		// closes it.
		btnAppLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// builder is reused across clicks, so its title and message are cleared before
				// this dialog is filled in.
				builder.setMessage("").setTitle("");
				builder.setMessage(getString(R.string.ma_msg_applogout))
				       .setCancelable(false)
				       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				                appSetUpController.drmLogOut();
				           }
				       });
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						    dialog.cancel();
					 }
				});
				builder.show();
			}
		});

		// Changing the subscriber id goes through the same drmLogOut as app logout; only the
		// message differs.
		btnSubsId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setMessage("").setTitle("");
				builder.setMessage(getString(R.string.ma_msg_changesubid))
				       .setCancelable(false)
				       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				                appSetUpController.drmLogOut();
				           }
				       });
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						    dialog.cancel();
					 }
				});
				builder.show();				
			}
		});
		
		OnClickListener showAlert = new OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				showMessage("Registration alert", "", "");
			}
		};
		
		// These listeners replace the ones set above, so this block must stay last. The toggle
		// also keeps its change listener, whose check at the top undoes any change.
		if (friendlyName.equals("")) {
			tgl_social_watching.setOnClickListener(showAlert);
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
	*	Creates delete content alert dialog
	*/
	public void showDeleteContentDialog(final int deleteOpt){
		
		// deleteOpt 0 targets the OTT catalog and any other value targets SL; only the message
		// differs until OK is pressed.
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setMessage("").setTitle("");
		
		if(deleteOpt == 0){
			builder.setMessage(getString(R.string.ma_msg_deletevideos_etv));
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			});

		} else {
			builder.setMessage(getString(R.string.ma_msg_deletevideos_sl));
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			});
		}

		builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id){
				
				// For OTT the success message shows before the delete; for SL the delete and
				// broadcast run first.
				if (deleteOpt == 0) {
					showMessage(getString(R.string.ma_msg_deletevideos_etv_success), "", "");
					AccessDrmClass.deleteItemsInCatelog("OTT", 1);
					btnEvtvDeletVideos.setAlpha(alpha);
					btnEvtvDeletVideos.setEnabled(false);
					
				}else{					
					AccessDrmClass.deleteItemsInCatelog("SL", 1);
					// Sent as a context broadcast, not through LocalBroadcastManager, so only
					// receivers registered on a Context get it.
					getApplicationContext().sendBroadcast(new Intent("ALL_DOWNLOADEDCONTENTS_DELETED"));
					
					showMessage(getString(R.string.ma_msg_deletevideos_sl_success), "", "");
					btnSlDeletVideos.setAlpha(alpha);
					btnSlDeletVideos.setEnabled(false);
				}
			}
		});
		// Left-aligns the message; if the message view cannot be found, the exception is caught
		// and the open dialog stays as it is.
		try {
			AlertDialog alert=	 builder.show();
			TextView view= (TextView) alert.findViewById(android.R.id.message);
			view.setGravity(Gravity.LEFT);
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Updates the name shown on screen without waiting for onResume to run again.
	 */
	private BroadcastReceiver stbUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			stbname.setText(BuntiChintu.getInstance().getSTBName());
		}
	};
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			finish();
		}
	};

	/**
	 * Back just closes the panel.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Matches both registrations in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stbUpdateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

}
