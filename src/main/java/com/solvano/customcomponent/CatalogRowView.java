/*
 * Shows one catalog row: a sub menu title, a horizontal list of that item's assets, an optional
 * underlined See All link, and a progress or error text. After the listener constructor, init()
 * inflates the layout and wires the clicks. setData() then binds an item and gets its asset list,
 * either from a CellInfo the application utility already holds or through the shared
 * AssetInfoDownloader, which calls AssetInfodownloadComplete. A non-empty response becomes the
 * adapter and serverResult, which the item and See All clicks forward to the LayoutClickCallback.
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
import com.solvano.pojo.CatalogSubMenuItemResponse;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.util.AssetInfoDownloader;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

/**
 * This is custom view for catalog cell to show sub menu item with the its
 * content.
 * 
 */
public class CatalogRowView extends RelativeLayout implements
		AssetInfoDownloader.AssetCallback, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView seeAllView;
	private TextView subMenuTitle;
	private ImageView seeAllImage;
	private HorizontalListView hListView;
	private HorizontalListAdapter mHadapter;
	private TextView assetError;
	private ProgressBar assetIndicator;
	private AssetInfoDownloader mDownloader;
	private String assetId;
	private CatalogSubMenuItemResponse data;

	private LayoutClickCallback mListener;
	/**
	 * Response shown in the list; setData resets it to null, and only a response with at least one
	 * content sets it again.
	 */
	private CellInfo serverResult;
	private int position = -1;

	private Context context;
	private Typeface tf;
	private int hListScrollInfo;

	public CatalogRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CatalogRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor stores the context, listener and typeface that init() and the click
	 * handlers use.
	 */
	public CatalogRowView(Context context, LayoutClickCallback listener) {
		super(context);
		this.context = context;
		this.mListener = listener;
		tf = FlixApplicationUtility.getInstance().getBookFont();
	}

	/**
	 * Must run once before setData, because setData uses every child view looked up here.
	 */
	public void init() {
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.catalogue_item_view, CatalogRowView.this,
				true);
		seeAllView = (TextView) findViewById(R.id.see_all_view);

		subMenuTitle = (TextView) findViewById(R.id.sub_menu_title);
		seeAllImage = (ImageView) findViewById(R.id.see_all_grid);

		subMenuTitle.setTypeface(tf);
		seeAllView.setTypeface(tf);

		hListView = (HorizontalListView) findViewById(R.id.horizontal_list);
		if (!FlixApplicationUtility.getInstance().isTablet()) {
			hListView.setLayoutParams(FlixApplicationUtility.getInstance()
					.getHListParams());
		}
		assetError = (TextView) findViewById(R.id.asset_error_txt);
		assetError.setTypeface(tf);
		assetIndicator = (ProgressBar) findViewById(R.id.asset_indicator);

		mDownloader = AssetInfoDownloader.getInstance();

		hListView.setOnItemClickListener(this);
		seeAllView.setOnClickListener(this);
	}

	public void setData(CatalogSubMenuItemResponse data, int position,
			Integer mScrollInfo) {

		serverResult = null;
		this.data = data;
		setPosition(position);
		// A null scroll value starts the list at offset 0.
		if (mScrollInfo == null) {
			hListScrollInfo = 0;
		} else {
			hListScrollInfo = mScrollInfo;
		}
		// Everything stays hidden until a response arrives; INVISIBLE rather than GONE keeps the
		// list's space in the row.
		seeAllView.setVisibility(View.GONE);
		seeAllImage.setVisibility(View.GONE);
		hListView.setVisibility(View.INVISIBLE);
		subMenuTitle.setText(data.getName() + "");

		assetError.setVisibility(View.GONE);
		downloadAssetInfo();
	}

	private void downloadAssetInfo() {

		// release if any resource is associated with this view
		releaseHListResource();

		// releaseHListResource ran with the old assetId, so it cancels the previous binding's
		// download before the new id is read.
		assetId = data.getClassificationId();
		CellInfo response = FlixApplicationUtility.getInstance().getData(
				assetId);
		// A held CellInfo is shown at once with code 200, so no request is made, and an empty held
		// list reads as no assets.
		if (response != null) {
			assetIndicator.setVisibility(View.GONE);
			setHorizontalList(response, 200);
		} else {

			if (!TextUtils.isEmpty(assetId)) {
				assetIndicator.setVisibility(View.VISIBLE);
				String url = ServiceRequestUtil.getInstance()
						.CATALOGUE_ASSETS_REQUEST_URL
						+ assetId;
				mDownloader.startDownload(assetId, url, this);
			} else {
				assetIndicator.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Applied only when the callback key equals the current assetId and a response came; otherwise
	 * the code picks the text, e.g. 500 shows catalog_fetch_error while 200 or 404 show no_assets.
	 */
	@Override
	public void AssetInfodownloadComplete(String url, CellInfo response,
			int errorCode) {
		if (url.equals(assetId) && response != null) {
			setHorizontalList(response, errorCode);
		} else {

			if (errorCode != 200 && errorCode != 404) {
				assetError.setText(R.string.catalog_fetch_error);
			} else {
				assetError.setText(R.string.no_assets);
			}
			assetIndicator.setVisibility(View.GONE);
			assetError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty or null contents list gets the same error-text choice as the download callback.
	 */
	private void setHorizontalList(CellInfo response, int errorCode) {
		FlixLog.e(getClass().getSimpleName(), "Response for "
				+ data.getName());
		assetIndicator.setVisibility(View.GONE);
		if (response != null && response.getContents() != null
				&& response.getContents().size() > 0) {

			serverResult = response;
			mHadapter = new HorizontalListAdapter(context,
					response.getContents(), tf);
			hListView.setScrolledListAdapter(mHadapter, hListScrollInfo);
			assetError.setVisibility(View.GONE);
			hListView.setVisibility(View.VISIBLE);

			// E.g. with a visible count of 10 and a total of 25, the underlined "See All (25)"
			// appears; with a total of 10 or less it stays hidden.
			if (FlixApplicationUtility.getInstance().getVisibleCount() < response
					.getHeader().getTotal()) {
				seeAllView.setVisibility(View.VISIBLE);
				seeAllImage.setVisibility(View.VISIBLE);
				String seeAlldata = "See All (" + response.getHeader().getTotal()
						+ ")";
				SpannableString string1 = new SpannableString(seeAlldata);
				string1.setSpan(new UnderlineSpan(), 0, seeAlldata.length(), 0);
				seeAllView.setText(string1);
			}
		} else {
			if (errorCode != 200 && errorCode != 404) {
				assetError.setText(R.string.catalog_fetch_error);
			} else {
				assetError.setText(R.string.no_assets);
			}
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
	 * Each step is skipped when no id or adapter is set.
	 */
	public void releaseHListResource() {
		if (!TextUtils.isEmpty(assetId)) {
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

		// An ImageView click is a play request, and its content description must be an integer
		// string or parseInt throws. Both branches read serverResult, which setData leaves null
		// until a list is shown.
		if (view instanceof ImageView) {
			int recordId = Integer.parseInt((String) view
					.getContentDescription());
			CellContent mCelContent = serverResult.getContents()
					.get(position);
			mListener.playAsset(recordId, mCelContent.getTitle(),
					mCelContent.getId());
		} else {
			mListener.layoutItemClick(serverResult.getContents()
					.get(position), data.getName() + "");
		}
	}

	@Override
	public void onClick(View v) {
		mListener.seeAllClick(serverResult, data.getName(),
				ServiceRequestUtil.getInstance().CATALOGUE_ASSETS_REQUEST_URL
						+ assetId);
	}

	public interface LayoutClickCallback {
		void layoutItemClick(CellContent mCellContent, String parentName);

		void playAsset(int recordId, String title, String assetID);

		void seeAllClick(CellInfo mCellData, String parentName, String url);
	}

	public void reCheckPlayableAssets() {
		if (mHadapter != null) {
			mHadapter.reCheckPlayableAssets();
		}
	}

	/**
	 * @return get the current scroll position of horizontal list
	 */
	public int getHListScrollDetails() {
		// Returns 0 while the list is hidden, so a loading or failed row saves no scroll offset
		// for its next setData.
		return hListView.getVisibility() == View.VISIBLE ? hListView
				.getCurrentScrollInfo() : 0;
	}
}
