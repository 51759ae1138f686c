/*
 * Shows every item of one category in a grid and fetches further pages as the user scrolls to the
 * end. setSeeAllInfo or setDate must run before the view is inflated, because inflateView reads
 * seeAllResponse. When fewer items are loaded than the header total, a footer loader is added and
 * the adapter gets this fragment as its scroll listener. onScrollEnd then asks HomeScreen for the
 * next page, and notifyPaginationResponse appends it. Play requests check subscription state
 * first; failures raise alerts whose button taps return through alertButtonClick.
 */
package com.solvano.fragments;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvano.adapter.HorizontalListAdapter;
import com.solvano.adapter.SeeAllAdapter;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.customcomponent.FooterGridView;
import com.solvano.customcomponent.HorizontalItemview;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.util.FlixLog;
import com.solvano.util.subscriptionState.SubscriptionStateChangeListener;
import com.solvano.util.subscriptionState.SubscriptionStateUtil;
import com.solvano.viewmanager.HomeScreenViewManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment shows all the catalogue data. Below features are supported.
 * 1)All the contents inside the single category can be shown.
 * 2)Perform the pagination of data.
 * */
public class SeeAllCatalogueFragment extends BaseFragment implements View.OnClickListener,HorizontalItemview.SeeAllClickListener,FlixDialogFragment.AlertClickListener,HorizontalListAdapter.ScrollListener,HomeScreenViewManager.PaginationListener{
    private TextView seeAllTitle,noOfitems;
    private FooterGridView seeAllView;
    private CellInfo seeAllResponse;
    private Typeface tf;
    private SeeAllAdapter seeAllAdapter;
    private String header,url;
    private View footerView;
    /**Time stamp of last clicked item*/
    private long mLastClickTime = 0;

    /**
     * This method is used to set the details to be shown.
     * @param response data to be displayed.
     * @param header title to be displayed.
     * @param url used for next page calling.
     * @param isVirtualGroup true to add a virtual group entry to the FSV hierarchy instead of the header.
     * */
    public void setSeeAllInfo(CellInfo response,String header,String url,boolean isVirtualGroup){
        // The hierarchy entry pushed here is popped in onDestroy whenever header is non-empty, so
        // pushes and pops stay paired only when both see the same header.
        this.seeAllResponse=response;
        this.header = header;
        this.url = url;
        if(!TextUtils.isEmpty(header)) {
            if(isVirtualGroup){
                FlixApplicationUtility.getInstance().addinfoToFSVHierarchy("virtualGroup");
            }
            else {
                FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(header);
            }
        }
    }

    /**
     * Stores the same three fields as setSeeAllInfo but adds nothing to the FSV hierarchy.
     */
    public void setDate(CellInfo response,String header,String url){
        this.seeAllResponse=response;
        this.header = header;
        this.url = url;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceSate) {
        return inflateView(inflater, container);
    }

    /** {@inheritDoc} */
    @SuppressLint("InflateParams")
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        FlixLog.i("SearchFragment", "inflateView from SeeAllCatalogueFragment  ");

