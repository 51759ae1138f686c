/*
 * Displays one catalogue row: a group title over a horizontal list of items. setData resets the
 * row and calls downloadAssetInfo, which URL-encodes the group id. It either uses a CellInfo
 * already held by FlixApplicationUtility or requests one through the shared AssetInfoDownloader,
 * keyed by the encoded id. Both paths end in setHorizontalList, which builds a
 * HorizontalListAdapter and shows a "See All" link when the header total exceeds the visible
 * count. Item and see-all clicks go to a SubGroupClickCallback using the stored serverResult, so
 * init must run before setData.
 */
package com.solvano.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.adapter.HorizontalListAdapter;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.R;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.util.AssetInfoDownloader;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubGroupRowView extends RelativeLayout implements AssetInfoDownloader.AssetCallback,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private HorizontalListView hListView;
    private CellContent data;
    private SubGroupClickCallback mListener;
    private HorizontalListAdapter mHadapter;
    private int position = -1;
    /**
     * Holds the response only after a non-empty result has been shown. setData clears it for each
     * binding.
     */
    private CellInfo serverResult;
    private AssetInfoDownloader mDownloader;
    private TextView seeAllView, subMenuTitle;
    private ImageView seeAllImage;
    private TextView assetError;
    private ProgressBar assetIndicator;
    private Context context;
    private Typeface tf;
    /**
     * The URL-encoded group id. It serves both as the download key and as the value substituted
     * into CATALOGUE_GROUP_URL.
     */
    private String assetId;
    /**
     * The scroll offset restored when the adapter is attached. A null from the caller becomes 0.
     */
    private int hListScrollInfo;

    public interface SubGroupClickCallback {

        public void seeAllClick(CellInfo serverResult, String headerText,
                String urlCalled, String getId);

        public void layoutItemClick(CellContent selectedData, String title,
                String tag);

        public void playAsset(int recordId, String title, String tag);
    }

    public SubGroupRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubGroupRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets context, listener and font, all of which init and the click
     * handlers need.
     */
    public SubGroupRowView(Context context, SubGroupClickCallback listener) {
        super(context);
        this.context = context;
        mListener = listener;
        tf = FlixApplicationUtility.getInstance().getBookFont();
    }

    public void init() {
        LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.catalogue_item_view, this, true);
        seeAllView = (TextView) findViewById(R.id.see_all_view);
        subMenuTitle = (TextView) findViewById(R.id.sub_menu_title);
        seeAllImage = (ImageView) findViewById(R.id.see_all_grid);
        subMenuTitle.setTypeface(tf);
        seeAllView.setTypeface(tf);
        hListView = (HorizontalListView) findViewById(R.id.horizontal_list);
        // Phones get layout params from FlixApplicationUtility, while tablets keep those from the
        // XML layout.
        if (!FlixApplicationUtility.getInstance().isTablet())
            hListView
                    .setLayoutParams(FlixApplicationUtility.getInstance().getHListParams());
        assetError = (TextView) findViewById(R.id.asset_error_txt);
        assetError.setTypeface(tf);
        assetIndicator = (ProgressBar) findViewById(R.id.asset_indicator);
        mDownloader = AssetInfoDownloader.getInstance();
        hListView.setOnItemClickListener(this);
        seeAllView.setOnClickListener(this);
    }

    public void setData(CellContent data, int position, Integer mScrollInfo) {
        serverResult = null;
        this.data = data;
        setPosition(position);
        if (mScrollInfo == null)
            hListScrollInfo = 0;
        else
            hListScrollInfo = mScrollInfo;
        seeAllView.setVisibility(View.GONE);
        seeAllImage.setVisibility(View.GONE);
        // The list stays invisible until setHorizontalList has data. getHListScrollDetails reports
        // 0 until then.
        hListView.setVisibility(INVISIBLE);
        // Concatenating with an empty string turns a null title into the text "null".
        subMenuTitle.setText("" + data.getTitle());
        assetError.setVisibility(View.GONE);
        downloadAssetInfo();
    }

    private void downloadAssetInfo() {
        // Cancels the request under the old assetId before it is replaced, and releases the
        // previous adapter.
        releaseHListResource();
        try {
            // For example, the id "a b/c" encodes to "a+b%2Fc".
            assetId = URLEncoder.encode(data.getId(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            assetId = null;
            FlixLog.e("downloadAssetInfo",
                    "UnsupportedEncodingException:" + e.getMessage());
        }
        CellInfo response = FlixApplicationUtility.getInstance().getData(
                assetId);
        if (response != null) {
            assetIndicator.setVisibility(View.GONE);
            // A held response is treated as a success, so 200 is passed as its status.
            setHorizontalList(response, 200);
        } else {
            assetIndicator.setVisibility(View.GONE);
            // If encoding failed, assetId is null. No request is made, and the row keeps its list
            // hidden with no error shown.
            if (!TextUtils.isEmpty(assetId)) {
                assetIndicator.setVisibility(View.VISIBLE);
                String url = ServiceRequestUtil.getInstance().CATALOGUE_GROUP_URL
                        .replace("%d%", assetId);
                mDownloader.startDownload(assetId, url, this);
            }
        }
    }

    /**
     * A non-empty contents list becomes the adapter, with the saved scroll restored. Otherwise a
     * 200 or 404 shows the no-assets text, and any other code, such as 500, shows the fetch-error
     * text.
     */
    private void setHorizontalList(CellInfo response, int statusCode) {
        FlixLog.e(getClass().getSimpleName(),
                "Response for " + data.getTitle());
        assetIndicator.setVisibility(View.GONE);
        if (response != null && response.getContents() != null
                && response.getContents().size() > 0) {
            serverResult = response;
            mHadapter = new HorizontalListAdapter(context,
                    response.getContents(), tf);
            hListView.setScrolledListAdapter(mHadapter, hListScrollInfo);
            assetError.setVisibility(View.GONE);
            hListView.setVisibility(View.VISIBLE);
            // For example, with 5 visible and a header total of 12, "See All (12)" is shown fully
            // underlined. With a total of 5 or less the link stays hidden.
            if (FlixApplicationUtility.getInstance().getVisibleCount() < response
                    .getHeader().getTotal()) {
                seeAllView.setVisibility(View.VISIBLE);
                seeAllImage.setVisibility(View.VISIBLE);
                String seeAlldata = "See All (" + response.getHeader().getTotal() + ")";
                SpannableString string1 = new SpannableString(seeAlldata);
                string1.setSpan(new UnderlineSpan(), 0, seeAlldata.length(), 0);
                seeAllView.setText(string1);
            }
        } else {
            if(statusCode == 200 || statusCode == 404)
                assetError.setText(R.string.no_assets);
            else
                assetError.setText(R.string.catalog_fetch_error);
            assetError.setVisibility(View.VISIBLE);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Safe to call repeatedly: it cancels only when an id exists and releases the adapter once,
     * then drops it.
     */
    public void releaseHListResource() {
        if (!TextUtils.isEmpty(assetId)){
            mDownloader.cancelDownload(assetId, this);
        }
        if (mHadapter != null) {
            mHadapter.releaseHorizontalListResource();
            mHadapter = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // An image click plays the asset; any other click opens the item.
        if (view instanceof ImageView) {
            // The tapped image's content description must hold the record id as a decimal string,
            // or parseInt throws NumberFormatException.
            int recordId = Integer.parseInt((String) view
                    .getContentDescription());
            CellContent mCelContent = serverResult.getContents()
                    .get(position);
            mListener.playAsset(recordId, mCelContent.getTitle(), mCelContent.getId());
        } else {
            mListener.layoutItemClick(
                    serverResult.getContents().get(position),
                    "" + data.getTitle(), data.getId());
        }
    }

    /**
     * Only seeAllView registers this listener, so every click here is a see-all. The URL is
     * rebuilt from the current assetId.
     */
    @Override
    public void onClick(View v) {
        mListener.seeAllClick(
                serverResult,
                data.getTitle(),
                ServiceRequestUtil.getInstance().CATALOGUE_GROUP_URL.replace(
                        "%d%", assetId), data.getId());
    }

    @Override
    public void AssetInfodownloadComplete(String url, CellInfo info, int statusCode) {
        // A result is shown only when it is non-null and its key matches the current assetId. Any
        // other callback falls through to the error text, chosen by the same 200/404 rule.
        if (url.equals(assetId) && (info != null)) {
            setHorizontalList(info, statusCode);
        } else {
            if(statusCode == 200 || statusCode == 404)
                assetError.setText(R.string.no_assets);
            else
                assetError.setText(R.string.catalog_fetch_error);
            assetIndicator.setVisibility(View.GONE);
            assetError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the adapter, and does nothing before a list is built.
     */
    public void reCheckPlayableAssets() {
        if (mHadapter != null) {
            mHadapter.reCheckPlayableAssets();
        }
    }

    /**
     * Returns 0 while the list is hidden, so a row that is loading or in error saves a scroll
     * position at the start.
     */
    public int getHListScrollDetails() {
        if (hListView.getVisibility() == View.VISIBLE)
            return hListView.getCurrentScrollInfo();
        else
            return 0;
    }
}
