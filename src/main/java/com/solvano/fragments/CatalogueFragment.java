/*
 * Shows the catalogue screen: a drawer menu of classifications built from the serialized
 * CatalogueResponse argument, and a list of subclassification rows for the selected menu entry.
 * Choosing a menu entry passes the old and new titles to HomeScreen, and setSubClassificationInfo
 * later reads the selected entry back from the menu adapter to fill the list. Row and see-all
 * clicks rebuild the FSV hierarchy before asking HomeScreen to open details. Playing a downloaded
 * asset first checks the subscription asynchronously, then either launches the video screen or
 * shows an alert whose button callbacks can request a subscription.
 */
package com.solvano.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvano.adapter.DetailAdapter;
import com.solvano.adapter.MenuAdapter;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.customcomponent.CatalogRowView;
import com.solvano.customcomponent.VerticalScrollListView;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;
import com.solvano.pojo.CatalogMenuItemResponse;
import com.solvano.pojo.CatalogueResponse;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.util.FlixLog;
import com.solvano.util.subscriptionState.SubscriptionStateChangeListener;
import com.solvano.util.subscriptionState.SubscriptionStateUtil;

import java.util.HashMap;

public class CatalogueFragment extends BaseFragment implements CatalogRowView.LayoutClickCallback, View.OnClickListener
        , MenuAdapter.MenuItemClickCallback, FlixDialogFragment.AlertClickListener {
    private DetailAdapter mDetailAdapter;
    private TextView titleView, menuIcon;
    private RelativeLayout subHeader;
    private VerticalScrollListView mContainerView;
    /**
     * Index of the selected classification in menuAdapter; 0 makes the first classification the
     * starting selection.
     */
    private int menuSelection = 0;
    private TextView noData;
    private View menu_separator;

    private DrawerLayout mDrawerLayout;
    private ListView menuList;
    private MenuAdapter menuAdapter;

    private View subHeaderSepView;
    /**
     * elapsedRealtime of the last accepted play tap, used to ignore taps that follow within one
     * second.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlixLog.d("CatalogueFragment",
                "onCreateView");
        View view = inflater.inflate(R.layout.two_way_scroll_layout, container, false);
        titleView = (TextView) view.findViewById(R.id.title_view);
        noData = (TextView) view.findViewById(R.id.no_txt);
        menu_separator = view.findViewById(R.id.menu_sep);
        Typeface mTypeface = FlixApplicationUtility.getInstance().getBookFont();
        noData.setTypeface(mTypeface);
        titleView.setTypeface(mTypeface);
        subHeader = (RelativeLayout) view.findViewById(R.id.sub_header);
        mContainerView = (VerticalScrollListView) view.findViewById(R.id.two_way_scroll_view);
        subHeaderSepView = view.findViewById(R.id.sub_header_sep);

        menuIcon = (TextView) view.findViewById(R.id.menu_icon);
        menuList = (ListView) view.findViewById(R.id.menulist);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // The arguments must be set and carry this key; a missing or null response leaves the menu
        // unbuilt.
        CatalogueResponse response = (CatalogueResponse)getArguments().getSerializable("catalog_response_transfer");
        // On phones the menu width follows HomeScreen's My Videos separator: a separator at x =
        // 240 gives a width of round(244.0) = 244, and the separator line is drawn at 240.
        if (!FlixApplicationUtility.getInstance().isTablet() && mActivity != null && mActivity instanceof HomeScreen) {
            RelativeLayout menu_layout = (RelativeLayout) view.findViewById(R.id.menu_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu_layout.getLayoutParams();
            params.width = Math.round(((HomeScreen) mActivity).getMyVideosSeperatorXPos() + 4.0F);
            menu_layout.setLayoutParams(params);
            menu_separator.setX(((HomeScreen) mActivity).getMyVideosSeperatorXPos());
            menu_separator.setVisibility(View.VISIBLE);
        }
        // With no classifications, menuAdapter stays null and no selection is reported.
        if (response != null && response.getClassifications() != null &&
                response.getClassifications().size() > 0) {
            menuAdapter = new MenuAdapter(mActivity, response.getClassifications(), menuSelection, this);
            menuList.setAdapter(menuAdapter);
            // On first display there is no previous selection, so the same title is passed as both
            // old and new.
            String title = menuAdapter.getClassificationName(menuSelection);
            FlixApplicationUtility.getInstance().setCatalogueClassificationId(title);
            ((HomeScreen) mActivity).saveOldGetNewSubClassificationInfo(title, title);
        }

        return view;
    }

    /**
     * A null response changes nothing; on phones the sub-header shows the response name and the
     * menu icon starts opening the drawer; rows appear only for a non-empty classification list,
     * otherwise the list is hidden and the no-data text shown.
     */
    private void setDataToCatalogList(CatalogMenuItemResponse catalogMenuItemResponse) {
        if (catalogMenuItemResponse != null) {
            if (!FlixApplicationUtility.getInstance().isTablet()) {
                subHeader.setVisibility(View.VISIBLE);
                titleView.setText(catalogMenuItemResponse.getName());
                subHeaderSepView.setVisibility(View.VISIBLE);
                menuIcon.setOnClickListener(this);
            }
            if (catalogMenuItemResponse.getClassifications() != null &&
                    catalogMenuItemResponse.getClassifications().size() > 0) {
                FlixLog.e("Submenu details", "size=" + catalogMenuItemResponse.getClassifications().size() +
                        ";id=" + catalogMenuItemResponse.getClassifications().get(0).getName());

                FlixLog.e(getClass().getSimpleName(), "setting list");
                if (mDetailAdapter != null) {
                    mDetailAdapter = null;
                }

                mContainerView.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                mDetailAdapter = new DetailAdapter(mActivity, catalogMenuItemResponse.getClassifications(), this);
                mContainerView.setAdapter(mDetailAdapter);
            } else {
                mContainerView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                mDetailAdapter = null;
                mContainerView.setAdapter(null);

            }
        }
    }

    @Override
    public void layoutItemClick(CellContent mContent, String subClassificationName) {
        if (mActivity != null && mActivity instanceof HomeScreen) {
            FlixApplicationUtility.getInstance().initializeFSVHierarchy();
            FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(menuAdapter.getSelectedClassificationName());
            FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(subClassificationName);
            ((HomeScreen) mActivity).seeItemDetail(mContent);
        }
    }

    @Override
    public void seeAllClick(CellInfo response, String name, String url) {
        if (mActivity != null && mActivity instanceof HomeScreen) {
            FlixApplicationUtility.getInstance().initializeFSVHierarchy();
            FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(menuAdapter.getSelectedClassificationName());
            ((HomeScreen) mActivity).seeAllTheDetails(response, name, url, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the menu icon is handled, and it opens the drawer only when it is closed.
        switch (v.getId()) {
            case R.id.menu_icon: {
                if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(menuList)) {
                    mDrawerLayout.openDrawer(menuList);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onMenuItemClick(int position) {
        if (menuSelection != position) {
            if (mDetailAdapter != null) {
                mDetailAdapter.releaseResource();
            }
            if (mActivity != null && mActivity instanceof HomeScreen) {
                ((HomeScreen) mActivity).showDialog();
                String oldTitle = menuAdapter.getClassificationName(menuSelection);
                String newTitle = menuAdapter.getClassificationName(position);
                FlixApplicationUtility.getInstance().setCatalogueClassificationId(newTitle);
                ((HomeScreen) mActivity).saveOldGetNewSubClassificationInfo(oldTitle, newTitle);
            }
            menuSelection = position;
            if (menuAdapter != null) {
                menuAdapter.setSelection(menuSelection);
            }
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(menuList);
        }
    }


    /**
     * Closes an open drawer; when the drawer is already closed, a toast is shown unless the call
     * comes from a catalogue click.
     */
    public void closeDrawer(boolean isCatalogueClick) {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(menuList)) {
            mDrawerLayout.closeDrawer(menuList);
        } else {
            if (mActivity != null && mActivity instanceof HomeScreen && !isCatalogueClick) {
                ((HomeScreen) mActivity).showToast("Dev in Progress");
            }
        }
    }

    @Override
    public void playAsset(int recordId, final String title, final String id) {
        // Taps within 1000 ms of the last accepted tap are dropped; a dropped tap does not move
        // mLastClickTime, so the window counts from the accepted tap.
        long clickTime = SystemClock.elapsedRealtime();
        if ((clickTime - mLastClickTime) < 1000) {
            FlixLog.e("Homescreen Onclick", "Double tap is not allowed");
            return;
        } else {
            mLastClickTime = clickTime;
        }
        FlixLog.e("AssetPlay", "Trigger point of Play");

        if (!FlixApplicationUtility.getInstance().isStorageAccessable()) {
            FlixLog.e("Android M", "No access to Storage");
        } else {
            // The asset is looked up before the asynchronous check and captured for use in the
            // callback.
            final VGDRMADownloadAsset asset = VGDRMCommandImpl.getInstance().getAssetFromRecordId(recordId);
            if (mActivity != null && mActivity instanceof HomeScreen) {
                ((HomeScreen) mActivity).showDialog();
            }
            new SubscriptionStateUtil(new SubscriptionStateChangeListener() {
                @Override
                public void notifySubscriptionStatus(HashMap<String, String> status) {
                    if (mActivity != null && mActivity instanceof HomeScreen) {
                        ((HomeScreen) mActivity).dismissDialog();
                    }
                    // returnVal "0" means the subscription check passed: a playable Asset of
                    // source OTT and type 3 is built with the record id as channel id, then handed
                    // to the video screen.
                    if (status != null && "0".equals(status.get("returnVal"))) {
                        Asset mPlayAsset = new Asset();
                        mPlayAsset.setSourceType("OTT");
                        mPlayAsset.setChannel_id(asset.getRecordId() + "");
                        mPlayAsset.setAsset_type(3);
                        String positionStr = asset.getCustomMetadataByPropertyName("lastViewedPosition");
                        // A missing lastViewedPosition starts at 0. A non-numeric value makes
                        // parseInt throw NumberFormatException.
                        int position = TextUtils.isEmpty(positionStr) ? 0 : Integer.parseInt(positionStr);
                        mPlayAsset.setStartPosition(position);
                        mPlayAsset.setMetadata(asset.getMetaData());
                        if (mActivity != null && mActivity instanceof HomeScreen) {
                            ((HomeScreen) mActivity).launchVideoScreen(mPlayAsset, title, id, false, null, null, null, null);
                        }
                    } else if (status == null) {
                        return;
                    } else if ("0x3EB".equals(status.get("errCode"))) {
                        // This code shows a touch-to-clear alert with an empty payload, so its
                        // button does not request a subscription.
                        showTouchToClearPopUP(status.get("errTitle"), status.get("errMsg"), "");
                    } else if ("0x3EC".equals(status.get("errCode"))) {
                        // This code is passed on as the payload, which is the one value the type
                        // 29 branch of alertButtonClick acts on.
                        showTouchToClearPopUP(status.get("errTitle"), status.get("errMsg")
                                , status.get("errCode"));
                    } else {
                        // Any other error shows a non-cancelable alert of type 23 carrying the
                        // error code, answered in alertButtonClick.
                        DeleteAlertFragment dFragment = new DeleteAlertFragment();
                        dFragment.setListener(CatalogueFragment.this);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("alert_title", status.get("errTitle"));
                        mBundle.putString("alert_message", status.get("errMsg"));
                        mBundle.putInt("alert_type", 23);
                        mBundle.putString("alert_payload", status.get("errCode"));
                        dFragment.setArguments(mBundle);
                        dFragment.setCancelable(false);
                        ((HomeScreen) mActivity).blurPhoneView(dFragment);
                    }


                }
            }).getSubscription(mActivity);
        }
    }

    /**
     * Type 29 is given both to setDialogInfo and in the arguments; its button click comes back to
     * alertButtonClick with the payload.
     */
    private void showTouchToClearPopUP(String title, String message, String payload) {
        // Launch the touch-to-clear alert
        SingleTouchAlertFragment touchToClearView = new SingleTouchAlertFragment();
        touchToClearView.setDialogInfo(CatalogueFragment.this,
                29, "touch_to_clear_subscribe");
        Bundle mBundle = new Bundle();
        mBundle.putString("alert_title", title);
        mBundle.putString("alert_message", message);
        mBundle.putInt("alert_type", 29);
        mBundle.putString("alert_payload", payload);
        touchToClearView.setArguments(mBundle);
        touchToClearView.setCancelable(false);
        ((HomeScreen) mActivity).blurPhoneView(touchToClearView);
    }

    @Override
    public void alertButtonClick(int type, final String payload, int btnType) {
        if (type == 23 && btnType == 0) {
            if (mActivity != null && mActivity instanceof HomeScreen) {
                ((HomeScreen) mActivity).showDialog();
            }

            new SubscriptionStateUtil(new SubscriptionStateChangeListener() {
                @Override
                public void notifySubscriptionStatus(HashMap<String, String> status) {
                    if (mActivity != null && mActivity instanceof HomeScreen) {
                        ((HomeScreen) mActivity).dismissDialog();
                    }
                    if (status != null && "0".equals(status.get("returnVal"))) {
                        // Nothing to do

                    } else if (status != null) {
                        showTouchToClearPopUP(status.get("errTitle"), status.get("errMsg"), payload);
                    }


                }
            }).requestForSubscription(mActivity, payload);


        }else if(type==29
                && btnType ==0){
            // Call Subscription Request for TTC
            FlixLog.e("Catalogue", "Touch to clear of Subscription is clicked");
            // Of the touch-to-clear alerts, only the one carrying this error code as payload
            // triggers the request.
            if(!TextUtils.isEmpty(payload) && payload.equals("0x3EC")){
                new SubscriptionStateUtil(null).requestForSubscription(mActivity, payload);
            }
        }
    }

    /**
     * Lets the row adapter recheck which assets can play; does nothing before rows exist.
     */
    public void reCheckPlayableAsset() {
        if (mDetailAdapter != null) {
            mDetailAdapter.checkPlayResources();
        }
    }


    @Override
    public void onDestroy() {
        // Row resources are released before the fragment is torn down.
        if (mDetailAdapter != null) {
            mDetailAdapter.releaseResource();
        }
        super.onDestroy();
    }


    public boolean isDrawerOpen() {
        // Reports false when the layout has no drawer.
        return mDrawerLayout != null ? mDrawerLayout.isDrawerOpen(menuList) : false;
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(menuList);
    }

    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public void setSubClassificationInfo() {
        // Relies on menuAdapter having been built in onCreateView; the current selection's info
        // fills the list, and its name is sent as a click analytics event.
        CatalogMenuItemResponse response = menuAdapter.getMenuInfo(menuSelection);
        setDataToCatalogList(response);
        if(mActivity!=null && mActivity instanceof HomeScreen){
            ((HomeScreen) mActivity).sendAnalyticsForClickEvents(response.getName());
        }
    }
}