        View view = inflater.inflate(R.layout.see_all_details, container, false);
        // The footer is inflated with no parent and kept in a field so the pagination callbacks
        // can show, hide or remove it later.
        footerView = View.inflate(mActivity, R.layout.grid_footer_view, null);
        tf=FlixApplicationUtility.getInstance().getBookFont();
        seeAllTitle=(TextView)view.findViewById(R.id.see_all_title);
        noOfitems=(TextView)view.findViewById(R.id.no_items);
        if(FlixApplicationUtility.getInstance().isTablet()){
            TextView backBtn=(TextView)view.findViewById(R.id.see_all_back);
            backBtn.setTypeface(tf);
            backBtn.setOnClickListener(this);
        }else{
            view.findViewById(R.id.see_all_back).setOnClickListener(this);
        }
        seeAllTitle.setTypeface(tf);
        seeAllTitle.setText(header);
        seeAllView=(FooterGridView)view.findViewById(R.id.see_all_details);
         // Only tablets override the column count, 7 on ten-inch devices and 5 otherwise; phones
         // keep the count from the layout.
         if (FlixApplicationUtility.getInstance().isTablet()) {
             if (mActivity.getResources().getBoolean(R.bool.isTenInchTablet)) {
                 seeAllView.setNumColumns(7);
             } else {
                 seeAllView.setNumColumns(5);
             }
         }
        /**at first check count then perform pagination*/
        if(seeAllResponse.getContents().size() < seeAllResponse.getHeader().getTotal()) {
            // Paging is enabled only while items remain, e.g. 20 loaded of a total of 55; the
            // adapter then receives this fragment as scroll listener, while the branch below
            // passes null so no scroll-end callback is wired.
            seeAllView.addFooterView(footerView);
            seeAllAdapter = new SeeAllAdapter(mActivity.getApplicationContext(), seeAllResponse.getContents(), tf,this,this,seeAllResponse.getHeader().getTotal());
        }
        else {
            seeAllAdapter = new SeeAllAdapter(mActivity.getApplicationContext(), seeAllResponse.getContents(), tf, this, null,seeAllResponse.getHeader().getTotal());
        }
        seeAllView.setAdapter(seeAllAdapter);
        noOfitems.setTypeface(tf);
        String textToDisplay;
        // A total above 1 uses the plural string, e.g. 55 gives "55 items"; totals of 1 or 0 use
        // the singular string.
        if(seeAllResponse.getHeader().getTotal()>1){
            textToDisplay=seeAllResponse.getHeader().getTotal()+" "+getString(R.string.items);
        }else{
            textToDisplay=seeAllResponse.getHeader().getTotal()+" "+getString(R.string.item);
        }
        noOfitems.setText(textToDisplay);
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
      // Pops the entry that setSeeAllInfo pushed, before resources are released.
      if(!TextUtils.isEmpty(header))
          FlixApplicationUtility.getInstance().removeLastFromFSVHierarchy();
      releaseResources();
        /**Append a blank item while not all contents are loaded*/
        if(seeAllResponse!=null&&seeAllResponse.getContents().size() < seeAllResponse.getHeader().getTotal()) {
            // While the list is incomplete, a content holding only a three-space title is appended
            // to the response's contents, so a later view built from this same response starts
            // with one extra entry.
            CellContent mCellContent=new CellContent();
            mCellContent.setTitle("   ");
            seeAllResponse.getContents().add(mCellContent);
        }
        super.onDestroy();
    }

    /** {@inheritDoc} */
    protected void releaseResources() {
        FlixLog.i("SearchFragment", "releaseResources from SeeAllCatalogueFragment  ");
        // Nulling the adapter turns reCheckPlayableAsset and notifyPaginationResponse into no-ops
        // from here on.
        if(seeAllAdapter!=null) {
            seeAllAdapter.releaseGridResource();
            seeAllAdapter=null;
        }
        // Hands HomeScreen a null URL and null listener, unlike the non-null pair that onScrollEnd
        // passes.
        if (mActivity != null && mActivity instanceof HomeScreen) {
            ((HomeScreen) mActivity).triggerPaginationForSeeAll(null,null);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View view) {
       // Only the back control is handled; it defers to the activity's own back handling.
       switch (view.getId()){
           case R.id.see_all_back:
               if(mActivity!=null&&mActivity instanceof HomeScreen){
                   ((HomeScreen) mActivity).onBackPressed();
               }
               break;
       }
    }

    @Override
    public void itemClick(CellContent mContent) {
    // Forwards the tapped content to HomeScreen to open its detail screen.
    if(mActivity!=null) {
        ((HomeScreen) mActivity).seeItemDetail(mContent);
    }
    }

    /**
     * This method is used to re-check the playable asset for current screen.
     * */
    public void reCheckPlayableAsset(){
        // Works only between inflateView and releaseResources, while the adapter exists.
        if(seeAllAdapter!=null){
            seeAllAdapter.checkPlayResources();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void playAsset(int recordId, String assetTitle, String assetType) {
        /**Update the time stamp if double tap performed or not*/
        long currentTime = SystemClock.elapsedRealtime();
        // Taps within 1000 ms of the last accepted one are dropped, e.g. last at 5000 and now
        // 5600; at 6100 the tap is accepted. The time stamp moves only on acceptance, and
        // elapsedRealtime ignores wall-clock changes.
        if (currentTime - mLastClickTime < 1000) {
            FlixLog.e("Homescreen Onclick","Double tap is not allowed");
            return;
        }
        mLastClickTime = currentTime;
        FlixLog.e("AssetPlay","Trigger point of Play");
        // Returns before any dialog is shown, so no dismiss is needed.
        if(!FlixApplicationUtility.getInstance().isStorageAccessable()){
            FlixLog.e("Android M", "No access to Storage");
            return;
        }
        // The asset is looked up now and captured by the callback below, which runs after the
        // subscription check.
        final VGDRMADownloadAsset asset=VGDRMCommandImpl.getInstance().getAssetFromRecordId(recordId);
        /**Check for play is authorised or not*/
        if(mActivity!=null&&mActivity instanceof HomeScreen){
            ((HomeScreen)mActivity).showDialog();
        }
        // The progress dialog shown above is dismissed first in this callback, whatever the
        // outcome.
        SubscriptionStateUtil mSubscription=new SubscriptionStateUtil(new SubscriptionStateChangeListener() {
            @Override
            public void notifySubscriptionStatus(HashMap<String, String> statusBundle) {
                if(mActivity!=null&&mActivity instanceof HomeScreen){
                    ((HomeScreen)mActivity).dismissDialog();
                }
                if (statusBundle != null&&statusBundle.get("returnVal")=="0") {
                    Asset mPlayAsset;
                    mPlayAsset=new Asset();
                    mPlayAsset.setSourceType("OTT");
                    // The channel id is the record id rendered as text.
                    mPlayAsset.setChannel_id(""+asset.getRecordId());
                    mPlayAsset.setAsset_type(3);
                    // A missing lastViewedPosition starts at 0. Integer.parseInt throws
                    // NumberFormatException for any other non-numeric text.
                    String positionStr = asset.getCustomMetadataByPropertyName("lastViewedPosition");
                    int position = TextUtils.isEmpty(positionStr) ? 0 : Integer.parseInt(positionStr);
                    mPlayAsset.setStartPosition(position);
                    mPlayAsset.setMetadata(asset.getMetaData());
                    if(mActivity!=null&&mActivity instanceof HomeScreen){
                        ((HomeScreen)mActivity).launchVideoScreen(mPlayAsset, assetTitle, assetType, false, null, null, null, null);
                    }
                } else if (statusBundle != null) {
                    // Error code "0x3EB" shows the touch-to-clear alert with an empty payload, and
                    // "0x3EC" passes the code as payload so alertButtonClick can act on it. Any
                    // other code shows a type-23 alert whose payload is the error code.
                    if("0x3EB".equals(statusBundle.get("errCode"))){
                        showTouchToClearPopUP(statusBundle.get("errTitle"), statusBundle.get("errMsg"), "");
                    }
                    else if("0x3EC".equals(statusBundle.get("errCode"))){
                        showTouchToClearPopUP(statusBundle.get("errTitle"), statusBundle.get("errMsg"), statusBundle.get("errCode"));
                    }
                    else {
                    DeleteAlertFragment dFragment = new DeleteAlertFragment();
                    dFragment.setListener(SeeAllCatalogueFragment.this);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("alert_title", statusBundle.get("errTitle"));
                    mBundle.putString("alert_message", statusBundle.get("errMsg"));
                    mBundle.putInt("alert_type", 23);
                    mBundle.putString("alert_payload", statusBundle.get("errCode"));
                    dFragment.setArguments(mBundle);
                    dFragment.setCancelable(false);
                    ((HomeScreen)mActivity).blurPhoneView(dFragment);
                    }
                }
            }
        });
        // The request starts here; the listener above fires later with the result.
        mSubscription.getSubscription(mActivity);
    }

    /** {@inheritDoc} */
    @Override
    public void alertButtonClick(int alertType, String payload, int buttonType) {
        // Type 23 with button 0 requests a subscription using the error code as payload; if the
        // request fails, the touch-to-clear alert is shown with that same payload.
        if(alertType==23&&buttonType==0){
            if(mActivity!=null&&mActivity instanceof HomeScreen){
                ((HomeScreen)mActivity).showDialog();
            }
            SubscriptionStateUtil mSubStateUtil=new SubscriptionStateUtil(new SubscriptionStateChangeListener() {
                @Override
                public void notifySubscriptionStatus(HashMap<String, String> statusBundle) {
                    if(mActivity!=null&&mActivity instanceof HomeScreen) {
                        ((HomeScreen) mActivity).dismissDialog();
                    }
                    /**Show touch to clear alert when subscription request fails*/
                    if (statusBundle != null&&statusBundle.get("returnVal")!="0") {
                        showTouchToClearPopUP(statusBundle.get("errTitle"), statusBundle.get("errMsg"), payload);
                    }
                }
            });
            mSubStateUtil.requestForSubscription(mActivity, payload);
        }
        else if(alertType==29&&buttonType==0){
            // Only the "0x3EC" payload starts another request, with no listener; the empty payload
            // from the "0x3EB" case just logs.
            FlixLog.e("Myvideos", "Touch to clear of Subscription is clicked");
            if (!TextUtils.isEmpty(payload)) {
                /**show partial subscription screen for touch to clear opt out user*/
                if (payload.equals("0x3EC")) {
                    SubscriptionStateUtil mSubStateUtil = new SubscriptionStateUtil(null);
                    mSubStateUtil.requestForSubscription(mActivity, payload);
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onScrollEnd() {
        /**Show footer at last to as loader*/
        if(footerView.getVisibility()!=View.VISIBLE){
            // The footer serves as a loader; a failed page hides it again.
            footerView.setVisibility(View.VISIBLE);
        }
        String pageURL = null;
        try {
            // The locator is URL-encoded and appended as an extra query parameter, e.g. locator
            // "a&b" becomes "a%26b", giving url + "&locator=a%26b".
            pageURL = URLEncoder.encode(seeAllResponse.getLastLocator(), "UTF-8");
        } catch (UnsupportedEncodingException mEcception) {
            FlixLog.e("Pagination url exception", "Exception msg=" + mEcception.getMessage());
        }
        String paginationUrl = url + "&locator=" + pageURL;
        FlixLog.e("PAgination url", "URL==" + paginationUrl);
        if (mActivity != null && mActivity instanceof HomeScreen) {
            ((HomeScreen) mActivity).triggerPaginationForSeeAll(paginationUrl,this);
        }
    }

    /**
     * This method is called when pagination data is available.
     * @param seeAllInfo pagination data in the form of {@link com.solvano.pojo.CellInfo} object.
     * @param isSuccess true when pagination is success false othervise.
     * */
    @Override
    public void notifyPaginationResponse(CellInfo seeAllInfo, boolean isSuccess) {
        // Responses that arrive after releaseResources are ignored.
        if(seeAllAdapter!=null) {
            if(isSuccess){
                /**Update the content only if content exists other than zero index*/
                if (seeAllInfo != null && seeAllInfo.getContents() != null && seeAllInfo.getContents().size() > 1) {
                    FlixLog.e("Notify List", "add content notify & size=" + seeAllInfo.getContents().size());
                    List<CellContent> paginationContent = seeAllInfo.getContents();
                    // Index 0 is dropped before appending, so a page of 21 contents adds 20. A
                    // page with 0 or 1 contents counts as the end: the scroll listener and the
                    // footer are removed.
                    paginationContent.remove(0);
                    // Saving the new locator makes the next onScrollEnd request the following
                    // page.
                    seeAllResponse.setLastLocator(seeAllInfo.getLastLocator());
                    seeAllAdapter.addPaginationData(paginationContent);
                    // The footer goes once the adapter reaches the total, e.g. 40 + 20 = 60 ≥ 55.
                    if(seeAllAdapter.getCount()>=seeAllResponse.getHeader().getTotal()) {
                        FlixLog.e("footer removal", "count & total="+seeAllAdapter.getCount()+", " + seeAllResponse.getHeader().getTotal());
                        seeAllView.removeFooterView(footerView);
                    }
                }else{
                    seeAllAdapter.removeScrolListener();
                    seeAllView.removeFooterView(footerView);
                }
            }else {
                // A failure only hides the footer; the scroll listener stays, so a later scroll
                // end asks again.
                footerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getFragmentName(){
        return this.getClass().getSimpleName();
    }

    /**
     * This method is used to display Touch to clear opt In alert .
     * @param headerTitle Title to be displayed.
     * @param message message to be displayed.
     * @param payload payload which is required to send with request.
     * */
    private void showTouchToClearPopUP(String headerTitle, String message, String payload) {
        // Type 29 routes the tap back to alertButtonClick along with the payload.
        SingleTouchAlertFragment touchToClearView = new SingleTouchAlertFragment();
        touchToClearView.setDialogInfo(this, 29, "touch_to_clear_subscribe");
        Bundle mBundle = new Bundle();
        mBundle.putString("alert_title", headerTitle);
        mBundle.putString("alert_message", message);
        mBundle.putInt("alert_type", 29);
        mBundle.putString("alert_payload", payload);
        touchToClearView.setArguments(mBundle);
        touchToClearView.setCancelable(false);
        ((HomeScreen) mActivity).blurPhoneView(touchToClearView);
    }
}
