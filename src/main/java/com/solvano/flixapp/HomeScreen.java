/*
 * Runs the main browsing screen by swapping fragments between two fixed frames, the catalogue
 * frame and the details frame, plus extra frames appended to uiContainer for drill-down screens
 * such as see-all, group and phone PI views. The code keeps one frame visible at a time, and
 * getCurrentContainer, getPreviousContainer and getNextContainer work out the navigation stack
 * only from frame visibility and child order, so every method that shows a frame must also hide
 * the one before it. setData dispatches server and cache results by action type and builds the
 * catalogue, PI, group, see-all and My Videos views or error popups from them. Each resume binds
 * the VGDRM service, and the broadcast receiver it registers dismisses the progress dialog, starts
 * the first catalogue load and begins network listening. A walk-through timer is stopped on
 * navigation and re-armed wherever the revealed screen still has an unviewed tutorial.
 */
package com.solvano.flixapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.solvano.actions.ServiceActions;
import com.solvano.bitmap.ImageDownloadManager;
import com.solvano.command.drm.IVGDRMStatusListener;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.core.ResponseType;
import com.solvano.customcomponent.FlixProgressDialog;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.flixapp.controller.IFlixAppListener;
import com.solvano.fragments.BaseFragment;
import com.solvano.fragments.CatalogueFragment;
import com.solvano.fragments.FlixDialogFragment;
import com.solvano.fragments.GroupFragment;
import com.solvano.fragments.MyVideosFragment;
import com.solvano.fragments.PIDialogFragment;
import com.solvano.fragments.PIFragment;
import com.solvano.fragments.SearchFragment;
import com.solvano.fragments.SeeAllCatalogueFragment;
import com.solvano.fragments.SingleTouchAlertFragment;
import com.solvano.model.Data;
import com.solvano.model.Response;
import com.solvano.pojo.AssetInfo;
import com.solvano.pojo.AssetsContent;
import com.solvano.pojo.CatalogueItemRequest;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.pojo.ChildCatalogueResponse;
import com.solvano.pojo.GroupInfo;
import com.solvano.pojo.MyVideosResponse;
import com.solvano.pojo.RootCatalogueResponse;
import com.solvano.pojo.SubClassificationMetaDataRequest;
import com.solvano.pojo.UrlRequest;
import com.solvano.pojo.player.PlayableAsset;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.AssetInfoDownloader;
import com.solvano.util.FlixLog;
import com.solvano.util.NetworkUtil;
import com.solvano.util.Util;
import com.solvano.viewmanager.HomeScreenViewManager;
import com.solvano.walkthrough.model.WalkThroughDataModelController;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 
 * Home Page Activity which contains Catalogue fragments, My videos Fragments, PI fragment, 
 * Search fragment and see all fragment
 * 
 */
