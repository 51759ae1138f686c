/*
 * Lists the sub-catalog contents of one group, or an error text when the fetch failed, and passes
 * taps on its rows to the HomeScreen host. When instance assets are present they are folded into
 * one synthetic "others" cell, and the data behind that cell is stored in the application utility.
 * The fragment keeps a shared navigation hierarchy balanced: onCreateView pushes the group title,
 * the first row tap pushes one entry that later taps replace, and onDestroy pops both. Playback
 * runs a subscription check first. Its error codes choose one of two alerts, and the button
 * pressed on that alert can request the subscription again.
 */
package com.solvano.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvano.adapter.GroupAdapter;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.customcomponent.SubGroupRowView;
import com.solvano.customcomponent.VerticalScrollListView;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.pojo.GroupInfo;
import com.solvano.pojo.HeaderContent;
import com.solvano.util.FlixLog;
import com.solvano.util.subscriptionState.SubscriptionStateChangeListener;
import com.solvano.util.subscriptionState.SubscriptionStateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFragment extends BaseFragment implements SubGroupRowView.SubGroupClickCallback, View.OnClickListener,
        FlixDialogFragment.AlertClickListener {

    private GroupAdapter mGroupAdapter;
    /**
     * True until the first row tap, which tells onDestroy whether a selection entry sits above the
     * group title.
     */
    private boolean isFirstSelection = true;
    /**
     * elapsedRealtime of the last play request that was accepted, used by playAsset to reject taps
     * that follow within one second.
     */
    private long    mLastClickTime = 0;
    private boolean isFailure = false;
    /**
     * HTTP status of the sub-catalog fetch; it decides which error text is shown when the fetch is
     * marked as failed.
     */
    private int     statusCode = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.group_view, container, false);
        // The arguments carry the fetched group, a failure flag and the HTTP code.
        GroupInfo mCellInfo = (GroupInfo) getArguments().getSerializable("subcatalog_response_transfer");
        isFailure = getArguments().getBoolean("subcatalog_response_status");
        statusCode = getArguments().getInt("subcatalog_http_code");

        TextView titleView = (TextView) view.findViewById(R.id.group_title);
        titleView.setText(mCellInfo.getGroupTitle());
        // The group title is pushed here. onDestroy pops it.
        FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(mCellInfo.getGroupTitle());
        titleView.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

        VerticalScrollListView subCatalogListView = (VerticalScrollListView) view.findViewById(R.id.group_list);

        if (isFailure) {
            TextView groupError = (TextView) view.findViewById(R.id.no_groups);
            // HTTP 200 / 404: request went through but returned no content
            if (statusCode == 200 || statusCode == 404) {
                groupError.setText(R.string.no_assets);
            } else {
                // Any other status, for example 500, is shown as a catalog fetch error.
                groupError.setText(R.string.catalog_fetch_error);
            }
            groupError.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
            subCatalogListView.setVisibility(View.GONE);
            groupError.setVisibility(View.VISIBLE);
        } else {

            List<CellContent> responseInfo = null;
            // Group assets form the list when present. Instance assets only add one trailing
            // "others" cell, so a group with 3 assets and 5 instance assets shows 4 rows.
            if (mCellInfo != null && mCellInfo.getGroupAssets() != null && !mCellInfo.getGroupAssets().isEmpty()) {
                responseInfo = mCellInfo.getGroupAssets();
                FlixLog.e("GTM", "GTM response size="+responseInfo.size());
                if (mCellInfo.getInstanceAssets() != null && !mCellInfo.getInstanceAssets().isEmpty()) {
                    CellContent vritualContent = createVirtualContent(mCellInfo.getInstanceAssets());
                    // This adds to the list returned by getGroupAssets, so the virtual cell
                    // becomes part of mCellInfo's own asset list.
                    responseInfo.add(vritualContent);
                }
            } else if (mCellInfo != null && mCellInfo.getInstanceAssets() != null && !mCellInfo.getInstanceAssets().isEmpty()){
                responseInfo = new ArrayList<CellContent>();
                CellContent vritualContent = createVirtualContent(mCellInfo.getInstanceAssets());
                responseInfo.add(vritualContent);
            }

            // responseInfo is still null here when both asset lists are null or empty.
            mGroupAdapter = new GroupAdapter(mActivity, responseInfo, this);
            subCatalogListView.setAdapter(mGroupAdapter);
        }
        if (FlixApplicationUtility.getInstance().isTablet()) {
            ((TextView) view.findViewById(R.id.group_back)).setTypeface(FlixApplicationUtility.getInstance().getBookFont());
        }
        view.findViewById(R.id.group_back).setOnClickListener(this);

        // Analytics are sent after the title push above, so the hierarchy that is sent already
        // ends with this group's title. Nothing is sent while search is selected.
        if(mActivity != null && mActivity instanceof HomeScreen && !((HomeScreen)mActivity).isSearchSelected()) {
            ((HomeScreen) mActivity).sendAnalyticsForClickEvents(FlixApplicationUtility.getInstance().constructFSVHierarchy());
        }

        return view;
    }

    @Override
    public void layoutItemClick(CellContent mContent, String name, String cellType) {
        if (mActivity != null && mActivity instanceof HomeScreen) {
            String virtualGroupId = mActivity.getString(R.string.virtual_group);
            // Keeps at most one selection entry above the title. With title Movies, tapping A
            // gives Movies, A; tapping B then pops A and gives Movies, B.
            if (isFirstSelection) {
                if (virtualGroupId.equals(cellType)) {
                    FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(virtualGroupId);
                } else {
                    FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(name);
                }
                isFirstSelection = false;
            } else {
                FlixApplicationUtility.getInstance().removeLastFromFSVHierarchy();
                if (virtualGroupId.equals(cellType)) {
                    FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(virtualGroupId);
                } else {
                    FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(name);
                }
            }
            ((HomeScreen) mActivity).seeItemDetail(mContent);
        }
    }


    @Override
    public void seeAllClick(CellInfo response, String name, String url, String type) {
        if (mActivity != null && mActivity instanceof HomeScreen) {
            String virtualGroupId = mActivity.getString(R.string.virtual_group);
            // The trailing flag tells seeAllTheDetails whether the synthetic others group was
            // chosen.
            if (virtualGroupId.equals(type)) {
                ((HomeScreen) mActivity).seeAllTheDetails(response, name, url, true);
            } else {
                ((HomeScreen) mActivity).seeAllTheDetails(response, name, url, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pops the selection entry, if any, then the group title pushed in onCreateView.
        if (!isFirstSelection)
            FlixApplicationUtility.getInstance().removeLastFromFSVHierarchy();
        FlixApplicationUtility.getInstance().removeLastFromFSVHierarchy();
        // The adapter exists only when the fetch succeeded.
        if (mGroupAdapter != null)
            mGroupAdapter.releaseResource();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.group_back) {
            if (mActivity != null && mActivity instanceof HomeScreen) {
                ((HomeScreen) mActivity).onBackPressed();
            }
        }
    }

    /**
     * Asks the adapter to re-check which assets can be played; it does nothing when no adapter was
     * built.
     */
    public void reCheckPlayableAsset() {
        if (mGroupAdapter != null) {
            mGroupAdapter.checkPlayResources();
        }
    }

    @Override
    public void playAsset(final int recordId, final String title, final String id) {
        long currentTime = SystemClock.elapsedRealtime();

        // Debounce: accepted at 5000 ms, a tap at 5600 is rejected (600 < 1000). The rejected tap
        // does not move the mark, so a tap at 6100 is accepted (1100).
        if ((currentTime - mLastClickTime) < 1000) {
            FlixLog.e("Homescreen Onclick","Double tap is not allowed");
        } else {
            // The mark is updated before the storage check, so a tap refused for lack of storage
            // access still starts the one-second window.
            mLastClickTime = currentTime;
            FlixLog.e("AssetPlay", "Trigger point of Play");
            if(!FlixApplicationUtility.getInstance().isStorageAccessable()){
                FlixLog.e("Android M","No access to Storage");
                return;
            }
            // The download asset is looked up up front and captured by the callback below, which
            // reads its record id, metadata and stored position.
            final VGDRMADownloadAsset asset = VGDRMCommandImpl.getInstance().getAssetFromRecordId(recordId);
            if(mActivity!= null && mActivity instanceof HomeScreen)((HomeScreen) mActivity).showDialog();
            SubscriptionStateUtil subStateUtil = new SubscriptionStateUtil(new SubscriptionStateChangeListener() {
                @Override
                public void notifySubscriptionStatus(HashMap<String,String> subscriptionState) {
                    if (mActivity != null && mActivity instanceof HomeScreen)
                        ((HomeScreen) mActivity).dismissDialog();
                    // The progress dialog is already dismissed at this point, so a null state just
                    // ends the request without showing anything.
                    if (subscriptionState == null)
                        return;
                    // returnVal "0" means playback may go ahead; otherwise errCode picks the alert
                    // shown.
                    if ("0".equals(subscriptionState.get("returnVal"))) {
                        Asset mPlayAsset = new Asset();
                        mPlayAsset.setSourceType("OTT");
                        mPlayAsset.setChannel_id(""+asset.getRecordId());
                        mPlayAsset.setAsset_type(3);
                        String positionStr = asset.getCustomMetadataByPropertyName("lastViewedPosition");
                        // An empty or missing lastViewedPosition starts playback from 0; a
                        // non-numeric value would make parseInt throw NumberFormatException.
                        int position    = TextUtils.isEmpty(positionStr) ? 0 : Integer.parseInt(positionStr);
                        mPlayAsset.setStartPosition(position);
                        mPlayAsset.setMetadata(asset.getMetaData());

                        if (mActivity != null && mActivity instanceof HomeScreen)
                            ((HomeScreen) mActivity).launchVideoScreen(mPlayAsset,title, id,false,null,null, null, null);
                    } else if("0x3EB".equals(subscriptionState.get("errCode"))) {
                        // 0x3EB gets an empty payload, so confirming that touch-to-clear alert
                        // sends no further request (see case 29).
                        showTouchToClearPopUP(subscriptionState.get("errTitle"), subscriptionState.get("errMsg"), "");
                    }else if("0x3EC".equals(subscriptionState.get("errCode"))){
                        showTouchToClearPopUP(subscriptionState.get("errTitle"), subscriptionState.get("errMsg"), subscriptionState.get("errCode"));
                    } else {
                        // Any other error code opens a confirm alert of type 23 that carries the
                        // code as its payload. Confirming it calls requestForSubscription with
                        // that code.
                        DeleteAlertFragment dFragment = new DeleteAlertFragment();
                        dFragment.setListener(GroupFragment.this);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("alert_title", subscriptionState.get("errTitle"));
                        mBundle.putString("alert_message", subscriptionState.get("errMsg"));
                        mBundle.putInt("alert_type", 23);
                        mBundle.putString("alert_payload", subscriptionState.get("errCode"));
                        dFragment.setArguments(mBundle);
                        dFragment.setCancelable(false);
                        ((HomeScreen) mActivity).blurPhoneView(dFragment);
                    }
                }
            });
            subStateUtil.getSubscription(mActivity);
        }
    }

    @Override
    public void alertButtonClick(int type,String payload, int btnType) {
        switch (type) {
            // subscription error alert
            case 23:
                // Only the confirm button (0) acts; cancel just lets the dialog close.
                if(btnType == 0){
                    if (mActivity != null && mActivity instanceof HomeScreen)
                        ((HomeScreen) mActivity).showDialog();
                    SubscriptionStateUtil subStateUtil = new SubscriptionStateUtil(new SubscriptionStateChangeListener() {
                        @Override
                        public void notifySubscriptionStatus(HashMap<String, String> subscriptionState) {
                            if (mActivity != null && mActivity instanceof HomeScreen)
                                ((HomeScreen) mActivity).dismissDialog();
                            // A failed retry opens the touch-to-clear alert with the same payload,
                            // so a 0x3EC code leads to one more request in case 29.
                            if (subscriptionState != null && !"0".equals(subscriptionState.get("returnVal")))
                                showTouchToClearPopUP(subscriptionState.get("errTitle"), subscriptionState.get("errMsg"), payload);
                        }
                    });
                    subStateUtil.requestForSubscription(mActivity, payload);
                }
                break;
            // touch-to-clear subscription alert
            case 29:
                if (btnType == 0) {
                    FlixLog.e("Group", "Touch to clear of Subscription is clicked");
                    // Only payload 0x3EC triggers this request, and no listener is attached, so
                    // its result is not shown.
                    if (!TextUtils.isEmpty(payload) && payload.equals("0x3EC")) {
                        SubscriptionStateUtil subStateUtil = new SubscriptionStateUtil(null);
                        subStateUtil.requestForSubscription(mActivity, payload);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    /**
     * The alert type is set both through setDialogInfo and in the arguments, and both use 29,
     * which alertButtonClick handles.
     */
    private void showTouchToClearPopUP(String title, String message, String payload) {
        SingleTouchAlertFragment touchToClearView = new SingleTouchAlertFragment();
        touchToClearView.setDialogInfo(GroupFragment.this, 29, "touch_to_clear_subscribe");
        Bundle mBundle = new Bundle();
        mBundle.putString("alert_title", title);
        mBundle.putString("alert_message", message);
        mBundle.putInt("alert_type", 29);
        mBundle.putString("alert_payload", payload);
        touchToClearView.setArguments(mBundle);
        touchToClearView.setCancelable(false);
        ((HomeScreen) mActivity).blurPhoneView(touchToClearView);
    }

    /**
     * Builds one row that stands for all instance assets: its id is the virtual group id and its
     * header total is the number of assets, for example 5.
     */
    private CellContent createVirtualContent(List<CellContent> othersContent) {
        CellContent vritualContent = new CellContent();
        vritualContent.setId(getString(R.string.virtual_group));
        vritualContent.setTitle(getString(R.string.others));
        vritualContent.setType(getString(R.string.group));
        CellInfo vritualAssets = new CellInfo();
        vritualAssets.setContents(othersContent);
        HeaderContent hContent = new HeaderContent();
        hContent.setTotal(othersContent.size());
        vritualAssets.setHeader(hContent);
        // The assets are stored under virtualGroup, where they can be read later by code that has
        // the key; only the summary cell is returned.
        FlixApplicationUtility.getInstance().setAsset("virtualGroup", vritualAssets);
        return vritualContent;
    }
}
