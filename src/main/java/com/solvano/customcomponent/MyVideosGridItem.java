/*
 * Renders one cell of a downloaded-videos grid. The three-argument constructor stores the context
 * and callback, and init inflates the layout, wires clicks and creates the Handler. setData then
 * binds one AssetsContent, resets every overlay and starts a thumbnail fetch through the shared
 * ImageDownloadManager. After the download callback for the current URL, or at once when there is
 * no URL, a Runnable posted 250 ms later reads the latest download payload and redraws the status
 * icon, progress bar and dim overlay. Clicks go to a MyVideosGridCallBack, gated by whether the
 * cancel button is showing. init must run before setData, which uses the views and handler it
 * creates.
 */
package com.solvano.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvano.bitmap.ImageDownloadManager;
import com.solvano.bitmap.RecyclingBitmapDrawable;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.R;
import com.solvano.pojo.AssetsContent;

@SuppressLint("NewApi")
public class MyVideosGridItem extends RelativeLayout implements
        View.OnClickListener, ImageDownloadManager.Callback {

    private ImageView assetStatus, cancelBtn;
    private TextView title;
    private Context mContext;
    private RelativeLayout itemlayout;
    private RelativeLayout imgView;
    private ImageDownloadManager mImageDownloader;
    private ProgressBar bar;
    /**
     * Only downloadState starts at -1. It is overwritten from the asset in setData and from
     * payloads in initializeDownloadStatus, and onClick passes it to itemAction.
     */
    private int position,downloadState = -1;
    private AssetsContent inflatedData;
    /**
     * The URL of the current thumbnail request. It is also the key for cancelling that request and
     * for matching downloadComplete callbacks, so it must only change after the old request is
     * cancelled.
     */
    private String thumbnailUrl;
    private MyVideosGridCallBack mGridCallBack;
    private View dimView;
    private ProgressBar notification;
    private Handler handler;
    /**
     * Runs loadAssetStatus. setData removes it before posting it again, so at most one refresh per
     * binding is pending.
     */
    private Runnable mRunnable;
    private boolean queueEnabled;

    public MyVideosGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyVideosGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets mContext and mGridCallBack, which init and onClick rely on.
     */
    public MyVideosGridItem(Context context, MyVideosGridCallBack mListener) {
        super(context);
        mContext = context;
        mGridCallBack = mListener;
    }

    public void init(Typeface tf) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.myvideos_grid_item, this, true);
        title = (TextView) findViewById(R.id.child_item_title);
        imgView = (RelativeLayout) findViewById(R.id.img_layout);
        itemlayout = (RelativeLayout) findViewById(R.id.myvideos_item_layout);
        bar = (ProgressBar) findViewById(R.id.img_progress);
        notification = (ProgressBar) findViewById(R.id.notification_bar);
        title.setTypeface(tf);
        assetStatus = (ImageView) findViewById(R.id.download_status);
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        mImageDownloader = ImageDownloadManager.getInstance(mContext);
        itemlayout.setOnClickListener(this);
        assetStatus.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // new Handler() binds to the calling thread's Looper, so the delayed status refresh runs
        // on the thread that called init.
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                loadAssetStatus();
            }
        };
        dimView = findViewById(R.id.dim_view);
    }

    public void setData(AssetsContent data, int position,boolean cancelEnabled,boolean queuestate) {
        // Drops a refresh still pending from the previous binding, so a reused cell never applies
        // the old asset's status.
        handler.removeCallbacks(mRunnable);
        assetStatus.setVisibility(View.GONE);
        dimView.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        notification.setProgress(0);
        bar.setVisibility(View.VISIBLE);
        inflatedData = data;
        queueEnabled = queuestate;
        // getDownloadAsset must be non-null here. Its state decides the initial dim overlay before
        // any payload is read.
        downloadState = inflatedData.getDownloadAsset().getDownloadState();
        // Uses the same rule as setQueueState but leaves alpha untouched. For example, with queue
        // off and state 0 the overlay is shown.
        if(queueEnabled){
            dimView.setVisibility(View.GONE);
        }else if(downloadState == 1 ||
                downloadState == 2 ||
                downloadState == 6){
            dimView.setVisibility(View.GONE);
        }else{
            dimView.setVisibility(View.VISIBLE);
        }
        setPosition(position);
        // Clears the previous thumbnail so a reused cell does not show the old image while the new
        // one loads.
        imgView.setBackground(null);
        title.setText(inflatedData.getTitle());
        setCancelState(cancelEnabled);
        downloadAsset();
    }

    /**
     * Chooses the thumbnail: the explicit thumbnail URI first, else the first media entry if it is
     * portrait (width < height), else the second entry if it exists. For example, media[0] at
     * 1280x720 is landscape, so media[1] is used; with only one entry the URL becomes null.
     */
    private void downloadAsset() {
        // Must run before thumbnailUrl is reassigned, because the cancel is keyed by the old URL.
        cancelPreviousDownload();
        if (inflatedData != null
                && !TextUtils.isEmpty(inflatedData.getThumbnail_uri())) {
            thumbnailUrl = inflatedData.getThumbnail_uri();
        } else if (inflatedData != null && inflatedData.getMedia() != null
                && inflatedData.getMedia().size() > 0) {
            if (inflatedData.getMedia().get(0).getWidth()
                    < inflatedData.getMedia().get(0).getHeight()) {
                thumbnailUrl = inflatedData.getMedia().get(0).getUri();
            } else {
                if (inflatedData.getMedia().size() > 1)
                    thumbnailUrl = inflatedData.getMedia().get(1).getUri();
                else
                    thumbnailUrl = null;
            }
        } else {
            // Only this branch sets the placeholder at once. A media list with no usable entry
            // leaves imgView empty with the bar hidden. With no URL the status refresh is posted
            // below instead of from downloadComplete.
            imgView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_no_poster));
            thumbnailUrl = null;
        }
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            bar.setVisibility(View.VISIBLE);
            mImageDownloader.startDownload(thumbnailUrl, this);
        } else {
            bar.setVisibility(View.GONE);
            // downloadComplete will not fire without a request, so the status refresh is scheduled
            // here instead.
            handler.postDelayed(mRunnable, 250);
        }
    }

    /**
     * Cancels only this listener's request for the current URL. It does nothing when no URL is set
     * and leaves thumbnailUrl unchanged.
     */
    public void cancelPreviousDownload() {
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            mImageDownloader.cancelDownload(thumbnailUrl, this);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Nothing is forwarded when no callback was supplied. The status icon and the cell body are
     * both ignored while the cancel button is visible.
     */
    @Override
    public void onClick(View v) {
        if (mGridCallBack != null) {
            switch (v.getId()) {
                case R.id.download_status:
                    if (cancelBtn.getVisibility() != View.VISIBLE &&
                            assetStatus.getAlpha() == 1.0f) {
                        mGridCallBack.itemAction(inflatedData, downloadState);
                    }
                    break;
                case R.id.myvideos_item_layout:
                    if (cancelBtn.getVisibility() != View.VISIBLE) {
                        mGridCallBack.launchPIScreen(inflatedData);
                    }
                    break;
                case R.id.cancel_btn:
                    // Deletion is forwarded regardless of download state, with position taken from
                    // the last setData.
                    mGridCallBack.deleteItem(inflatedData.getRecordId(), inflatedData.getTitle(),
                            position,inflatedData.getId());
                    break;
            }
        }
    }

    public interface MyVideosGridCallBack {
        public void launchPIScreen(AssetsContent data);
        public void itemAction(AssetsContent value, int downloadState);
        public void deleteItem(long recordId, String title, int position,String assetId);
    }

    /**
     * Converts both durations to sizes with the same factor and uses them as the bar's max and
     * progress. The long results are cast to int, so they must stay within int range.
     */
    public void updateProgressBar(long downloadedDuration, long totalDuration) {
        long totalSize = FlixApplicationUtility.getInstance().getFileSizeFromDuration(totalDuration,
                1400);
        long downloadedSize = FlixApplicationUtility.getInstance().getFileSizeFromDuration(downloadedDuration,
                1400);
        notification.setMax((int) totalSize);
        notification.setProgress((int) downloadedSize);
    }

    /**
     * Chooses the icon by state: 0 and 3 to 5 show the progress bar, 1 shows play, and 2 and 6
     * show error. Any other state leaves the previous icon visible. It also stores the state for
     * onClick and setQueueState.
     */
    public void initializeDownloadStatus(int state, long availableTime, long duration) {
        downloadState = state;
        assetStatus.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                notification.setVisibility(View.VISIBLE);
                assetStatus.setImageResource(R.drawable.myvideos_pause);
                if (notification.getProgress() < availableTime) {
                    updateProgressBar(availableTime, duration);
                }
                break;
            case 1:
                notification.setVisibility(View.GONE);
                assetStatus.setImageResource(R.drawable.ic_play);
                // Leaving the dim state restores full alpha, which re-enables the status-icon
                // click in onClick.
                if(dimView.getVisibility() == View.VISIBLE) {
                    dimView.setVisibility(View.GONE);
                    assetStatus.setAlpha(1.0f);
                    notification.setAlpha(1.0f);
                }
                break;
            case 2:
            case 6:
                notification.setVisibility(View.GONE);
                assetStatus.setImageResource(R.drawable.error);
                if(dimView.getVisibility() == View.VISIBLE) {
                    dimView.setVisibility(View.GONE);
                    assetStatus.setAlpha(1.0f);
                    notification.setAlpha(1.0f);
                }
                break;
            case 3:
            case 4:
            case 5:
                notification.setVisibility(View.VISIBLE);
                assetStatus.setImageResource(R.drawable.ic_download);
                if (notification.getProgress() < availableTime) {
                    updateProgressBar(availableTime, duration);
                }
                break;
        }
    }

    /**
     * Callbacks for any URL other than the current thumbnailUrl are ignored, so a late image meant
     * for a previous binding never lands on a reused cell. url must be non-null.
     */
    @Override
    public void downloadComplete(String url, RecyclingBitmapDrawable bitmap) {
        if (url.equals(thumbnailUrl)) {
            if (bitmap != null) {
                imageDownloadComplete(bitmap);
            } else {
                bar.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    imgView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_no_poster));
                } else {
                    imgView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_no_poster));
                }
            }
            // The status refresh follows both success and failure, but only for the current URL.
            handler.postDelayed(mRunnable, 250);
        }
    }

    private void imageDownloadComplete(RecyclingBitmapDrawable bitmap) {
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                imgView.setBackgroundDrawable(bitmap);
            } else {
                imgView.setBackground(bitmap);
            }
            // setIsReferenced(false) is called right after the drawable is attached as the
            // background.
            bitmap.setIsReferenced(false);
        }
        bar.setVisibility(View.GONE);
    }

    /**
     * Full alpha and no overlay when queued, or when the download state is 1, 2 or 6. Otherwise
     * the icon and bar drop to 0.5 alpha and the overlay shows. For example, queue off with state
     * 3 gives alpha 0.5, which disables itemAction in onClick.
     */
    public void setQueueState(boolean queueState){
        if(queueState){
            assetStatus.setAlpha(1.0f);
            notification.setAlpha(1.0f);
            dimView.setVisibility(View.GONE);
        }else if(downloadState == 1 ||
                downloadState == 2 ||
                downloadState == 6){
            notification.setAlpha(1.0f);
            assetStatus.setAlpha(1.0f);
            dimView.setVisibility(View.GONE);
        }else{
            notification.setAlpha(0.5f);
            assetStatus.setAlpha(0.5f);
            dimView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In cancel mode only the cancel button plays a click sound. The status icon is silent in both
     * modes.
     */
    public void setCancelState(boolean cancelState){
        if(cancelState){
            cancelBtn.setVisibility(VISIBLE);
            cancelBtn.setSoundEffectsEnabled(true);
            assetStatus.setSoundEffectsEnabled(false);
            itemlayout.setSoundEffectsEnabled(false);
        }else{
            cancelBtn.setVisibility(GONE);
            cancelBtn.setSoundEffectsEnabled(false);
            assetStatus.setSoundEffectsEnabled(false);
            itemlayout.setSoundEffectsEnabled(true);
        }
    }

    /**
     * Valid only after setData, because inflatedData is null until then.
     */
    public String getTitle(){
        return inflatedData.getTitle();
    }

    /**
     * Prefers the cached payload keyed by the record id as a string, and falls back to the values
     * stored on the asset.
     */
    private void loadAssetStatus(){
        DownloadStatusPayload payload = FlixApplicationUtility.getInstance().getMyvideosPayload(inflatedData.getRecordId() + "");
        if (payload != null)
            initializeDownloadStatus(payload.getDownloadState(), payload.getAvailableMilliSeconds(), payload.getDuration());
        else{
            VGDRMADownloadAsset inflatedData1 = inflatedData.getDownloadAsset();
            initializeDownloadStatus(inflatedData1.getDownloadState(), inflatedData1.getAvailableMilliSec(), inflatedData1.getDuration());
        }
        // Runs after initializeDownloadStatus so the queue rule has the final word on alpha and
        // the overlay, even re-dimming a cell that the status step had undimmed.
        setQueueState(queueEnabled);
    }
}
