/*
 * Runs the launch screen: it gets the CMDC IP data from the network when there is a connection,
 * otherwise it falls back to what is stored. Whenever a stored cmdcip_evo12 value exists, URLs are
 * built and mDelayRunner is posted two seconds later; it records display metrics and opens
 * HomeScreen or IntroScreenActivity depending on is_intro_viewed. An empty stored value shows a
 * non-cancelable error alert, and any button on it pauses the app and finishes. The DRM service is
 * bound on each resume and unbound in onStop. If the runner fires while the screen is stopped, it
 * only sets isResponseReceived; the DRM binding broadcast later reruns it once initialisation
 * reports status 0.
 */
package com.solvano.flixapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.solvano.actions.ServiceActions;
import com.solvano.command.CMDCIPCommand;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.core.DataUtil;
import com.solvano.core.ResponseType;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.fragments.FlixDialogFragment;
import com.solvano.fragments.SingleTouchAlertFragment;
import com.solvano.model.Request;
import com.solvano.model.Response;
import com.solvano.pojo.CatalogueResponse;
import com.solvano.pojo.RootCatalogueResponse;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;
import com.solvano.util.NetworkUtil;
import com.solvano.util.servicerequests.ServiceRequestUtil;

public class SplashScreen extends Activity implements FlixDialogFragment.AlertClickListener {
	/**
	 * Delay in milliseconds between URL setup and leaving the splash.
	 */
	private static final int SPLASH_DELAY_RUN = 2000;
	private Handler mHandler;
	private ProgressBar splashProgress;
	private Runnable mDelayRunner;
	/**
	 * Set when mDelayRunner fires while stopped, so VgdrmServiceListner knows a navigation is
	 * pending.
	 */
	private boolean isResponseReceived;
	/**
	 * Set true in onStop; only VgdrmServiceListner sets it back to false, after a successful DRM
	 * initialisation.
	 */
	private boolean isBackground = false;
	/**
	 * Null until the first resume and again after each onStop, so its null check shows whether a
	 * binding is active.
	 */
	private ServiceConnection mConnection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (FlixApp.getInstance().getListener() == null) {
			FlixLog.d("SplashScreen", "onCreate inside dead "
					+ savedInstanceState);
			super.onCreate(null);
			finish();
		} else {
			super.onCreate(savedInstanceState);
			restrictOrientation();
			setContentView(R.layout.splash_screen);
			isResponseReceived = false;
			splashProgress = (ProgressBar) findViewById(R.id.splash_progress);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splashProgress
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			// Bottom margin for the progress bar comes from the intent, defaulting to 0 when the
			// extra is absent.
			int marginBottom = getIntent().getIntExtra(
					"flixapp_splash_progress_marginbottom",
					0);

			params.setMargins(0, 0, 0, marginBottom);
			splashProgress.setLayoutParams(params);
			mHandler = new Handler();
			mDelayRunner = new Runnable() {
				@Override
				public void run() {
					// Navigation runs only while the screen is in the foreground; otherwise the
					// fire is recorded and replayed from the DRM listener.
					if (isBackground == false) {
						FlixLog.e(getClass().getSimpleName(), "in foreground");
						FlixApplicationUtility.getInstance()
								.setDeviceHeight(
										getResources().getDisplayMetrics().heightPixels);
						FlixApplicationUtility.getInstance()
								.setDensity(
										getResources().getDisplayMetrics().density);
						// The horizontal list width is calculated only on phones, from the screen
						// width in pixels.
						if (FlixApplicationUtility.getInstance().isTablet() == false)
							FlixApplicationUtility
									.getInstance()
									.calculateHListViewWidth(
											getResources().getDisplayMetrics().widthPixels);

						boolean isIntroViewed = PreferenceManager.getBoolean(
								getApplicationContext(),
								"is_intro_viewed");
						if (isIntroViewed) {
							Intent homeScreenintent = new Intent(
									SplashScreen.this, HomeScreen.class);
							startActivity(homeScreenintent);
						} else {
							/**
							 * Before showing intro screen to new user, we are
							 * setting allow OTT in mobile data setting as true
							 */
							VGDRMCommandImpl.getInstance()
									.allowOTTDownloadsInMobileData(true);
							Intent introIntent = new Intent(SplashScreen.this,
									IntroScreenActivity.class);
							startActivity(introIntent);
						}
						// Finishing after starting the next screen keeps the splash off the back
						// stack.
						finish();
					} else {
						isResponseReceived = true;
					}
				}
			};

			// Version
			if (FlixApplicationUtility.getInstance().isDebug())
				Toast.makeText(getApplicationContext(),
						"Version : 20170511", Toast.LENGTH_LONG)
						.show();

			// Online, the result arrives later through handler; offline, the stored data decides
			// between posting the runner and showing alert type 21.
			if (NetworkUtil.getInstance(this).isNetworkAvailable()) {
				getCMDCinfo();
			} else {
				String evo12Info = PreferenceManager.getString(getApplicationContext(),
						"cmdcip_evo12");
				if (TextUtils.isEmpty(evo12Info)) {
					String title = getString(R.string.HE_UNREACHABLE);
					String message = getString(R.string.HE_NOT_REACHABLE_NO_CODE);
					showErrorPopup(title, message, "", 21, "offline_alert");
				} else {
					/** Create all necessary URLs from the stored CMDC IP data **/
					ServiceRequestUtil.getInstance().createURLS();
					FlixLog.e("Splash End", "launch HomeScreen");
					mHandler.postDelayed(mDelayRunner, SPLASH_DELAY_RUN);
				}
			}
			FlixApplicationUtility.getInstance().preventScreenCapture(this);
		}
	}

	protected void onResume() {
		FlixLog.e(getClass().getSimpleName(), "in onresume");
		FlixApp.getInstance().updateappBackgroundTime(
				5001);
		// The DRM service is bound again on each resume because onStop unbinds it and clears
		// mConnection; bindVGDRMService unbinds it when the previous resume was not followed by onStop.
		bindVGDRMService();
		super.onResume();
	}

	/**
	 * Unbinds any earlier connection first, so two resumes without an onStop between them never
	 * leave two bindings.
	 */
	private void bindVGDRMService() {
		FlixLog.d("SplashScreen", "bindVGDRMBaseService");
		if (mConnection != null) {
			VGDRMAAccessProvider.getDRMAController(getApplicationContext())
					.unBindVGDRMService(this, mConnection);
		}
		mConnection = new ServiceConnection() {

			public void onServiceConnected(ComponentName className,
					IBinder service) {
				FlixLog.d("SplashScreen", "onServiceConnected ");
			}

			public void onServiceDisconnected(ComponentName className) {
				FlixLog.d("SplashScreen", "onServiceDisconnected ");
			}
		};

		// A new VgdrmServiceListner is passed on each bind; it reports the binding result through
		// a broadcast.
		VGDRMAAccessProvider.getDRMAController(getApplicationContext())
				.bindVGDRMService(this, new VgdrmServiceListner(), mConnection);
	}

	/**
	 * The request carries no data and the CMDC_IP_RESPONSE action; its reply comes back through
	 * handler, which passes it to handleResponseMessage.
	 */
	private void getCMDCinfo() {
		CMDCIPCommand<CatalogueResponse, RootCatalogueResponse> catalogueServer = new CMDCIPCommand<CatalogueResponse, RootCatalogueResponse>(
				CatalogueResponse.class, RootCatalogueResponse.class);
		Request<CatalogueResponse> catalogueRequest = new Request<CatalogueResponse>();
		catalogueRequest.setAction(ServiceActions.CMDC_IP_RESPONSE);
		catalogueRequest.setData(null);
		catalogueServer.request = catalogueRequest;
		catalogueServer.handler = getHandler();
		FlixApplicationUtility.getInstance().processRequest(catalogueServer);
	}

	@Override
	public void onBackPressed() {
		// Removing the pending runner stops a later fire from opening another screen after back
		// has closed the splash.
		mHandler.removeCallbacks(mDelayRunner);
		FlixApp.getInstance().pauseApplication(true, null);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		FlixApp.getInstance().setCachedOnStopTime(
				5001);
		super.onPause();
	}

	@Override
	protected void onStop() {
		FlixLog.e(getClass().getSimpleName(), "in onstop");
		// Marked as background before unbinding, so a runner fire from now on only records itself.
		isBackground = true;
		if (mConnection != null) {
			FlixLog.d("SplashScreen", "onStop unBindVGDRMService");
			VGDRMAAccessProvider.getDRMAController(getApplicationContext())
					.unBindVGDRMService(this, mConnection);
			mConnection = null;
		}
		super.onStop();
	}

	private void restrictOrientation() {
		/**
		 * Locks the orientation: landscape on tablets, portrait on phones.
		 */
		if (getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private class VgdrmServiceListner extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			FlixLog.d("SplashScreen.VgdrmServiceListner", "onReceive "
					+ intent.getCategories());

			if (!intent
					.getAction()
					.equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION")) {
				FlixLog.d("SplashScreen.VgdrmServiceListner",
						"onReceive Not a DRM intent ");
			}

			// Removing the sticky broadcast stops the same binding result from being delivered
			// again to later registrations.
			if (isInitialStickyBroadcast()) {
				context.removeStickyBroadcast(intent);
			}

			if (intent
					.getCategories()
					.contains(
							"com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING")) {
				// Missing extras default to 1 and 0; because only status 0 resumes navigation, an
				// absent status counts as not initialised.
				int serviceInitStatus = intent.getIntExtra(
						"serviceInitStatus",
						1);
				int serviceInitExtendedStatus = intent.getIntExtra(
						"serviceInitExtendedStatus",
						0);
				FlixLog.d("SplashScreen.VgdrmServiceListner",
						"onReceive Binding is success " + serviceInitStatus
								+ " extraStatus = " + serviceInitExtendedStatus);
				// 0 means the DRM service initialised successfully
				if (serviceInitStatus == 0) {

					FlixLog.d("SplashScreen.VgdrmServiceListner",
							"onReceive Binding is success and init is success ");
					isBackground = false;
					// The deferred navigation runs once, and clearing the flag prevents a second
					// binding broadcast from repeating it.
					if (isResponseReceived) {
						mDelayRunner.run();
						isResponseReceived = false;
					}
				}
				// The listener unregisters after any binding-category broadcast, whatever its
				// status, so it handles a single binding result.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(
						this);

			}
		}

	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Created together with the activity, so handleMessage runs on the looper of the thread that
	 * built it.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Response<?> responseData = DataUtil.extractResponse(msg);
			handleResponseMessage(responseData);
		}
	};

	/**
	 * Both branches decide by the stored cmdcip_evo12 value rather than the response itself, so a
	 * failed fetch still proceeds when data from an earlier launch is stored. A success with any
	 * other action does nothing. Error example: id 503 gives the no-code message, while id 404
	 * gives the not-reachable text followed by " 404".
	 */
	private void handleResponseMessage(Response<?> responseData) {
		if (responseData.getMessageType() == ResponseType.RESPONSE_SUCCESS) {
			if (responseData.getAction() == ServiceActions.CMDC_IP_RESPONSE) {

				String evo12Info = PreferenceManager.getString(getApplicationContext(),
						"cmdcip_evo12");
				if (TextUtils.isEmpty(evo12Info)) {
					String message;
					if (responseData.getErrorId() == 503) {
						message = getResources().getString(
								R.string.HE_NOT_REACHABLE_NO_CODE);
					} else {
						message = getResources().getString(R.string.HE_NOT_REACHABLE) + " "
								+ responseData.getErrorId();
					}
					showErrorPopup(getString(R.string.HE_UNREACHABLE), message, "cmdcip_fetch_error", 28, "");
					return;
				} else {
					/** Create all necessary URLs from the stored CMDC IP data **/
					ServiceRequestUtil.getInstance().createURLS();
					FlixLog.e("Splash End", "launch HomeScreen");
					mHandler.postDelayed(mDelayRunner, SPLASH_DELAY_RUN);
				}
			}
		} else {
			FlixLog.e("Splash End", "Error- Closing Splash screen");
			String evo12Info = PreferenceManager.getString(getApplicationContext(),
					"cmdcip_evo12");
			if (TextUtils.isEmpty(evo12Info)) {
				String message;
				if (responseData.getErrorId() == 503) {
					message = getResources().getString(
							R.string.HE_NOT_REACHABLE_NO_CODE);
				} else {
					message = getResources().getString(R.string.HE_NOT_REACHABLE) + " "
							+ responseData.getErrorId();
				}
				showErrorPopup(getString(R.string.HE_UNREACHABLE), message, "cmdcip_fetch_error", 28, "");
				return;
			} else {
				/** Create all necessary URLs from the stored CMDC IP data **/
				ServiceRequestUtil.getInstance().createURLS();
				FlixLog.e("Splash End", "launch HomeScreen");
				mHandler.postDelayed(mDelayRunner, SPLASH_DELAY_RUN);
			}
		}
	}

	/**
	 * Method is defined to show error view with respect to received error
	 * code.
	 */
	private void showErrorPopup(String title, String message, String error_payload, int alertType, String alertAction) {
		// After Back has finished the splash, a late response shows no popup.
		if (isFinishing()) {
			return;
		}
		// The progress bar is hidden, and the alert is added with commitAllowingStateLoss, so a
		// response arriving after state is saved does not throw.
		splashProgress.setVisibility(View.GONE);
		SingleTouchAlertFragment messageFragment = new SingleTouchAlertFragment();
		messageFragment.setDialogInfo(this, alertType, alertAction);
		Bundle mBundle = new Bundle();
		mBundle.putString("alert_title", title);
		mBundle.putString("alert_message", message);
		mBundle.putInt("alert_type", alertType);
		mBundle.putString("alert_payload", error_payload);
		messageFragment.setArguments(mBundle);
		// The alert cannot be cancelled, so the user can leave only through alertButtonClick.
		messageFragment.setCancelable(false);
		getFragmentManager()
				.beginTransaction()
				.add(messageFragment,
						"blurred_alert")
				.commitAllowingStateLoss();
	}


	@Override
	public void alertButtonClick(int type, String payload, int btnType) {
		FlixApp.getInstance().pauseApplication(true, null);
		finish();
	}


}
