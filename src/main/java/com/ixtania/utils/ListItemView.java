/*
 * Builds single rows and cells for the app's list and TV-guide screens, with one constructor per
 * kind of data: channels, genres, programmes, highlights, set-top-box assets, and time and date
 * headers. Most constructors inflate the layout id they are given, look up one sub-layout by id,
 * fill its views from the model and add that sub-layout as this view's only child. TV-guide cells
 * are sized in pixels from the screen density scale, a minute count and a resize divisor, so
 * programme buttons and hour headers line up. Channel logos and highlight images load through the
 * two inner AsyncTasks, which set the image on the shared iv field from the UI thread.
 */
package com.ixtania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanoren.utils.Utilities;
import com.ixtania.Model.Channel;
import com.ixtania.Model.Channel_temp;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.Highlight;
import com.ixtania.Model.ModelGenreChMap;
import com.ixtania.Model.Tvmodel;
import com.ixtania.Model_MyTata.AssetInfo;
import com.ixtania.tataskytab.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ListItemView extends LinearLayout {
	private Activity activity;
	Channel channel;
	Boolean isTvModel;
	RatingBar progressbar;
	AssetInfo info;
	TextView tvSTBType, tvSTBID, tvStatus, tvDigicardNo, tvConnectionType;
	String programmSynopsis;
	String programmName;
	Tvmodel tvModel;
	ImageView iv;
	/**
	 * Display density multiplier, e.g. 2.0. It must stay declared above the size factors, because
	 * field initializers run in order after super(), which is also what makes getContext() usable
	 * here.
	 */
	final float scale = getContext().getResources().getDisplayMetrics().density;
	SharedPreferences prefs;
	String secondaryText, rating, imgSrc;
	int chId, resId;
	String itemName, imgUrl;
	/**
	 * Pixels per minute before dividing by reSizeFactor: at scale 2.0 this is 5*2.0+0.5 = 10.5.
	 * The int field below truncates the same value to 10 and is the base unit for cell heights.
	 */
	double SIZE_FACTOR = (5 * scale + 0.5f);
	int SIZE_FACTOR_HEIGHT = (int) (5 * scale + 0.5);
	public static final String APP_ROOT_DIR = "/TataSky";
	Highlight highlight;
	Boolean isHighlight;

	/**
	 * The found super_icon_lay view is added directly, and addView throws if that view already has
	 * a parent, so it must be the root of the inflated layout; the same holds for every
	 * constructor that adds a looked-up sub-view.
	 */
	public ListItemView(Activity epgActivity, int tvGuideListItem) {
		super(epgActivity);
		activity = epgActivity;
		resId = tvGuideListItem;
		LayoutInflater inflater = activity.getLayoutInflater();
		LinearLayout listLayout = (LinearLayout) inflater.inflate(resId, null)
				.findViewById(R.id.super_icon_lay);
		addView(listLayout);
	}

	public ListItemView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		activity = context;
	}

	/**
	 * Programme cell of the guide grid: a non-clickable Button whose width is proportional to the
	 * programme length in minutes.
	 */
	public ListItemView(Activity tvguide, Tvmodel tvmodel, int rowItem,
			int diffMins, int reSizeFactor, Typeface font, int pDensity,
			int fSize) {
		super(tvguide);
		activity = tvguide;
		resId = rowItem;
		Button bn = new Button(tvguide.getApplicationContext());
		double hMultiple = 0;
		// Density buckets set the height multiple and scale the font: 240-319 multiplies fSize by
		// 1.5 (10 becomes 15), 160-239 doubles it, and 320 and up keeps it. Below 160 no branch
		// runs, so hMultiple stays 0 and the button height is 0.
		if (pDensity >= 320) {
			hMultiple = 11.85;
		} else if (pDensity >= 240) {
			hMultiple = 11.2;
			fSize = (int) (fSize * 1.5);
		} else if (pDensity >= 160) {
			hMultiple = 11.85;
			fSize = fSize * 2;
		}
		// Example at scale 2.0: diffMins 30 and reSizeFactor 2 give a width of (int)(30*10.5/2) =
		// 157 px, and pDensity 320 gives a height of (int)(10*11.85) = 118 px.
		bn.setLayoutParams(new ViewGroup.LayoutParams((int) (diffMins * (SIZE_FACTOR / reSizeFactor)),
				(int) (SIZE_FACTOR_HEIGHT * hMultiple)));
		bn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		bn.setBackgroundResource(R.drawable.tv_guide_half_off);
		bn.setTextColor(Color.parseColor("#FFFFFF"));
		bn.setClickable(false);
		bn.setSingleLine(true);
		bn.setTextSize(fSize);
		// Programmes of 15 minutes or less are too narrow for a title, so they show an ellipsis
		// and skip the custom typeface.
		if (diffMins <= 15) {
			bn.setText("...");
		} else {
			bn.setEllipsize(TextUtils.TruncateAt.END);
			bn.setTypeface(font);
			bn.setText(tvmodel.getProgrammName());
		}
		addView(bn);
	}

	/**
	 * Favourite-list row: act 1 swaps the icon to the remove drawable, and any other value keeps
	 * the layout's icon. The logo file is named from the channel id, e.g. channel 105 loads
	 * 105.png.
	 */
	public ListItemView(Activity activity, Channel ch, int resid, int act) {
		super(activity);
		this.activity = activity;
		resId = resid;
		chId = ch.getChId();
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout listLayout = (LinearLayout) ConvertView
				.findViewById(R.id.line_fav_ch_list);
		ImageView iv_fav = (ImageView) ConvertView
				.findViewById(R.id.imgAddRemove);
		LinearLayout l = (LinearLayout) ConvertView
				.findViewById(R.id.line_ch_img_holder);
		l.setBackgroundColor(Color.WHITE);
		iv = (ImageView) ConvertView.findViewById(R.id.img_ch_icon);
		if (act == 1)
			iv_fav.setImageResource(R.drawable.btn_remove_fav);
		TextView tv = (TextView) ConvertView.findViewById(R.id.txtChName);
		tv.setTextColor(getResources().getColor(R.color.White));
		tv.setText(ch.getName());
		FetchImageFromDisk fid = new FetchImageFromDisk(chId + ".png",
				"SD_CARD");
		fid.execute();
		addView(listLayout);
	}

	/**
	 * Sub-genre row showing getSubGnrName in white; flag is not read and only separates this
	 * overload from the String one.
	 */
	public ListItemView(Activity activity, GenreModel langList, int resid,
			boolean flag) {
		super(activity);
		resId = resid;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout linLay = (LinearLayout) ConvertView
				.findViewById(R.id.sub_genre_top);
		TextView tv = (TextView) ConvertView.findViewById(R.id.txt_subgenreName);
		tv.setTextColor(getResources().getColor(R.color.White));
		tv.setText(langList.getSubGnrName());
		addView(linLay);
	}

	/**
	 * Genre row showing getGnrName in the layout's own text colour; the String flag only selects
	 * this overload.
	 */
	public ListItemView(Activity activity, GenreModel langList, int resid,
			String flag) {
		super(activity);
		resId = resid;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout linLay = (LinearLayout) ConvertView
				.findViewById(R.id.sub_genre_top);
		TextView tv = (TextView) ConvertView.findViewById(R.id.txt_subgenreName);
		tv.setText(langList.getGnrName());
		addView(linLay);
	}

	/**
	 * Every field that getListItemView reads, activity included, is assigned before it is called;
	 * calling it earlier would find activity still null.
	 */
	public ListItemView(Activity context, Highlight highlight,
			Boolean isHighlight, int resid, String text) {
		super(context);
		this.isHighlight = isHighlight;
		this.highlight = highlight;
		this.resId = resid;
		this.itemName = text;
		this.imgUrl = highlight.getBimg();
		this.activity = context;
		addView(getListItemView());
	}

	public ListItemView(Activity remRec, GenreModel genre, int genreList) {
		super(remRec);
		activity = remRec;
		resId = genreList;
		this.imgUrl = genre.getGnrImgUrl();
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		
		LinearLayout listLayout = (LinearLayout) ConvertView.findViewById(R.id.genre_list);
		TextView tv = (TextView) ConvertView.findViewById(R.id.txt_genre);
		tv.setTextColor(getResources().getColor(R.color.White));
		tv.setText(genre.getGnrName());
		addView(listLayout);
	}

	/**
	 * Fixed favourites cell: genreModle and tag are not read, and the image is always the fav
	 * drawable.
	 */
	public ListItemView(Activity remRec, ModelGenreChMap genreModle,
			int tableHeader, String tag) {
		super(remRec);
		activity = remRec;
		resId = tableHeader;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		FrameLayout listLayout = (FrameLayout) ConvertView
				.findViewById(R.id.channel_list);
		ImageView img = (ImageView) ConvertView.findViewById(R.id.img_channel);
		img.setImageResource(R.drawable.fav);
		addView(listLayout);
	}

	public ListItemView(Activity tvguide, Channel channel, int tvGuideListItem,
			String imgSrc) {
		super(tvguide);
		activity = tvguide;
		this.channel = channel;
		chId = channel.getChId();
		resId = tvGuideListItem;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout listLayout = (LinearLayout) ConvertView
				.findViewById(R.id.super_icon_lay);
		iv = (ImageView) ConvertView.findViewById(R.id.ch_logo_top);
		// imgSrc "ASSETS" reads the logo from the app's assets; any other value reads it from
		// internal storage, the same path the "SD_CARD" callers use.
		FetchImageFromDisk fid = new FetchImageFromDisk(chId + ".png", imgSrc);
		fid.execute();
		addView(listLayout);
	}

	/**
	 * isSelected is not read; this constructor and the Channel_temp one below build the same logo
	 * cell as the imgSrc constructor with the storage source.
	 */
	public ListItemView(Activity activity, Channel ch, int resid,
			boolean isSelected) {
		super(activity);
		this.activity = activity;
		resId = resid;
		chId = ch.getChId();
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout listLayout = (LinearLayout) ConvertView
				.findViewById(R.id.super_icon_lay);
		iv = (ImageView) ConvertView.findViewById(R.id.ch_logo_top);
		FetchImageFromDisk fid = new FetchImageFromDisk(chId + ".png",
				"SD_CARD");
		fid.execute();
		addView(listLayout);
	}

	public ListItemView(Activity activity, Channel_temp ch, int resid,
			boolean isSelected) {
		super(activity);
		this.activity = activity;
		resId = resid;
		chId = ch.getChId();
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout listLayout = (LinearLayout) ConvertView
				.findViewById(R.id.super_icon_lay);
		iv = (ImageView) ConvertView.findViewById(R.id.ch_logo_top);
		FetchImageFromDisk fid = new FetchImageFromDisk(chId + ".png",
				"SD_CARD");
		fid.execute();
		addView(listLayout);
	}

	/*
	 * Sub genre Table
	 */
	public ListItemView(Activity remRec, GenreModel genre, int genreList,
			int index) {
		super(remRec);
		activity = remRec;
		resId = genreList;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout listLayout = (LinearLayout) ConvertView
				.findViewById(R.id.sub_genre_top);
		TextView tv = (TextView) ConvertView.findViewById(R.id.txt_subgenreName);
		tv.setText(genre.getSubGnrName());
		addView(listLayout);
	}

	/**
	 * programmSynopsis still holds its default null at this point, so the text shown is just
	 * programmName; istvModel is only stored.
	 */
	public ListItemView(Activity context, Tvmodel tvModel, Boolean istvModel,
			int resId) {
		super(context);
		this.activity = context;
		this.tvModel = tvModel;
		this.isTvModel = istvModel;
		this.resId = resId;
		this.programmName = tvModel.getProgrammName();
		View ConvertView = activity.getLayoutInflater().inflate(resId, null);
		LinearLayout listLayout = (LinearLayout) ConvertView
				.findViewById(R.id.forText);
		TextView tv = (TextView) ConvertView.findViewById(R.id.tv_channel_text);
		tv.setText(programmSynopsis == null ? programmName : programmName + "\n" + programmSynopsis);
		addView(listLayout);

	}

	
	  /**
	   * Set-top-box details row. View ids and AssetInfo fields do not pair by name: tvSTBID shows
	   * digicardNum, tvSTBType shows digicardType and tvDigicardNo shows digicompNum.
	   */
	  public ListItemView(Activity activity, AssetInfo ch, int resid)
	  { super(activity); this.activity = activity; resId = resid; info=ch;
	  LayoutInflater inflater = activity.getLayoutInflater(); View ConvertView
	  = inflater.inflate(resId, null); LinearLayout listLayout =
	  (LinearLayout) ConvertView.findViewById(R.id.llSTBContent); tvSTBType =
	  (TextView) ConvertView.findViewById(R.id.tvSTBType); tvSTBID = (TextView)
	  ConvertView.findViewById(R.id.tvSTBID); tvStatus = (TextView)
	  ConvertView.findViewById(R.id.tvStatus); tvDigicardNo = (TextView)
	  ConvertView.findViewById(R.id.tvDigicardNo); tvConnectionType =
	  (TextView) ConvertView.findViewById(R.id.tvConnectionType);
	  tvSTBID.setText(info.digicardNum);
	  tvSTBType.setText(info.digicardType);
	  tvStatus.setText(info.assetStatus);
	  tvDigicardNo.setText(info.digicompNum);
	  tvConnectionType.setText(info.connectionType); addView(listLayout); }
	 

	/**
	 * Hour header of the guide: its width is 60 minutes at the same rate as programme cells, so
	 * with an equal reSizeFactor a header spans exactly a one-hour programme; at scale 2.0 and
	 * divisor 2 that is (int)(60*5.25) = 315 px.
	 */
	public ListItemView(Activity tvguide, String time, int tableHeader,
			int reSizeFactor, Typeface font, int systemDensity) {
		super(tvguide);
		activity = tvguide;
		resId = tableHeader;
		double heightFactor = 0;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		FrameLayout listLayout = (FrameLayout) ConvertView
				.findViewById(R.id.super_icon_lay);
		// The header height is about half a programme row, e.g. (int)(10*5.7) = 57 px; densities
		// below 160 leave heightFactor at 0.
		if (systemDensity >= 320) {
			heightFactor = 5.7;
		} else if (systemDensity >= 240) {
			heightFactor = 5.5;
		} else if (systemDensity >= 160) {
			heightFactor = 5.7;
		}
		listLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				(int) (60 * (SIZE_FACTOR / reSizeFactor)),
				(int) (SIZE_FACTOR_HEIGHT * heightFactor)));
		// This id comes from com.solvano.flixapp.R, not from the com.ixtania.tataskytab.R used by the
		// other views.
		TextView tv = (TextView) ConvertView
				.findViewById(com.solvano.flixapp.R.id.time);
		tv.setText(time);
		tv.setTypeface(font);
		addView(listLayout);
	}

	public ListItemView(Activity tvguide, String day, int dateList,
			String dummy) {
		super(tvguide);
		activity = tvguide;
		resId = dateList;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		LinearLayout listLayout = (LinearLayout) ConvertView
				.findViewById(R.id.super_list_view);
		TextView tv = (TextView) ConvertView.findViewById(R.id.date_text_view);
		tv.setText(day);
		addView(listLayout);
	}

	/**
	 * Empty leading cell of a guide row, firstCell minutes wide, using the programme-cell
	 * background; flag is not read.
	 */
	public ListItemView(Activity tvguide, boolean flag, int resid,
			int firstCell, int reSizeFactor, int systemDensity) {
		super(tvguide);
		activity = tvguide;
		resId = resid;
		double heightFactor = 0;
		LayoutInflater inflater = activity.getLayoutInflater();
		LinearLayout listLayout = (LinearLayout) inflater.inflate(resId, null)
				.findViewById(R.id.super_icon_lay);
		// Height multiples match the programme buttons except in the 160-239 bucket, where this
		// cell uses 11.7 against 11.85.
		if (systemDensity >= 320) {
			heightFactor = 11.85;
		} else if (systemDensity >= 240) {
			heightFactor = 11.2;
		} else if (systemDensity >= 160) {
			heightFactor = 11.7;
		}
		listLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (firstCell * (SIZE_FACTOR / reSizeFactor)), (int) (SIZE_FACTOR_HEIGHT * heightFactor)));
		listLayout.setBackgroundResource(R.drawable.tv_guide_half_off);
		addView(listLayout);
	}

	public ListItemView(Context context) {
		super(context);
	}

	/**
	 * Inflates resId afresh on each call, so two calls give two separate trees. The container is
	 * highlight_super_view when highlight is set, otherwise l_list_element_super_view. It also
	 * repoints iv at this tree's thumbnail before starting the download, because FetchImage writes
	 * into iv.
	 */
	public View getListItemView() {
		LinearLayout listlayout;
		LayoutInflater inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		
		if(highlight!=null){
 listlayout =  (LinearLayout)ConvertView.findViewById(R.id.highlight_super_view);
		}
		else{
			 listlayout = (LinearLayout)ConvertView.findViewById(R.id.l_list_element_super_view);
		}
		TextView firstTv = (TextView) ConvertView
				.findViewById(R.id.tv_list_element_title);
		TextView secondTv = (TextView) ConvertView
				.findViewById(R.id.tv_list_element_album);
		iv = (ImageView) ConvertView.findViewById(R.id.iv_thumbnail);
		firstTv.setText(itemName);
		// secondTv keeps the layout's own visibility unless secondaryText is non-null.
		if (secondaryText != null) {
			secondTv.setVisibility(View.VISIBLE);
			secondTv.setText(secondaryText);
		}
		// With a null imgUrl no download starts and the thumbnail keeps its layout image.
		if (imgUrl != null) {
			FetchImage fi = new FetchImage();
			fi.execute();
		}
		return listlayout;
	}

	
	  /**
	   * Downloads imgUrl and sets the result on iv; the Byte result is always null and is not
	   * used.
	   */
	  public class FetchImage extends AsyncTask<Void, Void, Byte> {
	  
	  @Override protected void onPreExecute() { super.onPreExecute(); }
	  
	  @Override protected Byte doInBackground(Void... arg0) {
	  
	  // On an IOException, or when the stream does not decode as an image, bm is null and iv is
	  // cleared; errors while setting the image are swallowed.
	  Bitmap bitmap = null; try { URL aURL = new URL(imgUrl); URLConnection conn =
	  aURL.openConnection(); conn.connect(); InputStream is =
	  conn.getInputStream();
	  bitmap=BitmapFactory.decodeStream(is); is.close();
	  
	  
	  } catch (IOException e) { e.printStackTrace(); }
	  
	  final Bitmap bm = bitmap;
	  // Views may only be touched on the UI thread, so the bitmap is posted there from
	  // doInBackground instead of being returned to onPostExecute.
	  activity.runOnUiThread(new Runnable() {
	  
	  @Override public void run() { try { iv.setImageBitmap(bm); } catch
	  (Exception e) { } } });
	  
	  return null; }
	  
	  @Override protected void onPostExecute(Byte result) {
	  super.onPostExecute(result); } }
	 

	/**
	 * Loads a logo file into iv; imgSource chooses between the assets branch and internal storage.
	 */
	public class FetchImageFromDisk extends AsyncTask<Void, Void, Byte> {
		String fileNameANDPath, imgSource;

		public FetchImageFromDisk(String fileName, String imgSrc) {
			fileNameANDPath = fileName;
			imgSource = imgSrc;
		}

		@Override
		protected Byte doInBackground(Void... arg0) {

			// Only the exact string ASSETS picks this branch, and a null imgSource throws here.
			if (imgSource.equals("ASSETS")) {
				Bitmap myBitmap = null;
				InputStream is = null;

				try {
					Utilities.showLogCat(" ::fi.ASSETS... ");
					is = activity.getResources().getAssets()
							.open(fileNameANDPath);

					myBitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap bm = myBitmap;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						iv.setImageBitmap(bm);
					}
				});
			} else {
				// The storage branch does its existence check and decoding inside the posted
				// Runnable, so that work runs on the UI thread; a missing file leaves iv showing
				// whatever it held before.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Utilities.showLogCat(" ::fi.SD-CARD... ");
						File fi = new File(Utilities.getInternalStoragePath(getContext()) + "/" + fileNameANDPath);
						if (fi.exists()) {
							Utilities.showLogCat("fi.exists... " + fi.exists());
							iv.setImageDrawable(Drawable.createFromPath(Utilities.getInternalStoragePath(getContext()) + "/" + fileNameANDPath));
						} else {
							Utilities.showLogCat("else. not exists... " + fi.exists());
						}
					}
				}); 
				
			}
			return null;
		}
	}
}