@SuppressLint("NewApi")
public class HomeScreen extends FlixBaseScreen implements View.OnClickListener,
        FlixDialogFragment.AlertClickListener, IVGDRMStatusListener,
        WalkThroughDataModelController.WalkThroughListener {
    
    /**
     * Request code passed to requestPermissions in showPermissionPopUP and matched in
     * onRequestPermissionsResult; the permission actually requested with it is
     * WRITE_EXTERNAL_STORAGE.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    private TextView CatalogueHeader;
    private TextView myVideosHeader;
    private ImageView searchHeader;
    private ImageView settingsHeader;
    /**
     * True between showDialog and dismissDialog, so dismissDialog only touches the dialog field
     * after a dialog was actually created.
     */
    private boolean isShowingDialog = false;
    private FlixProgressDialog dialog;
    /**
     * Makes the body of unRegisterAllNotifications run once per activity instance, although the
     * home button, several back-key exits and onDestroy all call it.
     */
    private boolean isReceiversUnregistered = false;
    /**
     * Holds "CATALOGUE", "MYVIDEOS" or "SEARCH"; setHeaderViewEnabled compares it with the new
     * value to send the exit analytics event for the tab being left, and back and online handling
     * reapply it to the header.
     */
    private String highlightedMenuItem = "CATALOGUE";
    /**
     * Shared by onClick and seeItemDetail, so a tap on either is dropped when it comes within 1000
     * ms of the last accepted tap on either one.
     */
    private long mLastClickTime = 0;
    /**
     * containerLayout hosts the catalogue fragment (R.id.container) and detailLayout hosts My
     * Videos, search, or the first fragment pushed above the catalogue.
     */
    private FrameLayout containerLayout, detailLayout;
    /**
     * Parent of the frames; removeFragmentTillParentView keeps children 0 and 1 and treats every
     * later child as a pushed frame created by getNextContainer.
     */
    private LinearLayout uiContainer;
    private View catalogue_seperator;
    /**
     * Measured on phones in setDataToCatalogueView and read through getMyVideosSeperatorXPos; it
     * stays 0 on tablets and before the first catalogue is shown.
     */
    private float myVideosSeperatorXPos = 0;
    /**
     * Connection of the current service binding, or null while unbound; bindVGDRMService and
     * onStop keep it in step with the binding.
     */
    private ServiceConnection mConnection = null;
    private HomeScreenViewManager homeScreenManager;
    /**
     * Lets only the first successful DRM init broadcast of this activity instance start the
     * catalogue load and push the first network status.
     */
    private boolean firstTimeLaunch = true;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FlixLog.d("HomeScreen", "onCreate");
        
        // Without a FlixApp listener the screen cannot work, so super gets null to skip restoring
        // saved fragments and the activity finishes at once. The rest of onCreate is skipped and
        // the view fields stay null; onDestroy checks the same listener before unregistering for
        // this reason.
        if (FlixApp.getInstance().getListener() == null) {
            FlixLog.d("HomeScreen", "onCreate inside dead " + savedInstanceState);
            super.onCreate(null);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            // Orientation is requested before the layout is inflated, so the content is laid out
            // for the forced orientation.
            restrictOrientation();
            setContentView(R.layout.activity_home_screen);   
            
            // Registers for DRM callbacks such as downloadStateChangedNotification;
            // unRegisterAllNotifications removes this registration.
            VGDRMCommandImpl.getInstance().registerListener(this);
            uiContainer = (LinearLayout) findViewById(R.id.ui_container);
            containerLayout = (FrameLayout) findViewById(R.id.container);
            detailLayout = (FrameLayout) findViewById(R.id.details_frame);
            CatalogueHeader = (TextView) findViewById(R.id.category_header);
            myVideosHeader = (TextView) findViewById(R.id.my_videos_header);
            searchHeader = (ImageView) findViewById(R.id.action_search);
            settingsHeader = (ImageView) findViewById(R.id.action_settings);
            catalogue_seperator = findViewById(R.id.myvideos_seperator);
            homeScreenManager = new HomeScreenViewManager(this);
            // Must come after the header views are found, because it attaches this activity as the
            // click listener of five of them.
            setClickListenerForView();
            
            // Stored bitrate preference, falling back to the settings_high_tag integer resource
            // when nothing was saved yet.
            int selectedBitrate = PreferenceManager.getInt(this, "selected_bitrate",
                    getResources().getInteger(R.integer.settings_high_tag));
            FlixApplicationUtility.getInstance().setDownloadBitRate(selectedBitrate);
            // The walk-through controller is created with this activity as its listener, so its
            // timer ends in showWalkThrough; onDestroy clears it again and setWalkThroughTimer
            // does nothing while it is null.
            FlixApplicationUtility.getInstance().setmWalkThroughController(new WalkThroughDataModelController(this));
            FlixApplicationUtility.getInstance().preventScreenCapture(this);   
        }
    }
    
    @Override
    protected void onResume() {
        FlixLog.d("HomeScreen", "onResume");
        // Passes the same code value that onPause gives to setCachedOnStopTime.
        FlixApp.getInstance().updateappBackgroundTime(5003);
        // Shows the progress dialog on every resume; the DRM receiver dismisses it once the
        // binding broadcast arrives, whether initialisation succeeded or not.
        showDialog();
        // Binding is redone on every resume because onStop releases it.
        bindVGDRMService();
        super.onResume();
    }
    
    // bind VGDRM base service
    private void bindVGDRMService() {
        // Releases any earlier connection first, creates a fresh ServiceConnection and binds with
        // a new VgdrmServiceListner, which does the real work once the binding broadcast arrives.
        FlixLog.d("HomeScreen", "bindVGDRMBaseService");
        
        // A new connection is created on every resume and released in onStop, or here when the
        // previous resume was not followed by onStop.
        if (mConnection != null) {
            VGDRMAAccessProvider.getDRMAController(getApplicationContext())
                    .unBindVGDRMService(this, mConnection);
        }
        // Both callbacks only log; the result of binding and service initialisation is read in
        // VgdrmServiceListner.onReceive instead.
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                FlixLog.d("HomeScreen", "onServiceConnected ");
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                FlixLog.d("HomeScreen", "onServiceDisconnected ");
            }
        };
        // The receiver passed here is a new instance on every bind, and it unregisters itself
        // after handling one binding broadcast.
        VGDRMAAccessProvider
                .getDRMAController(getApplicationContext())
                .bindVGDRMService(this, new VgdrmServiceListner(), mConnection);
    }
    
    @Override
    protected void onStop() {
        FlixLog.d("HomeScreen", "onStop");
        // Stops any pending walk-through while the screen is hidden; it is re-armed after the next
        // resume by checkForAllFragmentWalkThrough in the DRM receiver.
        setWalkThroughTimer(false);
        // Unbinds only when bound and clears the field, so the next bindVGDRMService does not try
        // to unbind the same connection again.
        if (mConnection != null) {
            FlixLog.d("HomeScreen", "onStop unBindVGDRMService");
            VGDRMAAccessProvider.getDRMAController(getApplicationContext())
                    .unBindVGDRMService(this, mConnection);
            mConnection = null;
        }
        super.onStop();
    }
    
    // Update UI elements in the header part
    private void setHeaderViewEnabled(String selectedViewName) {
        // Restyles the header tabs for the selected view and records the change of tab for
        // analytics.
        FlixLog.d("HomeScreen", "setHeaderViewEnabled");

        // SESSIONEXIT is sent for the tab being left, only when switching to a different tab and
        // only while a listener exists. For example, going from CATALOGUE to SEARCH sends
        // SESSIONEXIT with "CATALOGUE"; selecting SEARCH again sends nothing.
        if (!TextUtils.isEmpty(highlightedMenuItem) && !highlightedMenuItem.equals(selectedViewName)
                && FlixApp.getInstance().getListener() != null) {
            FlixApp.getInstance().getListener()
                    .sendAnalytics("SESSIONEXIT", highlightedMenuItem);
        }
        highlightedMenuItem = selectedViewName;
        int enabledColor = R.color.action_bar_txt_color;
        int enabledSearchIcon = R.drawable.ic_search;
        boolean isSoundEnabled = true;
        // Offline, the disabled colour, disabled search icon and muted click sounds are chosen;
        // only the MYVIDEOS branch applies them, so the catalogue and search entries look inactive
        // on My Videos.
        if (!NetworkUtil.getInstance(this).isNetworkAvailable()) {
            enabledColor = R.color.disable_menu;
            enabledSearchIcon = R.drawable.search_disabled;
            isSoundEnabled = false;
        }
        // The selected tab gets white text; on tablets it gets the light font with style 1
        // (Typeface.BOLD), on phones the bold font, while the other tab gets the light or medium
        // font.
        if (selectedViewName.equals("CATALOGUE")) {
            CatalogueHeader.setTextColor(getResources().getColor(
                    android.R.color.white));
            myVideosHeader.setTextColor(getResources().getColor(R.color.action_bar_txt_color));
            searchHeader.setImageResource(R.drawable.ic_search);
            settingsHeader.setImageResource(R.drawable.ic_settings);
            if (FlixApplicationUtility.getInstance().isTablet()) {
                CatalogueHeader
                        .setTypeface(FlixApplicationUtility.getInstance().getLightFont(), 1);
                myVideosHeader.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
            } else {
                myVideosHeader.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
                CatalogueHeader.setTypeface(FlixApplicationUtility.getInstance().getBoldFont());
            }

        } else if (selectedViewName.equals("MYVIDEOS")) {
            myVideosHeader.setTextColor(getResources().getColor(
                    android.R.color.white));
            CatalogueHeader.setTextColor(getResources().getColor(enabledColor));
            searchHeader.setImageResource(enabledSearchIcon);
            settingsHeader.setImageResource(R.drawable.ic_settings);
            if (FlixApplicationUtility.getInstance().isTablet()) {
                myVideosHeader.setTypeface(FlixApplicationUtility.getInstance().getLightFont(), 1);
                CatalogueHeader.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
            } else {
                CatalogueHeader.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
                myVideosHeader.setTypeface(FlixApplicationUtility.getInstance().getBoldFont());
            }
            searchHeader.setSoundEffectsEnabled(isSoundEnabled);
            CatalogueHeader.setSoundEffectsEnabled(isSoundEnabled);
        } else if (selectedViewName.equals("SEARCH")) {
            myVideosHeader.setTextColor(getResources().getColor(
                    R.color.action_bar_txt_color));
            CatalogueHeader.setTextColor(getResources().getColor(
                    R.color.action_bar_txt_color));
            searchHeader.setImageResource(R.drawable.search_w);
            settingsHeader.setImageResource(R.drawable.ic_settings);
            if (FlixApplicationUtility.getInstance().isTablet()) {
                myVideosHeader.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
                CatalogueHeader.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
            } else {
                CatalogueHeader.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
                myVideosHeader.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
            }

        }
    }
    
    //Lock phones to portrait and tablets to sensor landscape
    private void restrictOrientation() {
        FlixLog.d("HomeScreen", "restrictOrientation");
        if (FlixApplicationUtility.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    //Set on click listener for the selectable views
    private void setClickListenerForView() {
        FlixLog.d("HomeScreen", "setClickListenerForView");
        // All five header views share onClick below, which tells them apart by view id.
        findViewById(R.id.my_videos_header).setOnClickListener(this);
        findViewById(R.id.action_home).setOnClickListener(this);
        findViewById(R.id.action_settings).setOnClickListener(this);
        findViewById(R.id.action_search).setOnClickListener(this);
        findViewById(R.id.category_header).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so the debounce is not upset by clock changes. Example:
        // accepted tap at 5000 ms, next at 5600 ms is dropped (600 < 1000) and mLastClickTime
        // stays 5000, so a tap at 6100 ms is accepted.
        long currentTime =  SystemClock.elapsedRealtime();   
        if ((currentTime - mLastClickTime) < 1000) {
            FlixLog.e("Homescreen Onclick", "Double tap is not allowed");
        } else {
            mLastClickTime = currentTime;
            FlixLog.d("HomeScreen", "onClick");
            // Every accepted tap stops the walk-through timer; the branches below re-arm it when
            // the screen they open still has an unviewed tutorial.
            setWalkThroughTimer(false);
            boolean isNetworkAvailable = NetworkUtil.getInstance(this).isNetworkAvailable();
            int viewId = v.getId();
            if (viewId == R.id.my_videos_header) {
                closeCatalogDrawer();
                launchMyVideos();
            } else if (viewId == R.id.action_home) {
                unRegisterAllNotifications(true, "HOME");
                saveOldGetNewSubClassificationInfo(null, FlixApplicationUtility.getInstance()
                        .getCatalogueClassificationId());
                super.onBackPressed();
            } else if (viewId == R.id.action_search) {
                if (isNetworkAvailable) {
                    closeCatalogDrawer();
                    Fragment frag = getFragmentManager().findFragmentById(R.id.details_frame);
                    if (frag != null) {
                        // Another fragment in the details frame: if that frame is hidden, pushed
                        // frames sit on top, so the details fragment is removed as well; otherwise
                        // only pushed frames are cleared before search replaces it.
                        if (!(frag instanceof SearchFragment)) {
                            if (detailLayout.getVisibility() != View.VISIBLE) {
                                removeFragmentTillParentView(true);
                            } else {
                                removeFragmentTillParentView(false);
                            }
                            launchSearhTab();
                        } else {
                            removeFragmentTillParentView(false);
                            if (detailLayout.getVisibility() != View.VISIBLE) {
                                getCurrentContainer().setVisibility(View.GONE);
                                detailLayout.setVisibility(View.VISIBLE);
                            }
                            ((SearchFragment) frag).onBackPressed();
                        }
                    } else {
                        removeFragmentTillParentView(false);
                        launchSearhTab();
                    }
                } 
            } else if (viewId == R.id.action_settings) {
                if (containerLayout.getVisibility() == View.VISIBLE) {
                    closeCatalogDrawer();
                }
                displaySettings();
            } else if (viewId == R.id.category_header) {
                // The catalogue tab, like search, reacts only when the network is available.
                if (isNetworkAvailable) {
                    Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.container);
                    if (visibleFragment != null) {
                        // Tapping the catalogue tab while the catalogue is showing closes its
                        // drawer; when it is hidden, the catalogue is brought back, pushed frames
                        // and the details fragment are removed, and the timer re-armed if its
                        // tutorial is pending.
                        if (visibleFragment instanceof CatalogueFragment) {
                            if (containerLayout.getVisibility() == View.VISIBLE) {
                                ((CatalogueFragment) visibleFragment)
                                        .closeDrawer(true);
                            } else {
                                if (visibleFragment instanceof CatalogueFragment) {
                                    ((CatalogueFragment) visibleFragment).reCheckPlayableAsset();
                                }
                                setHeaderViewEnabled("CATALOGUE");
                                getCurrentContainer().setVisibility(View.GONE);
                                containerLayout.setVisibility(View.VISIBLE);
                                removeFragmentTillParentView(true);
                                if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                                        && !FlixApplicationUtility.getInstance()
                                                .getmWalkThroughInfo().isCompleteCatalogViewed()) {
                                    setWalkThroughTimer(true);
                                }
                            }
                        }
                    } else {
                        // No catalogue fragment exists yet, so it is loaded: from the server when
                        // the stored timestamp is not today's date string, otherwise from the
                        // cache. A missing timestamp never equals the date, so the first load goes
                        // to the server.
                        String savedDate = PreferenceManager.getString(
                                getApplicationContext(), "catalogue_timestamp");
                        if (!getCurrentDate().equals(savedDate)) {
                            homeScreenManager.getCatalogueFromServer();
                        } else {
                            homeScreenManager.getCatalogueFromCache();
                        }
                    }
                }
            }
        }
    }
    
    //Close the catalogue drawer UI.
    private void closeCatalogDrawer() {
        // Closes the drawer only when a catalogue fragment is loaded and its drawer is open;
        // otherwise nothing happens.
        Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.container);
        if (visibleFragment != null && visibleFragment instanceof CatalogueFragment) {
            if (((CatalogueFragment) visibleFragment).isDrawerOpen()) {
                ((CatalogueFragment) visibleFragment).closeDrawer();
            }
        }
    }
    
    // Shows the My Videos view, reusing it if it is already loaded. Removes custom fragments from the stack
    private void launchMyVideos() {
        // Mirrors the search branch of onClick: a different details fragment is cleared and a new
        // My Videos request is started, while an existing My Videos fragment is reused and
        // refreshed.
        Fragment frag = getFragmentManager().findFragmentById(R.id.details_frame);
        if (frag != null) {
            if (!(frag instanceof MyVideosFragment)) {
                if (detailLayout.getVisibility() != View.VISIBLE) {
                    removeFragmentTillParentView(true);
                } else {
                    removeFragmentTillParentView(false);
                }
                // triggerMyVideosRequest shows the dialog, marks the header and asks the view
                // manager; setData's MYVIDEOS_RESPONSE branch is where such a result is displayed
                // and the dialog dismissed.
                triggerMyVideosRequest();
            } else {
                removeFragmentTillParentView(false);
                if (detailLayout.getVisibility() != View.VISIBLE) {
                    getCurrentContainer().setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                }
                if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                        && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                                .isCompleteMyVideosViewed()) {
                    setWalkThroughTimer(true);
                }
                // Only when My Videos was already the highlighted tab is the fragment told to
                // refresh, with alert type 21 and no payload, and the header restyled for the
                // current network state.
                if (highlightedMenuItem.equals("MYVIDEOS")) {
                    Fragment visibleFragment = getFragmentManager().findFragmentById(
                            R.id.details_frame);
                    if (visibleFragment != null && visibleFragment instanceof BaseFragment) {
                        ((BaseFragment) visibleFragment).refreshView(21, null);
                    }
                    setHeaderViewEnabled(highlightedMenuItem);
                }
            }
        } else {
            // Empty details frame: pushed frames are dropped but the catalogue fragment stays
            // loaded for the catalogue tab.
            removeFragmentTillParentView(false);
            triggerMyVideosRequest();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back is handled by which frame is visible: the details frame, the catalogue frame, or a
        // pushed frame; only the last two cases set previousViewFrag for the walk-through check at
        // the end.
        FlixLog.d("HomeScreen", "onBackPressed");
        setWalkThroughTimer(false);
        Fragment visibleFrag = null, previousViewFrag = null;
        if (detailLayout.getVisibility() == View.VISIBLE) {
            FlixLog.d("HomeScreen", "onBackPressed detail view");
            visibleFrag = getFragmentManager().findFragmentById(R.id.details_frame);
            if (visibleFrag != null && visibleFrag instanceof MyVideosFragment) {
                // An open edit mode in My Videos consumes the back press; only a second press
                // leaves the activity.
                if (((MyVideosFragment) visibleFrag).getEditState()) {
                    ((MyVideosFragment) visibleFrag).removeEditState();
                } else {
                    unRegisterAllNotifications(true, "BACKKEY");
                    saveOldGetNewSubClassificationInfo(null,
                            FlixApplicationUtility.getInstance().getCatalogueClassificationId());
                    super.onBackPressed();
                }
            } else if (visibleFrag != null && visibleFrag instanceof SearchFragment) {
                // Search reports whether it used the back press itself; when it did not, the
                // activity exits with the same steps as the home button.
                boolean searchConsumed = ((SearchFragment) visibleFrag).onBackPressed();
                if (!searchConsumed) {
                    unRegisterAllNotifications(true, "BACKKEY");
                    saveOldGetNewSubClassificationInfo(null,
                            FlixApplicationUtility.getInstance().getCatalogueClassificationId());
                    super.onBackPressed();
                }
            } else {
                // Any other fragment in the details frame was pushed above the catalogue by
                // getNextContainer, so back removes it, shows the catalogue again and lets the
                // catalogue re-check which assets are playable.
                previousViewFrag = getFragmentManager().findFragmentById(R.id.container);
                if (previousViewFrag instanceof CatalogueFragment) {
                    ((CatalogueFragment) previousViewFrag).reCheckPlayableAsset();
                }
                detailLayout.setVisibility(View.GONE);
                containerLayout.setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().remove(visibleFrag).commit();
            }

        } else if (containerLayout.getVisibility() == View.VISIBLE) {
            FlixLog.d("HomeScreen", "onBackPressed container view");
            // On the catalogue, an open drawer is closed first; only a back press with the drawer
            // closed, or with no catalogue fragment at all, exits the activity.
            Fragment catalogueFrag = getFragmentManager().findFragmentById(R.id.container);
            if (catalogueFrag != null && catalogueFrag instanceof CatalogueFragment) {
                if (((CatalogueFragment) catalogueFrag).isDrawerOpen()) {
                    ((CatalogueFragment) catalogueFrag).closeDrawer();
                } else {
                    unRegisterAllNotifications(true, "BACKKEY");
                    saveOldGetNewSubClassificationInfo(null,
                            FlixApplicationUtility.getInstance().getCatalogueClassificationId());
                    super.onBackPressed();
                }
            } else {
                unRegisterAllNotifications(true, "BACKKEY");
                saveOldGetNewSubClassificationInfo(null,
                        FlixApplicationUtility.getInstance().getCatalogueClassificationId());
                super.onBackPressed();
            }
        } else {
            FlixLog.d("HomeScreen", "onBackPressed custom view");
            // Pushed frame: its content description holds its child index in uiContainer. Example:
            // with four children, back removes child 3 and shows child 2, whose see-all or group
            // fragment re-checks playable assets.
            FrameLayout visibleView = getCurrentContainer();
            FrameLayout previousHiddenView = getPreviousContainer();
            visibleFrag = getFragmentManager().findFragmentById(visibleView.getId());
            previousViewFrag = getFragmentManager().findFragmentById(previousHiddenView.getId());
            if (previousViewFrag instanceof SeeAllCatalogueFragment) {
                ((SeeAllCatalogueFragment) previousViewFrag).reCheckPlayableAsset();
            } else if (previousViewFrag instanceof GroupFragment) {
                ((GroupFragment) previousViewFrag).reCheckPlayableAsset();
            }
            int index = Integer.parseInt((String) visibleView.getContentDescription());
            // The frame view is removed at once, while its fragment removal below is committed
            // asynchronously.
            uiContainer.removeViewAt(index);
            previousHiddenView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().remove(visibleFrag).commit();
        }
        // After stepping back, the timer is re-armed when the revealed My Videos or catalogue
        // fragment still has an unviewed tutorial.
        if (previousViewFrag != null
                && previousViewFrag instanceof MyVideosFragment) {
            if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                    && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                            .isCompleteMyVideosViewed()) {
                setWalkThroughTimer(true);
            }
        } else if (previousViewFrag != null
                && (previousViewFrag instanceof CatalogueFragment)
                && (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null && !FlixApplicationUtility
                        .getInstance().getmWalkThroughInfo().isCompleteCatalogViewed())) {
            setWalkThroughTimer(true);
        }
    }

    /**
     * Launch see all fragment
     */
    public void seeAllTheDetails(CellInfo response, String selectedheader,
            String url, boolean isVirtualGroup) {
        // Builds a see-all fragment for the given cell, pushes it with updateNextContainer and
        // sends browse analytics for the hierarchy unless the search tab is active.
        FlixLog.d("HomeScreen", "seeAllTheDetails");
        SeeAllCatalogueFragment seeAllFragment = new SeeAllCatalogueFragment();
        seeAllFragment.setSeeAllInfo(response, selectedheader, url, isVirtualGroup);
        updateNextContainer(seeAllFragment);
        if (!"SEARCH".equals(highlightedMenuItem)) {
            sendAnalyticsForClickEvents(FlixApplicationUtility.getInstance().constructFSVHierarchy());
        }
    }
    
    // Update the UI elements while navigating from one frame to other
    private void updateNextContainer(BaseFragment baseFragment) {
        // Above the catalogue the next container is the details frame; otherwise a new frame has
        // already been appended by getNextContainer when the count is checked.
        FrameLayout nextLayout = getNextContainer();
        // With more than three children, both fixed frames are already hidden, so
        // getCurrentContainer would return the new last frame; the frame before it (count minus 2)
        // is hidden instead. Example: five children after appending, child 3 is hidden and child 4
        // shown.
        if (uiContainer.getChildCount() > 3) {
            int childCount = uiContainer.getChildCount();
            View currentContainer = uiContainer.getChildAt(childCount - 2);
            currentContainer.setVisibility(View.GONE);
        } else {
            getCurrentContainer().setVisibility(View.GONE);
        }
        nextLayout.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets this run even after the activity state has been saved, at
        // the cost of losing the change if the state is restored.
        getFragmentManager().beginTransaction().replace(nextLayout.getId(),baseFragment).commitAllowingStateLoss();
    }

    /**
     * Launch PI fragment
     */
    public void seeItemDetail(CellContent mContent) {
        // Shares the 1000 ms debounce and mLastClickTime with onClick, so a header tap right
        // before a cell tap also drops the cell tap.
        long currentTime =  SystemClock.elapsedRealtime();   
        if ((currentTime - mLastClickTime) < 1000) {
            FlixLog.e("Homescreen Onclick", "Double tap is not allowed");
        } else {
            mLastClickTime = currentTime;
            FlixLog.d("HomeScreen", "seeItemDetail");
            setWalkThroughTimer(false);
            // The dialog is shown before the request; error results for item requests dismiss it
            // in setData.
            showDialog();
            CatalogueItemRequest req = new CatalogueItemRequest();
            try {
                // The item id is URL-encoded with UTF-8, which every Java platform supports, so
                // the catch branch only logs and no request is sent if it ever runs.
                req.setItemId(URLEncoder.encode(mContent.getId(), "UTF-8"));
                req.setGenres(mContent.getGenres());
                req.setKeywords(mContent.getKeywords());
                req.setThumbnail_Uri(mContent.getThumbnail_uri());
                if (!TextUtils.isEmpty(mContent.getType())) {
                    // Type "group", in any case, asks for group details with the title; an empty
                    // or any other type asks for item details.
                    if ("group".equalsIgnoreCase(mContent.getType())) {
                        req.setGroupTitle(mContent.getTitle());
                        homeScreenManager.getCatalogueGroupDetails(req);
                    } else {
                        homeScreenManager.getCatalogueItemDetails(req);
                    }
                } else {
                    homeScreenManager.getCatalogueItemDetails(req);
                }
            } catch (UnsupportedEncodingException e) {
                FlixLog.e("seeItemDetail", "UnsupportedEncodingException:" + e.getMessage());
            }
        }
    }
    
    /**
     * Check if PI screen already exists
     */
    public boolean checkPIScreenAlreadyExist() {
        // On tablets the PI screen is a dialog fragment found by its tag; on phones it is a
        // PIFragment in the currently visible frame.
        boolean exists = true;
        if (FlixApplicationUtility.getInstance().isTablet()) {
            Fragment detailFragment = getFragmentManager().findFragmentByTag("catalog_detail_screen");
            if(detailFragment != null && detailFragment instanceof PIDialogFragment){
                FlixLog.d("HomeScreen", "Tab checkPIScreenAlreadyExist  true");
            } else {
                exists = false;
            }
        } else {
            Fragment visibleFragment = getFragmentManager().findFragmentById(getCurrentContainer().getId());
            if(visibleFragment != null && visibleFragment instanceof PIFragment){
                FlixLog.d("HomeScreen", "Phone checkPIScreenAlreadyExist true");
            } else {
                exists = false;
            }
        }
        return exists;
    }
    
    // populated the catalogue UI with catalogue response data
    private void setDataToCatalogueView(Data result, boolean responseFromServer) {
        FlixLog.d("HomeScreen", "setDataToCatalogueView");
        // On phones the separator's on-screen x position is stored for getMyVideosSeperatorXPos.
        if(!FlixApplicationUtility.getInstance().isTablet()){
            int[] pos = new int[2];
            catalogue_seperator.getLocationOnScreen(pos);
            myVideosSeperatorXPos = pos[0];
        }
        FlixLog.d("HomeScreen", "setDataToCatalogueView");
        RootCatalogueResponse response = (RootCatalogueResponse) result;
        // Picks the first top-level classification named VOD (any case), then its first child
        // named exactly "Catalogue"; nothing is shown when no such child exists.
        if(response != null && response.getClassifications() != null && response.getClassifications().size()>0){            
            ChildCatalogueResponse childData = null;                    
            for (int j = 0; j< response.getClassifications().size(); j++) {
                if("VOD".equalsIgnoreCase(response.getClassifications().get(j).getName())){
                    childData =  response.getClassifications().get(j);
                    break;
                }
            }
            FlixLog.e("Child data", "name="+ childData.getName());
            for (int i = 0; i < childData.getClassifications().size(); i++) {
                if (("Catalogue").equals(childData.getClassifications().get(i)
                        .getName())) {
                    // The timestamp is written only for server responses, so a cached response
                    // never counts as today's download and the next tap still goes to the server
                    // if the date differs.
                    if (responseFromServer) {
                        PreferenceManager.put(getApplicationContext(),
                                "catalogue_timestamp", getCurrentDate());
                    }
                    FlixLog.d("HomeScreen", "HomeScreen get catalogue Classifications "
                            + childData.getClassifications().get(i).getclassificationId());
                    // The catalogue's classification id is kept in preferences under
                    // root_classsification_id.
                    PreferenceManager
                            .put(getApplicationContext(),
                                    "root_classsification_id",
                                    childData.getClassifications().get(i).getclassificationId());
                    setHeaderViewEnabled("CATALOGUE");
                    // If the user moved elsewhere while the catalogue was loading, the screen
                    // switches back to the catalogue frame and drops pushed frames and the details
                    // fragment.
                    if (containerLayout.getVisibility() != View.VISIBLE) {
                        getCurrentContainer().setVisibility(View.GONE);
                        containerLayout.setVisibility(View.VISIBLE);
                        removeFragmentTillParentView(true);
                    }
                    // The whole classification object is passed to the new fragment as a
                    // Serializable argument, replacing any earlier catalogue fragment.
                    CatalogueFragment catalogueFragment = new CatalogueFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("catalog_response_transfer",
                            (Serializable) childData.getClassifications().get(i));
                    catalogueFragment.setArguments(mBundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container, catalogueFragment).commitAllowingStateLoss();
                    if ((FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null && !FlixApplicationUtility
                            .getInstance().getmWalkThroughInfo().isCompleteCatalogViewed())) {
                        setWalkThroughTimer(true);
                    }
                    break;
                }
            }
        }
        
        // Only the server path dismisses the dialog here; the cache path leaves it as it is.
        if (responseFromServer) {
            dismissDialog();
        }
    }
    
    /**
     * on receiving response from sever, populate the UI with appropriate data
     */
    @SuppressWarnings("unchecked")
    public void setData(Response<?> responseData) {
        // Dispatches by success or failure first, then by action; unknown actions are ignored in
        // both branches.
        FlixLog.d("HomeScreen", "setData");
        if (responseData.getMessageType() == ResponseType.RESPONSE_SUCCESS) {
            if (responseData.getAction() == ServiceActions.GET_CATALOGUE_RESPONSE) {
                setDataToCatalogueView(responseData.getData(), true);
            }else if(responseData.getAction() == ServiceActions.GET_CATCHED_CATALOGUE_RESPONSE){
                setDataToCatalogueView(responseData.getData(), false);      
            } else if (responseData.getAction() == ServiceActions.CATALOGUE_ITEM_RESPONSE) {
                AssetInfo mAssetInfo = (AssetInfo) responseData.getData();
                // Only the first content entry of the item response is used to build the PI
                // screen.
                AssetsContent contentObj = mAssetInfo.getContents().get(0);
                handleCatalogueItemResponse(contentObj, false);    
            } else if (responseData.getAction() == ServiceActions.MYVIDEOS_RESPONSE) {
                MyVideosResponse result = (MyVideosResponse) responseData.getData();
                FlixLog.e("Response size", "" + result.getContents().size());
                showMyVideos(result);
                dismissDialog();
            } else if (responseData.getAction() == ServiceActions.MYVIDEOS_REFRESH) {
                MyVideosResponse result = (MyVideosResponse) responseData.getData();
                Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.details_frame);
                if (visibleFragment instanceof MyVideosFragment) {
                    ((MyVideosFragment) visibleFragment).reloadInfo(result);
                }
            } else if (responseData.getAction() == ServiceActions.GROUP_ASSET_RESPONSE) {
                GroupInfo response = ((GroupInfo) responseData
                        .getData());
                // A group with a non-empty list of sub-group assets opens a group view with status
                // 200; otherwise its plain contents are shown as a see-all list titled with the
                // group title.
                if (response != null && response.getGroupAssets() != null
                        && !response.getGroupAssets().isEmpty()) {
                    launchSubGroupsView(response, false, 200);
                } else {
                    CellInfo mCellInfo = new CellInfo();
                    mCellInfo.setContents(response.getContents());
                    mCellInfo.setHeader(response.getHeader());
                    seeAllTheDetails(mCellInfo, response.getGroupTitle(),
                            response.getUrl(), false);
                }
                dismissDialog();
            } else if (responseData.getAction() == ServiceActions.SUB_CLASIIFICATION_RESPONSE) {
                // A sub-classification result, success or failure, only reaches the catalogue
                // fragment when the catalogue frame is visible; the dialog is dismissed either
                // way.
                if (containerLayout.getVisibility() == View.VISIBLE) {
                    Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.container);
                    if (visibleFragment instanceof CatalogueFragment) {
                        ((CatalogueFragment) visibleFragment).setSubClassificationInfo();
                    }
                }
                dismissDialog();
            }
        } else {
            // Handle failure scenarios like no response, server error, timeout etc.
            if (responseData.getAction() == ServiceActions.GET_CATALOGUE_RESPONSE) {
                dismissDialog();
                String msg;
                // Catalogue fetch errors: 503 gets the message without a code, any other id has it
                // appended, e.g. id 500 gives the HE_NOT_REACHABLE text followed by " 500".
                if (responseData.getErrorId() == 503) {
                    msg = getResources().getString(R.string.HE_NOT_REACHABLE_NO_CODE);
                } else {
                    msg = getResources().getString(R.string.HE_NOT_REACHABLE)+" "+responseData.getErrorId();
                }
                String headerName = getResources().getString(R.string.HE_UNREACHABLE);
                // Alert type 28 with payload catalogue_fetch_error makes alertButtonClick open My
                // Videos when the alert is dismissed.
                showErrorPopup(headerName, msg,"catalogue_fetch_error", 28,"");
            } else if (responseData.getAction() == ServiceActions.GET_CATCHED_CATALOGUE_RESPONSE) {
                // A failed cache read only shows a toast and leaves any dialog showing.
                showToast("No Cached Data");  
            } else if (responseData.getAction() == ServiceActions.CATALOGUE_ITEM_RESPONSE) {
                dismissDialog();
                String headerName = "";
                String msg;
                // Item errors: 503 gives the unreachable texts, 200 and 404 give the no-response
                // texts, any other id the generic HTTP error text with the id appended.
                if (responseData.getErrorId() == 503) {
                    headerName = getResources().getString(R.string.HE_UNREACHABLE);
                    msg = getResources().getString(R.string.HE_NOT_REACHABLE_NO_CODE);
                }else if (responseData.getErrorId() == 200
                        || responseData.getErrorId() == 404) {
                    headerName = getResources().getString(R.string.no_http_response_header);
                    msg = getResources().getString(R.string.no_http_response_msg);
                }else {
                    headerName = getResources().getString(R.string.http_error_header);
                    msg = getResources().getString(R.string.http_error_msg)+" "+responseData.getErrorId();
                }
                showErrorPopup(headerName, msg,"pi_error", 28,"");
                // seeItemDetail stopped the walk-through timer, so it is re-armed for whatever
                // fragment is still current after the failed request.
                checkForAllFragmentWalkThrough();
            } else if (responseData.getAction() == ServiceActions.MYVIDEOS_RESPONSE) {
                dismissDialog();
                // A failed My Videos request still shows the My Videos view, with null data.
                showMyVideos(null);
            } else if (responseData.getAction() == ServiceActions.MYVIDEOS_REFRESH) {
                Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.details_frame);
                MyVideosResponse result = (MyVideosResponse) responseData.getData();
                if(visibleFragment instanceof MyVideosFragment){
                    ((MyVideosFragment) visibleFragment).reloadInfo(result);
                }
                
            }else if (responseData.getAction() == ServiceActions.GROUP_ASSET_RESPONSE) {
                dismissDialog();
                GroupInfo response = ((GroupInfo) responseData
                        .getData());
                // A failed group request still opens the group fragment, flagged as a failure and
                // carrying the error id as its status code.
                launchSubGroupsView(response, true, responseData.getErrorId());
            }else if (responseData.getAction() == ServiceActions.SUB_CLASIIFICATION_RESPONSE) {
                if (containerLayout.getVisibility() == View.VISIBLE) {
                    Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.container);
                    if (visibleFragment instanceof CatalogueFragment) {
                        ((CatalogueFragment) visibleFragment).setSubClassificationInfo();
                    }
                }
                dismissDialog();
            }
        }
    }
    
    public void handleCatalogueItemResponse(AssetsContent contentObj, boolean isFromMyVideos){
        // Opens the PI screen for the asset: as a dialog fragment under the catalog_detail_screen
        // tag on tablets, which other methods look up by that tag, or as a pushed PIFragment on
        // phones.
        FlixLog.d("HomeScreen", "handleCatalogueItemResponse");
        if (FlixApplicationUtility.getInstance().isTablet()) {
            PIDialogFragment frag = new PIDialogFragment();
            frag.setPIDialogInfo(contentObj, isFromMyVideos);
            getFragmentManager().beginTransaction().add(frag, "catalog_detail_screen")
                    .commitAllowingStateLoss();
        } else {
            PIFragment frag = new PIFragment();
            frag.setPIInfo(contentObj, isFromMyVideos);
            updateNextContainer(frag);
        }
    }
    
    @Override
    public void removeBlur(boolean isFromPIScreen, int alertType) {
        // Popups not raised by the PI screen are popped from the popup stack first.
        if(!isFromPIScreen){
            removePopUpFromStack();
        }
        
        // Only on tablets, with the PI dialog closing and no popups left, does the fragment under
        // it re-check playable assets; catalogue and My Videos re-arm a pending walk-through, any
        // other fragment stops the timer.
        if (getPopUpStackLength() == 0 && FlixApplicationUtility.getInstance().isTablet() && isFromPIScreen) {
            Fragment visiblefrag = getFragmentManager().findFragmentById(getCurrentContainer().getId());
            if(visiblefrag instanceof CatalogueFragment){ //catalogue tags
                ((CatalogueFragment)visiblefrag).reCheckPlayableAsset();
                if(FlixApplicationUtility.getInstance().getmWalkThroughInfo()!=null && !FlixApplicationUtility.getInstance().getmWalkThroughInfo().isCompleteCatalogViewed()){
                    setWalkThroughTimer(true);
                }
            }else if(visiblefrag instanceof SeeAllCatalogueFragment){ //see all tags
                ((SeeAllCatalogueFragment)visiblefrag).reCheckPlayableAsset();
                setWalkThroughTimer(false);
            }else if(visiblefrag instanceof GroupFragment){ //group tags
                ((GroupFragment)visiblefrag).reCheckPlayableAsset();
                setWalkThroughTimer(false);
            } else if (visiblefrag instanceof MyVideosFragment) { //my videos tags
                if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                        && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                                .isCompleteMyVideosViewed()) {
                    setWalkThroughTimer(true);
                }
            }else{
                setWalkThroughTimer(false);
            }
        }
    }
    
    /**
     * Method that shows the dialog
     */
    public void showDialog() {
        // Any showing dialog is dismissed first so only one progress dialog exists; nothing is
        // shown once the activity is finishing.
        if (!isFinishing() && isShowingDialog) {
            dismissDialog();
        }
        if(!isFinishing()){
            isShowingDialog = true;
            dialog = FlixProgressDialog.show(this, "", "", true, false);
        }
        
    }

    /**
     * Method that dismisses the dialog
     */
    public void dismissDialog() {
        // While finishing, the dialog is left and isShowingDialog stays true.
        if (!isFinishing() && isShowingDialog) {
            dialog.dismiss();
            isShowingDialog = false;
        }
    }

    
    public void blurPhoneView(FlixDialogFragment dfragment) {
        // Shows the alert fragment through showPopUp.
        FlixLog.d("HomeScreen", "blurPhoneView");
        showPopUp(dfragment);
    }
    
    private void showPopUp(FlixDialogFragment dFragment) {
        // Alert type 21 goes through the base class showMessageDialog; every other type is pushed
        // onto the popup stack under the blurred_alert tag.
        if (dFragment.alertType == 21) {
            super.showMessageDialog(dFragment);
        } else {
            addPopUpToStack(dFragment, "blurred_alert");
        }
    }
    
    // populate the My videos UI with DRM information 
    private void showMyVideos( MyVideosResponse response ) {
        // Creates the My Videos fragment when the details frame holds something else, otherwise
        // reloads the existing one; either way the details frame becomes the visible one.
        Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.details_frame);
        // The storage flag is handed to a new fragment; when it is false the permission popup is
        // also raised below.
        boolean permissionAvailable = FlixApplicationUtility.getInstance().isStorageAccessable();
        if(! (visibleFragment instanceof MyVideosFragment) ){
            if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                    && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                            .isCompleteMyVideosViewed()) {
                setWalkThroughTimer(true);
            }
            MyVideosFragment myvideosFrag = new MyVideosFragment();
            myvideosFrag.setMyvideosInfo(response, permissionAvailable);
            getFragmentManager().beginTransaction().replace(R.id.details_frame, myvideosFrag)
                    .commitAllowingStateLoss();
        } else {
            ((MyVideosFragment)visibleFragment).reloadInfo(response);
        }
        getCurrentContainer().setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        if (!permissionAvailable) {
            FlixLog.e("Android M", "No access to Storage");
            showPermissionPopUP();
        }
    }
    
    public void triggerMyVideosRequest(){
        // The header switches to My Videos before the result arrives, so the tab shows as selected
        // while the dialog is up.
        showDialog();
        setHeaderViewEnabled("MYVIDEOS");
        homeScreenManager.getMyVideosFromDRM();
    }
    
    public void refreshMyVideos(){
        // Unlike triggerMyVideosRequest, no dialog is shown; the MYVIDEOS_REFRESH branch of
        // setData reloads an existing My Videos fragment.
        homeScreenManager.refreshMyVideos();
    }
    
    // Returns the container for the next fragment, adding a new frame when needed
    private FrameLayout getNextContainer() {
        // Above the catalogue the details frame is reused; elsewhere a new full-size frame is
        // appended at the end of uiContainer.
        FrameLayout frameView = null;
        if (containerLayout.getVisibility() == View.VISIBLE) {
            frameView = detailLayout;
        } else {
            frameView = new FrameLayout(this);

            // View.generateViewId exists from API 17; older devices use Util.generateViewId so the
            // fragment manager can address the frame by id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                frameView.setId(View.generateViewId());
            } else {
                frameView.setId(Util.generateViewId());
            }
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameView.setLayoutParams(lParams);
            // The content description stores the child index the frame will get, e.g. "2" when two
            // children exist; onBackPressed relies on frames being added and removed only at the
            // end.
            frameView.setContentDescription("" + uiContainer.getChildCount());
            uiContainer.addView(frameView);
        }
        return frameView;
    }
    
    // Returns current visible fragment container layout
    private FrameLayout getCurrentContainer() {
        // The catalogue frame wins when visible, then the details frame, otherwise the last
        // appended frame is taken as current.
        FrameLayout containerLayout = null;
        if (this.containerLayout.getVisibility() == View.VISIBLE) {
            containerLayout = this.containerLayout;
        } else if (detailLayout.getVisibility() == View.VISIBLE) {
            containerLayout = detailLayout;
        } else {
            int childCount = uiContainer.getChildCount();
            containerLayout = (FrameLayout) uiContainer.getChildAt(childCount - 1);
        }
        return containerLayout;
    }
    
    // Returns current hidden UI container
    private FrameLayout getPreviousContainer() {
        // Returns the frame that back would reveal: null over the catalogue, the catalogue under
        // the details frame, else the second-to-last child.
        FrameLayout previousLayout = null;
        if (containerLayout.getVisibility() == View.VISIBLE) {
            previousLayout = null;
        } else if (detailLayout.getVisibility() == View.VISIBLE) {
            previousLayout = containerLayout;
        } else {
            int childCount = uiContainer.getChildCount();
            previousLayout = (FrameLayout) uiContainer.getChildAt(childCount - 2);
        }
        return previousLayout;
    }
    
    // Returns the fragment name of the current visible fragment
    private String getCurrentFragmentName() {
        // A tablet PI dialog overlays the frames, so its name takes precedence over the fragment
        // in the current frame; null when neither is a known fragment.
        String fragmentName = null;
        Fragment detailFragment = getFragmentManager().findFragmentByTag("catalog_detail_screen");
        if (detailFragment != null && detailFragment instanceof PIDialogFragment) {
            fragmentName = ((PIDialogFragment) detailFragment).getFragmentName();
        } else {
            Fragment frag = getFragmentManager().findFragmentById(getCurrentContainer().getId());

            if (frag != null && frag instanceof BaseFragment) {
                fragmentName = ((BaseFragment) frag).getFragmentName();
            }
            FlixLog.d("HomeScreen", "getCurrentFragmentname" + fragmentName);
        }
        return fragmentName;
    }
    
    // Remove customized fragments from fragment manager stack
    private void removeFragmentTillParentView(boolean isCatalogue) {
        // Walks from the last child down to index 2, removing each frame's fragment and view;
        // children 0 and 1 are kept. Example: five children removes 4, 3 and 2.
        int childCount = uiContainer.getChildCount();
        for (int i = childCount - 1; i > 1; i--) {
            View v = uiContainer.getChildAt(i);
            Fragment childFrag = getFragmentManager().findFragmentById(v.getId());
            if (childFrag != null) {
                getFragmentManager().beginTransaction().remove(childFrag).commit();
            }
            uiContainer.removeViewAt(i);
        }
        // With isCatalogue true the details fragment is removed too, leaving only the catalogue
        // fragment loaded.
        if (isCatalogue) {
            Fragment detailFrag = getFragmentManager().findFragmentById(R.id.details_frame);
            if (detailFrag != null) {
                getFragmentManager().beginTransaction().remove(detailFrag).commit();
            }
        }
    }
    
    //Launch search fragment
    private void launchSearhTab() {
        // The header is marked first, then the search fragment replaces whatever the details frame
        // held and that frame is made the visible one.
        setHeaderViewEnabled("SEARCH");
        SearchFragment searchFragment = new SearchFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.details_frame, searchFragment).commitAllowingStateLoss();
        getCurrentContainer().setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        
    }

    //Receive the network status
    @Override
    public void notifyStatus(int status) {
        // Acts only when the status differs from the stored one. Status 0 shows the offline alert;
        // any other value removes it, shows the online popup only when coming from 0, and runs the
        // online post action.
        if (FlixApplicationUtility.getInstance().isNetworkStatus() != status) {
            FlixLog.d("BaseScreen", "notifyStatus() status: " + status);
            if (status == 0 && canShowOfflinePopUp()) {
                if (!FlixApplicationUtility.getInstance().isTablet()) {
                    String currentView = getCurrentFragmentName();
                    // On phones an offline switch on the PI screen removes the PI screen's own
                    // alerts before the offline popup is shown.
                    if (!TextUtils.isEmpty(currentView) && currentView.equals("PIFragment")) {
                        removeAlertsFromPI();
                    }
                }
                removeVisiblePopUP();
                String title = getString(R.string.network_unavailable);
                String message = getString(R.string.network_unavailable_message);
                showErrorPopup(title, message, "offline_alert",
                        21, "offline_alert");
            } else {                
                removeOfflinePopup();
                if (FlixApplicationUtility.getInstance().isNetworkStatus() == 0) {
                    showOnlinePopup();
                }
                handlePostAction(21, "online_action");
                // Only PI screens opened from My Videos are told about the new status.
                if (FlixApplicationUtility.getInstance().isTablet()) {
                    Fragment detailFragment = getFragmentManager().findFragmentByTag(
                            "catalog_detail_screen");
                    if (detailFragment != null && detailFragment instanceof PIDialogFragment
                            && ((PIDialogFragment) detailFragment).isLaunchedFromMyVideos()) {
                        ((PIDialogFragment) detailFragment).notifyNetworkStatus(status);
                    }
                } else {
                    Fragment visibleFragment = getFragmentManager().findFragmentById(
                            getCurrentContainer().getId());
                    if (visibleFragment != null && visibleFragment instanceof PIFragment
                            && ((PIFragment) visibleFragment).isLaunchedFromMyVideos()) {
                        ((PIFragment) visibleFragment).notifyNetworkStatus(status);
                    }
                }
                
            }
            // The new status is stored last, so the checks above still compare against the
            // previous value.
            FlixApplicationUtility.getInstance().setNetworkStatus(status);
        }
    }
    
    //Removes the tablet detail dialog so the offline popup can be shown
    @Override
    protected boolean canShowOfflinePopUp(){
        // Removes the tablet PI dialog, if any, so it does not sit over the offline alert; it
        // never refuses.
        Fragment detailFragment = getFragmentManager().findFragmentByTag("catalog_detail_screen");
        if(detailFragment != null){
            getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
        return true;
    }
    
    @Override
    protected void handlePostAction(int alertType, String payload) {
        FlixLog.d("HomeScreen","handlePostAction() " + alertType);
        // Only alert type 21 changes navigation here; the details fragment gets refreshView for
        // every alert type and payload at the end.
        if (alertType == 21) {
            // Dismissing the offline alert while still offline goes to My Videos, or just re-shows
            // its frame when it is already the selected tab.
            if ("offline_alert".equals(payload)) {
                // on clicking of offline alert goto myvideos screen
                if (!NetworkUtil.getInstance(this).isNetworkAvailable()) {
                    if (!highlightedMenuItem.equals("MYVIDEOS")) {
                        launchMyVideos();
                    } else {
                        if (detailLayout.getVisibility() != View.VISIBLE) {
                            removeFragmentTillParentView(false);
                            getCurrentContainer().setVisibility(View.GONE);
                            detailLayout.setVisibility(View.VISIBLE);
                        }
                        setHeaderViewEnabled(highlightedMenuItem);
                    }
                } else {
                    setHeaderViewEnabled(highlightedMenuItem);
                }
            } else {
                // on coming back to online, show appropriate data of the
                // selected view
                setHeaderViewEnabled(highlightedMenuItem);
                // on coming back to online, show catalogue default view if it
                // is not there in the screen
                if (containerLayout.getVisibility() == View.VISIBLE
                        && ("CATALOGUE").equals(highlightedMenuItem)) {
                    Fragment catalogFrag = getFragmentManager().findFragmentById(
                            R.id.container);
                    if (catalogFrag == null && NetworkUtil.getInstance(this).isNetworkAvailable()) {
                        String savedDate = PreferenceManager.getString(
                                getApplicationContext(), "catalogue_timestamp");
                        if (!getCurrentDate().equals(savedDate)) {
                            homeScreenManager.getCatalogueFromServer();
                        } else {
                            homeScreenManager.getCatalogueFromCache();
                        }
                    }
                }
            }
        }
        Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.details_frame);
        if (visibleFragment != null && visibleFragment instanceof BaseFragment) {
            ((BaseFragment) visibleFragment).refreshView(alertType, payload);
        }
        
    }
    
    //launch subgroup fragment
    private void launchSubGroupsView(GroupInfo response, boolean isFailure, int statusCode) {
        // Passes the group result, the failure flag and the HTTP status code as arguments, then
        // pushes the fragment as the next frame.
        GroupFragment groupFragment = new GroupFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("subcatalog_response_transfer", response);
        mBundle.putBoolean("subcatalog_response_status", isFailure);
        mBundle.putInt("subcatalog_http_code", statusCode);
        groupFragment.setArguments(mBundle);
        updateNextContainer(groupFragment);
    }
    
    /************************** IVGDRMStatusListener interface implementation starts ***************************/

    @Override
    public void drmInitStateChange(int state) {
    }

    /**
     * Download progress and the other empty callbacks of the DRM listener are ignored by this
     * screen.
     */
    @Override
    public void downLoadProgressNotification(DownloadStatusPayload payload) {
    }

    @Override
    public void downloadStateChangedNotification(DownloadStatusPayload payload) {
        // Download state 1 makes the visible catalogue, see-all or group fragment re-check which
        // assets are playable.
        if(payload.getDownloadState() == 1){
            FrameLayout visibleFrame = getCurrentContainer();
            Fragment visibleFrag = getFragmentManager().findFragmentById(visibleFrame.getId());
            if(visibleFrag instanceof CatalogueFragment){ //catalogue tags
                ((CatalogueFragment) visibleFrag).reCheckPlayableAsset();
            }else if(visibleFrag instanceof SeeAllCatalogueFragment){ //see all tags
                ((SeeAllCatalogueFragment) visibleFrag).reCheckPlayableAsset();
            } else if (visibleFrag instanceof GroupFragment) {
                ((GroupFragment) visibleFrag).reCheckPlayableAsset();
            }
        }
    }

    @Override
    public void messageNotification(int messageType, int state, String info) {
    }
    
    @Override
    public void onError(Exception e) {
    }

    /************************** IVGDRMStatusListener interface implementation ends ***************************/
    
    //Unregister all the broadcast receivers from drm notifications, network notifications
    protected void unRegisterAllNotifications(boolean isListenerNeeded, String exitPoint) {
        // The flag makes this run once: the network listener and DRM listener are removed and
        // FlixApp is paused with the exit point, or with false and null from onDestroy.
        FlixLog.d("HomeScreen", "onDestroy()");
        if (!isReceiversUnregistered) {
            isReceiversUnregistered = true;
            NetworkUtil.getInstance(this).removeListener(this);
            FlixApp.getInstance().pauseApplication(isListenerNeeded,exitPoint);
            VGDRMCommandImpl.getInstance().deRegisterListener(this);
        }
    }
    
    /**
     * To load the next set of items to See all frame
     * @param url
     * @param mListener
     */
    public void triggerPaginationForSeeAll(String url, HomeScreenViewManager.PaginationListener mListener) {
        // A null listener means pagination is abandoned, so the manager's pagination listener is
        // removed instead of requesting a page.
        if (mListener != null) {
            UrlRequest urlRequest = new UrlRequest();
            urlRequest.setPaginationUrl(url);
            homeScreenManager.getPaginationForSeeAll(urlRequest, mListener);
        } else {
            homeScreenManager.removePaginationListener();
        }
    }
    
    //Launch video screen activity
    public void launchVideoScreen(Asset asset, String title, String id,
            boolean isTrailer, String assetPrice, String catalogExpiry,
            String providerCode, String streamInfo) {
        // Network updates stop while the player is open; after the next resume the DRM receiver
        // adds the listener again.
        NetworkUtil.getInstance(this).removeListener(this);
        setWalkThroughTimer(false);
        Intent videoLauncherIntent = new Intent(this, FullScreenVideo.class);
        // Trailers also get the asset URL as an extra; optional fields are added only when
        // non-empty.
        if (isTrailer) {
            videoLauncherIntent.putExtra("trailerUrl", asset.getUrl());
        }
        PlayableAsset mPlayableAsset = new PlayableAsset(asset);
        videoLauncherIntent.putExtra("asset", mPlayableAsset);
        videoLauncherIntent.putExtra("pi_title", title);
        if (!TextUtils.isEmpty(id)) {
            videoLauncherIntent.putExtra("pi_asset_id", id);
        }
        if (!TextUtils.isEmpty(assetPrice)) {
            videoLauncherIntent.putExtra("pi_asset_price", assetPrice);
        }
        if (!TextUtils.isEmpty(catalogExpiry)) {
            videoLauncherIntent.putExtra("pi_asset_expiry", catalogExpiry);
        }
        if (!TextUtils.isEmpty(providerCode)) {
            videoLauncherIntent.putExtra("pi_asset_providercode", providerCode);
        }
        if (!TextUtils.isEmpty(streamInfo)) {
            videoLauncherIntent.putExtra("pi_asset_stream_info", streamInfo);
        }
        // Request code 26 is matched in onActivityResult.
        startActivityForResult(videoLauncherIntent, 26);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlixLog.e(getClass().getSimpleName(), "onActivityResult code=" + resultCode);
        // Result -1 is Activity.RESULT_OK. A player returning OK while offline closes any tablet
        // PI dialog and goes to My Videos.
        if (requestCode == 26 && resultCode == -1) {
            if (!NetworkUtil.getInstance(this).isNetworkAvailable()) {
                Fragment detailFragment = getFragmentManager().findFragmentByTag("catalog_detail_screen");
                if (detailFragment != null && detailFragment instanceof PIDialogFragment) {
                    getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
                }
                launchMyVideos();
            }
        } else if (requestCode == 1027 && resultCode == -1) {
            // The settings result is posted to run after the current result handling, then the
            // search fragment, if current, may show its keypad.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Fragment visibleFragment = getFragmentManager().findFragmentById(getCurrentContainer().getId());
                    if (visibleFragment != null && visibleFragment instanceof SearchFragment) {
                        ((SearchFragment) visibleFragment).checkAndShowKeypad();
                    }
                }
            });
            
        } else if (requestCode == 26 && resultCode == 1028) {
            // Player result 1028: a PI screen opened from My Videos is closed, other PI screens
            // drop their download info, and the listed fragments re-check playable assets.
            if (FlixApplicationUtility.getInstance().isTablet()) {
                Fragment detailFragment = getFragmentManager().findFragmentByTag(
                        "catalog_detail_screen");
                if (detailFragment != null && detailFragment instanceof PIDialogFragment){
                    if(((PIDialogFragment) detailFragment).isLaunchedFromMyVideos()){
                        getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
                    } else{
                        ((PIDialogFragment)detailFragment).removeDownloadAssetInfo();
                    }
                }
                else {
                    Fragment visibleFragment = getFragmentManager().findFragmentById(getCurrentContainer().getId());
                    if (visibleFragment instanceof CatalogueFragment) {
                        ((CatalogueFragment) visibleFragment).reCheckPlayableAsset();
                    } else if (visibleFragment instanceof GroupFragment) {
                        ((GroupFragment) visibleFragment).reCheckPlayableAsset();
                    } else if (visibleFragment instanceof SeeAllCatalogueFragment) {
                        ((SeeAllCatalogueFragment) visibleFragment).reCheckPlayableAsset();
                    }
                }
            } else {
                Fragment visibleFragment = getFragmentManager().findFragmentById(getCurrentContainer().getId());
                if (visibleFragment != null) {
                    if (visibleFragment instanceof PIFragment) {
                        if (((PIFragment) visibleFragment).isLaunchedFromMyVideos()) {
                            onBackPressed();
                        } else {
                            ((PIFragment) visibleFragment).removeDownloadAssetInfo();
                        }
                    } else if (visibleFragment instanceof CatalogueFragment) {
                        ((CatalogueFragment) visibleFragment).reCheckPlayableAsset();
                    } else if (visibleFragment instanceof GroupFragment) {
                        ((GroupFragment) visibleFragment).reCheckPlayableAsset();
                    } else if (visibleFragment instanceof SeeAllCatalogueFragment) {
                        ((SeeAllCatalogueFragment) visibleFragment).reCheckPlayableAsset();
                    }
                }
            }
        }
        // Every result re-arms the walk-through for the current fragment when its tutorial is
        // pending.
        checkForAllFragmentWalkThrough();
    }
    
    // Delete the downloaded asset from DRM and delete the related image from
    // external storage.
    public void deleteAsset(final int recordId, final String id, final String url){
        // The DRM delete and image delete run off the main thread on the shared
        // AssetInfoDownloader executor, with the progress dialog shown from before the work starts
        // until after it ends.
        @SuppressLint("NewApi")
        AsyncTask<Void, Void, Void> deleteTask = new AsyncTask<Void, Void, Void>() {
            
            @Override
            protected void onPreExecute() {
                showDialog();
            }
            
            @Override
            protected Void doInBackground(Void... params) {
                VGDRMCommandImpl.getInstance().deleteAsset(recordId, id);
                ImageDownloadManager.getInstance(HomeScreen.this)
                        .deleteImageFromExternalStorage(url);

                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                dismissDialog();         
            }
        };
        deleteTask.executeOnExecutor(AssetInfoDownloader.getInstance().getExecutor());
    }
    
    
    @Override
    protected void onDestroy() {        
        FlixLog.e(getClass().getSimpleName(), "GTM Home screen ondestroy unregister");
        // Skipped when onCreate finished early for a missing listener, since the listeners were
        // never registered then.
        if (FlixApp.getInstance().getListener()!=null) {
            unRegisterAllNotifications(false,null);
        }
        // Resetting to -1 makes the next instance's first network check differ from the stored
        // value and notify the new status.
        FlixApplicationUtility.getInstance().setNetworkStatus(-1);
        FlixApplicationUtility.getInstance().setmWalkThroughController(null);
        super.onDestroy();
    }
    
    // open settings screen
    private void displaySettings() {
        // The network listener is removed while settings are shown; request code 1027 is matched
        // in onActivityResult.
        cancelTopLevelToast();
        NetworkUtil.getInstance(this).removeListener(this);
        Intent settingsIntent = new Intent(this, FlixSettingsScreen.class);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(settingsIntent, 1027);
    }
    
    // Show single tap pop up
    public void showErrorPopup(String title, String message,String error_payload,
            int alertType,String alertAction) {
        // Builds a non-cancelable single-button alert carrying title, message, type and payload,
        // and routes it through blurPhoneView to the popup handling.
        SingleTouchAlertFragment messageFragment = new SingleTouchAlertFragment();
        messageFragment.setDialogInfo(this, alertType, alertAction);
        Bundle mBundle = new Bundle();
        mBundle.putString("alert_title", title);
        mBundle.putString("alert_message", message);
        mBundle.putInt("alert_type", alertType);
        mBundle.putString("alert_payload",error_payload);
        messageFragment.setArguments(mBundle);
        messageFragment.setCancelable(false);
        blurPhoneView(messageFragment);
    }

    //pop up listener
    @Override
    public void alertButtonClick(int type, String payload, int btnType) {
        // Button type 2 opens this app's system details page; request code 0 has no branch in
        // onActivityResult. Type 28 only acts on the catalogue error payload; other types go to
        // handlePostAction.
        if(btnType == 2){
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(i, 0);
        } else if (type == 28) {
            if("catalogue_fetch_error".equals(payload)){
                launchMyVideos();
            }
        }else{
            handlePostAction(type, payload);
        }
    }
    
    /**
     * Returns the current date
     */
    public String getCurrentDate(){
        // Two-digit month, day and four-digit year separated by spaces, with a leading space and
        // English locale; only compared for equality with the stored catalogue timestamp, so the
        // server is asked at most once per calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat(" MM dd yyyy", new Locale("en"));
        String dateString = sdf.format(System.currentTimeMillis());
        return dateString;
    }
    
    /**
     * Starts the walk through timer if passed value is true. false will stop the timer
     * @param isTimerTriggered
     */
    public void setWalkThroughTimer(boolean isTimerTriggered) {
        // Does nothing after onDestroy cleared the controller or before onCreate set it.
        if (FlixApplicationUtility.getInstance().getmWalkThroughController() != null) {
            FlixApplicationUtility.getInstance().getmWalkThroughController()
                    .setWalkThroughTimer(isTimerTriggered);
        }
    }

    /**
     * Launch walk through screen using the fragment name
     */
    @Override
    public void showWalkThrough() {
        // Called back by the walk-through controller; starts the tutorial screen only for the PI,
        // My Videos or catalogue fragment whose tutorial is still unviewed.
        String fragmentName = getCurrentFragmentName();
        if (!TextUtils.isEmpty(fragmentName)) {
            FlixLog.e("CurrentViewName", "name=" + fragmentName);
            if (fragmentName.equals("PIDialogFragment") || fragmentName.equals("PIFragment")) {
                if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                        && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                                .isCompletePIViewed()) {
                    Intent tutsIntnet = new Intent(this, FlixTutorialScreen.class);
                    tutsIntnet.putExtra("walkthrough_fragment_name", fragmentName);
                    startActivity(tutsIntnet);
                }
            } else if (fragmentName.equals("MyVideosFragment")) {
                if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                        && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                                .isCompleteMyVideosViewed()) {
                    Intent tutsIntnet = new Intent(this, FlixTutorialScreen.class);
                    tutsIntnet.putExtra("walkthrough_fragment_name", fragmentName);
                    startActivity(tutsIntnet);
                }
            } else if (fragmentName.equals("CatalogueFragment") && FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                    && !FlixApplicationUtility.getInstance().getmWalkThroughInfo().isCompleteCatalogViewed()) {
                Intent tutsIntnet = new Intent(this, FlixTutorialScreen.class);
                tutsIntnet.putExtra("walkthrough_fragment_name", fragmentName);
                startActivity(tutsIntnet);
            } 
        }
    }
    
    /**
     * Trigger the walk through timer for the current fragment if its walk through is pending
     */
    public void checkForAllFragmentWalkThrough() {
        // Same fragment and completion checks as showWalkThrough, but only arms the timer instead
        // of opening the tutorial.
        String fragName = getCurrentFragmentName();
        if (!TextUtils.isEmpty(fragName)) {
            if (fragName.equals("PIDialogFragment") || fragName.equals("PIFragment")) {
                if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                        && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                                .isCompletePIViewed()) {
                    setWalkThroughTimer(true);
                }
            } else if (fragName.equals("MyVideosFragment")) {
                if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                        && !FlixApplicationUtility.getInstance().getmWalkThroughInfo()
                                .isCompleteMyVideosViewed()) {
                    setWalkThroughTimer(true);
                }
            } else if (fragName.equals("CatalogueFragment") && FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
                    && !FlixApplicationUtility.getInstance().getmWalkThroughInfo().isCompleteCatalogViewed()) {
                setWalkThroughTimer(true);
            } 
        }
    }

    /**
     * Updating last viewed sub classification information
     * @param oldTitle
     * @param newTitle
     */
    public void saveOldGetNewSubClassificationInfo(String oldTitle, String newTitle) {
        // Hands the old and new titles to the view manager; the exit paths pass null as old and
        // the catalogue classification id as new.
        SubClassificationMetaDataRequest subClassificationMetaReq = new SubClassificationMetaDataRequest();
        subClassificationMetaReq.setNewTitle(newTitle);
        subClassificationMetaReq.setOldTitle(oldTitle);
        homeScreenManager.saveSubClassificationInfo(subClassificationMetaReq);
    }
    
    //External storage permission dialogue for Android M
    @TargetApi(23)
    public void showPermissionPopUP() {
        // Below API 23 nothing happens; otherwise the flag is cleared and the permission requested
        // when not granted, or set when already granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) 
                     != PackageManager.PERMISSION_GRANTED) {
                FlixApp.setPermissionEnabled(false);
                requestPermissions(
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else if (Build.VERSION.SDK_INT >= 23) {
                FlixApp.setPermissionEnabled(true);
            }
        }
    }
    
    //get user response and take following actions. Here just restart the MA.
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
            // Only a grant restarts; a denial or an empty result array leaves the flag false.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FlixApp.setPermissionEnabled(true);
                restartMA();
            }
        }
        }
    }
    
    // Restart MA
    private void restartMA(){
        // The intent already carries the RESTART-MA action from its constructor, and it is sent
        // only inside this app through LocalBroadcastManager.
        Intent intent = new Intent("RESTART-MA");
        intent.setAction("RESTART-MA");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Methods returns X coordinate of the separator in action bar
     */
    public float getMyVideosSeperatorXPos() {
        // 0 until a phone catalogue has been shown.
        return myVideosSeperatorXPos;
    }

    /**
     * Sends analytics information to analytics provider
     * @param eventinfo
     */
    public void sendAnalyticsForClickEvents(String eventinfo) {
        // Browse events are sent only while a FlixApp listener exists.
        IFlixAppListener mListener = FlixApp.getInstance().getListener();
        if( mListener != null) {
            mListener.sendAnalytics("BROWSE", eventinfo);
        }
    }
    
    public boolean isSearchSelected(){
        return ("SEARCH").equals(highlightedMenuItem);
    }

    @Override
    protected void onPause() {
        // Stores the same code value that onResume passes to updateappBackgroundTime.
        FlixApp.getInstance().setCachedOnStopTime(5003);
        super.onPause();
    }
    
    // Broadcast receiver to handle intents sent by VGDRMservice
    private class VgdrmServiceListner extends BroadcastReceiver {

        /**
         * Handles the VGDRM binding broadcast; other broadcasts are logged and, lacking the
         * binding category, otherwise ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            FlixLog.d("HomeScreen.VgdrmServiceListner", "onReceive "
                    + intent.getCategories());

            if (!intent.getAction().equals(
                    "com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION")) {
                FlixLog.d("HomeScreen.VgdrmServiceListner",
                        "onReceive Not a DRM intent ");
            }
            // A sticky broadcast delivered on registration is removed so later registrations do
            // not receive the same result again.
            if (isInitialStickyBroadcast()) {
                context.removeStickyBroadcast(intent);
            }

            if (intent.getCategories().contains(
                    "com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING")) {

                // serviceInitStatus defaults to 1, so a broadcast without it is treated as failed
                // initialisation.
                int serviceInitStatus = intent.getIntExtra("serviceInitStatus",
                        1);
                int serviceInitExtendedStatus = intent.getIntExtra(
                        "serviceInitExtendedStatus", 0);
                FlixLog.d("HomeScreen.VgdrmServiceListner",
                        "onReceive Binding is success " + serviceInitStatus
                                + " extraStatus = "
                                + serviceInitExtendedStatus);

                if (serviceInitStatus == 0) {
                    FlixLog.d("HomeScreen.VgdrmServiceListner",
                            "onReceive Binding is success and init is success ");
                    dismissDialog();

                    // Initial load: online it marks the catalogue tab and loads by the daily
                    // server-or-cache rule, and on a mobile connection reports status 2; offline
                    // it reports status 0, which shows the offline alert.
                    if (firstTimeLaunch) {
                        firstTimeLaunch = false;

                        if (NetworkUtil.getInstance(HomeScreen.this).isNetworkAvailable()) {
                            String savedDate = PreferenceManager.getString(getApplicationContext(),
                                    "catalogue_timestamp");
                            setHeaderViewEnabled("CATALOGUE");
                            if (!getCurrentDate().equals(savedDate)) {
                                homeScreenManager.getCatalogueFromServer();
                            } else {
                                homeScreenManager.getCatalogueFromCache();
                            }
                            if (NetworkUtil.getInstance(HomeScreen.this).isMobileNetworkConnected()) {
                                notifyStatus(2);
                            }
                        } else {
                            notifyStatus(0);
                        }
                        // Stores the status measured now, overwriting the value notifyStatus just
                        // stored.
                        FlixApplicationUtility.getInstance().setNetworkStatus(
                                NetworkUtil.getInstance(HomeScreen.this).getNetWorkStatus());
                    }

                    // On API 23 and later, a permission granted outside this screen while the flag
                    // is false sets the flag and restarts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !FlixApp.isPermissionEnabled()
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                        FlixApp.setPermissionEnabled(true);
                        restartMA();
                        FlixLog.d("HomeScreen", "ALEX onResume Called and restarting and returning");
                    }

                    // Re-checks the network on each binding, so a change that happened while
                    // stopped is reported through notifyStatus.
                    int networkCheck = NetworkUtil.getInstance(HomeScreen.this).getNetWorkStatus();
                    if (FlixApplicationUtility.getInstance().isNetworkStatus() != networkCheck) {
                        FlixLog.e(getClass().getSimpleName(),
                                "GTM Display Alert=" + networkCheck);
                        notifyStatus(networkCheck);
                        FlixApplicationUtility.getInstance().setNetworkStatus(networkCheck);
                    }
                    // Resumes network updates that launchVideoScreen, displaySettings or
                    // unRegisterAllNotifications removed.
                    NetworkUtil.getInstance(HomeScreen.this).addListener(HomeScreen.this);
                    // When the controller reports the same activity, the walk-through is re-armed
                    // for the current fragment.
                    if (FlixApplicationUtility.getInstance().getmWalkThroughController() != null) {
                        if (FlixApplicationUtility.getInstance()
                                .getmWalkThroughController()
                                .checkSameActivity(getClass().getSimpleName())) {
                            FlixLog.e("GTM ", "MIN & MAX Scenario");
                            checkForAllFragmentWalkThrough();
                        } else {
                            FlixLog.e("GTM ", "NO MIN & MAX Scenario");
                        }
                    }
                } else {
                    // Failed initialisation only dismisses the dialog; no catalogue load and no
                    // network listener.
                    dismissDialog();
                }
                // Unregisters after one binding broadcast, so each receiver created in
                // bindVGDRMService handles only a single binding result.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(
                        this);
            }
        }
    }
    
}
