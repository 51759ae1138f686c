/*
 * Draws one cell of the horizontal list: a poster, a title and a play icon. After init(), setdata
 * binds a CellContent, picks a poster URI from its media and requests it from the shared
 * ImageDownloadManager with this view as callback. downloadComplete accepts only the URI still
 * held in thumbnailUrl, so a rebound cell ignores older images. The play icon shows when the DRM
 * command layer has a downloaded asset for the content id, and its record id is kept in the icon's
 * content description for the play click.
 */
package com.solvano.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvano.bitmap.ImageDownloadManager;
import com.solvano.bitmap.RecyclingBitmapDrawable;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.flixapp.R;
import com.solvano.pojo.CellContent;
import com.solvano.util.FlixLog;

/**
 * This is the custom view for Horizontal list.
 * 
 */
public class HorizontalItemview extends RelativeLayout implements
		ImageDownloadManager.Callback, View.OnClickListener {
	private RelativeLayout productImage;
	private RelativeLayout groupLayoutbg;
	private TextView  productTitle;
	private ProgressBar bar;
	private int position;
	/**
	 * Poster URI requested for the current binding, or null; it filters download callbacks and
	 * drives cancellation.
	 */
	private String thumbnailUrl = null;
	private ImageView contentPlay;

	private ImageDownloadManager mDownloader;
	private CellContent mContent;
	private Context mContext;
	private SeeAllClickListener mListener;

	public HorizontalItemview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Every constructor keeps mContext, which init() needs for inflating and fetching images.
	 */
	public HorizontalItemview(Context context) {
		super(context);
		this.mContext = context;
		mListener = null;
	}

	/**
	 * Only this constructor sets a listener; with the others, onClick does nothing.
	 */
	public HorizontalItemview(Context context, SeeAllClickListener listener) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
	}

	public HorizontalItemview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * Must run before setdata, which uses every view looked up here; info and play clicks are
	 * wired only for seeAll cells.
	 */
	@SuppressWarnings("deprecation")
	public void init(Typeface tf, boolean seeAll) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.horizontal_list_item, this, true);

		productImage = (RelativeLayout) findViewById(R.id.content_img);
		groupLayoutbg=(RelativeLayout) findViewById(R.id.group_layout);
		productTitle = (TextView) findViewById(R.id.child_item_title);
		
		productTitle.setTypeface(tf);
		contentPlay = (ImageView) findViewById(R.id.catalog_play);
		bar = (ProgressBar) findViewById(R.id.img_progress);
		mDownloader = ImageDownloadManager.getInstance(mContext);
		if (seeAll) {
			this.findViewById(R.id.catalog_info_view).setOnClickListener(this);
			contentPlay.setOnClickListener(this);
		}
	}

	public void setdata(CellContent mContent, int position) {

		this.mContent = mContent;
		setPosition(position);
		productImage.setVisibility(View.INVISIBLE);
		contentPlay.setVisibility(View.INVISIBLE);
		// setBackground exists from API 16, so older devices use setBackgroundDrawable; null
		// clears the previous background.
		if (Build.VERSION.SDK_INT < 16) {
		groupLayoutbg.setBackgroundDrawable(null);
		} else {
			groupLayoutbg.setBackground(null);
		}
		bar.setVisibility(View.VISIBLE);
		productTitle.setText(getTitle());
		// getTitle substitutes a fallback for an empty title, so only a title of exactly three
		// spaces skips the poster step.
		if(!(TextUtils.isEmpty(getTitle())) && !"   ".equals(getTitle())){
		setProductImage();
		}
	}

	private void setProductImage() {
		// Runs before thumbnailUrl is reassigned, so the cancelled download is the previous
		// binding's.
		cancelPreviousDownload();
		/**
		 * Pick a portrait poster from the first media entry, else fall back
		 * to the second entry, else show no poster image
		 */

		if (mContent != null
				&& mContent.getMedia() != null
				&& mContent.getMedia().size() > 0) {
			// A first entry with no size is still used when its URI starts with http. E.g. 300x450
			// is portrait and used; 640x360 falls to a second entry if any, and a single landscape
			// entry gives no poster.
			if (mContent.getMedia().get(0).getWidth() == 0
					&& mContent.getMedia().get(0).getHeight() == 0
					&& mContent.getMedia().get(0).getUri().startsWith("http")) {
				thumbnailUrl = mContent.getMedia().get(0).getUri();
			} else if (mContent.getMedia().get(0).getWidth()
					< mContent.getMedia().get(0).getHeight()) {
				thumbnailUrl = mContent.getMedia().get(0).getUri();
			} else if (mContent.getMedia().size() > 1) {
				thumbnailUrl = mContent.getMedia().get(1).getUri();
			} else {
				thumbnailUrl = null;
			}
		} else {
			thumbnailUrl = null;
		}
		// The chosen URI, possibly null, is stored on the content itself.
		mContent.setThumbnail_uri(thumbnailUrl);
		if (!TextUtils.isEmpty(thumbnailUrl)) {
			/** Hide the image and show progress while downloading. */
			productImage.setVisibility(View.INVISIBLE);
			bar.setVisibility(View.VISIBLE);

			mDownloader.startDownload(thumbnailUrl, this);
		} else {
			// With no URI, no download callback will come, so the no-poster image and the play
			// check happen here.
			bar.setVisibility(View.GONE);
			displayNoPoster();
			checkPlayableAsset();
			productImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void downloadComplete(String url, RecyclingBitmapDrawable bitmapDrawable) {
		// Other URLs belong to an earlier binding and are ignored; a null drawable falls back to
		// the no-poster image.
		if (url.equals(thumbnailUrl)) {
			if (bitmapDrawable != null) {
				imageDownloadComplete(bitmapDrawable);
			} else {
				bar.setVisibility(View.GONE);
				displayNoPoster();
				productImage.setVisibility(View.VISIBLE);
			}
			checkPlayableAsset();
		}
	}

	public void checkPlayableAsset() {

		// A hit shows the icon and stores its record id as text; a miss stores "-1", so the play
		// click can still parse an integer.
		VGDRMADownloadAsset mDownloadedAsset = VGDRMCommandImpl.getInstance()
				.getDownloadedAssetByID(mContent.getId());
		if (mDownloadedAsset != null) {
			contentPlay.setVisibility(View.VISIBLE);
			contentPlay.setContentDescription(""
					+ mDownloadedAsset.getRecordId());
		} else {
			contentPlay.setVisibility(View.INVISIBLE);
			contentPlay.setContentDescription("-1");
		}
	}

	@SuppressWarnings("deprecation")
	private void imageDownloadComplete(RecyclingBitmapDrawable bitmapDrawable) {
		if (bitmapDrawable != null) {
			if (Build.VERSION.SDK_INT < 16) {
				productImage.setBackgroundDrawable(bitmapDrawable);
			} else {
				productImage.setBackground(bitmapDrawable);
			}
			bitmapDrawable.setIsReferenced(false);
		}
		bar.setVisibility(View.GONE);
		productImage.setVisibility(View.VISIBLE);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void cancelPreviousDownload() {
		// Skipped when no poster URI is pending for this view.
		if (!TextUtils.isEmpty(thumbnailUrl)) {
			FlixLog.e("Removal data", "titleof removal view="
					+ mContent.getTitle() + ":" + thumbnailUrl);
			mDownloader.cancelDownload(thumbnailUrl, this);
		}
	}

	/**
	 * @return -- for Play enable or not.
	 */
	public boolean isPlayEnabled() {
		// True once checkPlayableAsset found a downloaded asset for the current content.
		return contentPlay.getVisibility() == View.VISIBLE;
	}

	/** Click Listener. */
	@Override
	public void onClick(View v) {
		// The null check guards the whole if-else chain; a play click passes the record id parsed
		// from the icon's content description.
		if (null != mListener)
			if (v.getId() == R.id.catalog_info_view) {
				mListener.itemClick(mContent);
			} else if (v.getId() == R.id.catalog_play) {
				int recordId = Integer.parseInt((String) contentPlay
						.getContentDescription());
				mListener.playAsset(recordId, getTitle(), mContent.getId());
			}
	}

	public interface SeeAllClickListener {
		void itemClick(CellContent mContent);

		void playAsset(int recordId, String title, String assetID);
	}

	/**
	 * Title.
	 * 
	 * @return Title or Displaying as No Title available
	 */
	public String getTitle() {

		// Falls back when there is no content or its title is null or empty, so the returned text
		// is never empty.
		return mContent != null
				&& !TextUtils.isEmpty(mContent.getTitle()) ? mContent
				.getTitle() : "No Title Available";
	}

	/**
	 * Displaying no poster icon while image is not available.
	 */
	@SuppressWarnings("deprecation")
	private void displayNoPoster() {
		if (Build.VERSION.SDK_INT < 16) {
			productImage.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_no_poster));
		} else {
			productImage.setBackground(mContext.getResources().getDrawable(
					R.drawable.ic_no_poster));
		}
	}

	public ImageView getPlayIcon() {
		return contentPlay;
	}
}
