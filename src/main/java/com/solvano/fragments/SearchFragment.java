/*
 * Runs a search screen: a text box whose query is checked, turned into a request URL and handed to
 * a shared downloader, with results shown in a child frame below. A typed query passes through
 * onEditorAction or the search button to performSearchOperation. The result returns through
 * AssetInfodownloadComplete, which drops it unless its key matches the latest query. The
 * isSearchBoxVisible flag ties together keyboard display, overlay taps and back handling. The host
 * activity is always cast to HomeScreen, and delayed keyboard tasks go through one Handler that
 * onDestroyView clears.
 */
package com.solvano.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.flixapp.controller.IFlixAppListener;
import com.solvano.pojo.CellInfo;
import com.solvano.util.AssetInfoDownloader;
import com.solvano.util.AssetInfoDownloader.AssetCallback;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

/**
 * SearchFragment Class holds the view with the search box and shows the
 * search results below it.
 */
@SuppressWarnings("deprecation")
public class SearchFragment extends SeeAllCatalogueFragment implements
		AssetCallback, OnEditorActionListener, OnClickListener {
	private EditText searchBox = null;
	private TextView errorMessage = null;
	private AssetInfoDownloader mDownloader;
	/**
	 * Latest trimmed query; the download callback compares its key against this to ignore results
	 * for an older query.
	 */
	private String searchKey;
	private static final String TAG = "SearchFragment";
	private Drawable delete;
	private FrameLayout childFragmentLayout = null;
	/**
	 * True while the search box layout is shown; keyboard requests are only honoured while it is
	 * true.
	 */
	private boolean isSearchBoxVisible = true;
	private ImageButton clearText;
	private RelativeLayout searchBoxBG = null;
	private RelativeLayout searchLayout;
	private RelativeLayout searchOverlay;
	/**
	 * Stays true until the first matching result is displayed; after that, old results are
	 * released before new ones are added, and overlay taps may hide the box.
	 */
	private boolean isFirstTime = true;
	private Handler search_handler = null;
	/**
	 * True between onResume and onPause, so delayed keyboard tasks can check whether the screen is
	 * still active.
	 */
	private boolean isSearchFragmentVisible = false;
	
	public SearchFragment() {
		setSeeAllInfo(null, null, null, false);
		// A Handler built with no arguments binds to the constructing thread's Looper; every
		// delayed keyboard task is posted here.
		search_handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FlixLog.i(TAG, "onCreateView start");
		View v = inflater.inflate(R.layout.search_layout, container, false);

		searchBoxBG = (RelativeLayout) v.findViewById(R.id.search_bg);
		searchLayout = (RelativeLayout) v.findViewById(R.id.search_Layout);
		searchOverlay = (RelativeLayout) v.findViewById(R.id.search_overlay);
		searchOverlay.setOnClickListener(this);
		
		searchBox = (EditText) v.findViewById(R.id.searchbox);
		searchBox.setTypeface(FlixApplicationUtility.getInstance()
				.getBookFont());
		childFragmentLayout = (FrameLayout) v.findViewById(R.id.child_fragment);
		mDownloader = AssetInfoDownloader.getInstance();

		// setCompoundDrawables uses the drawable's own bounds, so the bounds must be set below
		// before the delete icon can appear.
		delete = getResources().getDrawable(R.drawable.delete_5);
		ServiceRequestUtil.getInstance().formatSearchURL();
		// Tablets get a separate search button and a 22dp icon; other devices get an 18dp icon and
		// search only from the keyboard.
		if (FlixApplicationUtility.getInstance().isTablet()) {
			ImageButton btnSearch = (ImageButton) v
					.findViewById(R.id.btnSearch);
			btnSearch.setOnClickListener(this);
			delete.setBounds(0, 0, FlixApplicationUtility.getInstance()
					.dpToPx(22), FlixApplicationUtility.getInstance()
					.dpToPx(22));

		} else {
			delete.setBounds(0, 0, FlixApplicationUtility.getInstance().dpToPx(
					18), FlixApplicationUtility.getInstance().dpToPx(18));

		}
		searchBox.setOnEditorActionListener(this);
		searchBox.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				FlixLog.i(TAG, "onCreateView onFocusChange " + hasFocus
						+ " isremoving" + isRemoving());
				// Focus alone never opens the keyboard while results have replaced the search box.
				if (hasFocus && isSearchBoxVisible) {
					showKeyBoard();
				}
			}
		});
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				FlixLog.d(TAG, "addTextChangedListener onTextChanged s =  "
						+ s + " start " + start + " before " + before
						+ " count " + count);
				// Typing "a" into an empty box gives length 1 and before 0, so the icon appears;
				// deleting that last character gives length 0 and before 1, so it is removed.
				if (s.length() > 0 && before == 0) {
					searchBox.setCompoundDrawables(null, null, delete, null);
				} else if (s.length() == 0 && before > 0) {
					searchBox.setCompoundDrawables(null, null, null, null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The keyboard's action key then reports IME_ACTION_SEARCH to onEditorAction.
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		clearText = (ImageButton) v.findViewById(R.id.clearSearch);
		clearText.setOnClickListener(this);
		errorMessage = (TextView) v.findViewById(R.id.textNoData);
		errorMessage.setTypeface(FlixApplicationUtility.getInstance()
				.getBookFont());
		errorMessage.setVisibility(View.INVISIBLE);
		return v;
	}

	/**
	 * Places the toast just under the search bar: with the bar's top at window y 100 and height
	 * 60, this returns 164.
	 */
	private int getToastYpos() {
		int[] coodinates = new int[2];
		searchBoxBG.getLocationInWindow(coodinates);
		return coodinates[1] + searchBoxBG.getMeasuredHeight() + 4;
	}

	@Override
	public void onResume() {
		FlixLog.i(TAG, "onResume");
		isSearchFragmentVisible = true;
		// Focus is requested now, but the keyboard is opened 500 ms later through the handler;
		// onDestroyView removes that task if the view goes first.
		if (isSearchBoxVisible) {
			searchBox.requestFocus();
			search_handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showKeyBoard();

				}
			}, 500);

		}
		super.onResume();
	}

	@Override
	public void onPause() {
		isSearchFragmentVisible = false;
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		FlixLog.d(TAG, "onDestroyView()");
		((HomeScreen) mActivity).cancelToast();
		// Clearing every pending task keeps the keyboard runnables from touching the box after its
		// view is destroyed.
		if (search_handler != null) {
			search_handler.removeCallbacksAndMessages(null);
		}
		hideKeyBoard();
		super.onDestroyView();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		FlixLog.i(TAG, "setOnEditorActionListener event.getAction() "
				+ actionId);
		// Action id 0 is EditorInfo.IME_NULL, which covers an Enter key press as well as the
		// search action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
			performSearchOperation();
			return true;
		} else {
			return false;
		}
	}

	/*
	 * If the Search is done with invalid search key, it will show toast. Else
	 * all search related api will be called.
	 */
	private boolean performSearchOperation() {
		String url;
		boolean val = true;
		// The trimmed query must contain at least one ASCII letter or digit: "  !! " fails and
		// shows a toast, while "a!" passes.
		searchKey = searchBox.getText().toString().trim();
		if (searchKey.length() > 0) {
			String pattern = "(.*)[a-zA-Z0-9](.*)";
			if (searchKey.matches(pattern)) {
				 // The raw key is the download's identifier and the encoded key finishes the URL;
				 // the callback gets the identifier back as its url argument.
				 url = ServiceRequestUtil.getInstance().SEARCH_URL + Uri.encode(searchKey);
				 FlixLog.i(TAG,
				 "setOnEditorActionListener KeyEvent.KEYCODE_SEARCH " + url);
				 val = true;
				mDownloader.startDownload(searchKey, url, this);
				((HomeScreen) mActivity).showDialog();
				errorMessage.setVisibility(View.INVISIBLE);
				IFlixAppListener mListener = FlixApp.getInstance()
						.getListener();
				if (mListener != null) {
					mListener.sendAnalytics("SEARCH", searchKey);
				}

			} else {
				val = false;
				((HomeScreen) mActivity).ShowToast(R.string.INVALID_SEARCH_KEY,
						Toast.LENGTH_SHORT, getToastYpos());

			}
		} else {
			val = false;
			((HomeScreen) mActivity).ShowToast(R.string.INVALID_SEARCH_KEY,
					Toast.LENGTH_SHORT, getToastYpos());
		}
		// True only when a download was started; onClick hides the keyboard in that case alone.
		return val;
	}

	/*
	 * If the result belongs to the current search key, the results are shown
	 * and the search box is hidden. Otherwise a toast is shown and the
	 * keyboard is reshown while the fragment is visible.
	 */
	@SuppressLint("NewApi")
	@Override
	public void AssetInfodownloadComplete(String url, CellInfo info,
			int mStatusCode) {
		FlixLog.i(TAG, "AssetInfodownloadComplete  ");

		((HomeScreen) mActivity).dismissDialog();
		if (getView() == null) {
			return;
		}
		// A result for an older query, or a null result, falls to the no-items toast branch.
		if (url.equals(searchKey) && info != null) {
			FlixLog.i(TAG,
					"AssetInfodownloadComplete info.getContents().size() "
							+ info.getContents().size());
			FlixApplicationUtility.getInstance()
					.initializeFSVHierarchy();
			FlixApplicationUtility
					.getInstance()
					.addinfoToFSVHierarchy("SEARCH");
			// On every search after the first, the previous results are released and the frame is
			// emptied before new views are added.
			if (!isFirstTime) {
				releaseResources();
				childFragmentLayout.removeAllViews();
			}
			isFirstTime = false;
			// The key is wrapped in double quotes, so cat becomes "cat", and passed to setDate
			// with the full search URL.
			url = "\"" + url + "\"";
			setDate(info,
					url,
					ServiceRequestUtil.getInstance().SEARCH_URL
							+ Uri.encode(searchKey));

			searchOverlay.setVisibility(View.VISIBLE);
			hideSearchBox();
			FlixLog.i(TAG, "AssetInfodownloadComplete  updated Data ");
			View v = inflateView(mActivity.getLayoutInflater(),
					(ViewGroup) getView().getParent());
			childFragmentLayout.addView(v);
		} else {
			((HomeScreen) mActivity).ShowToast(R.string.NO_ITEMS_AVAILABLE,
					Toast.LENGTH_SHORT, getToastYpos());
			if (isSearchFragmentVisible) {
				searchBox.requestFocus();
				// Visibility is checked again when the task runs after 150 ms, because the
				// fragment may have paused meanwhile.
				search_handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (isSearchFragmentVisible) {
							FlixLog.e("Search Fragment", "GTM KEYBOARD SHOW");
							showKeyBoard();
						} else {
							FlixLog.e("Search Fragment", "GTM KEYBOARD HIDE");
							hideKeyBoard();
						}
					}
				}, 150);
			} else {
				FlixLog.e("Search Fragment", "GTM KEYBOARD NOT Needed");
			}
		}
	}

	private void showSearchBox() {
		FlixLog.i(TAG, "showSearchBox");

		isSearchBoxVisible = true;
		searchLayout.setVisibility(View.VISIBLE);
		searchBox.requestFocus();
	}

	private void hideSearchBox() {
		FlixLog.i(TAG, "hideSearchBox");
		isSearchBoxVisible = false;
		// GONE removes the search row from layout, and the keyboard is hidden along with it.
		searchLayout.setVisibility(View.GONE);
		hideKeyBoard();
	}

	@Override
	public void onClick(View v) {
		FlixLog.i(TAG, "onClick  ");
		// The first chain handles the clear and search buttons; the second chain is checked
		// independently for the overlay and back view.
		if (v.getId() == R.id.clearSearch) {
			searchBox.setText("");
			FlixLog.i(TAG, "onClick text =  " + searchBox.getText());
		} else if (v.getId() == R.id.btnSearch
				&& performSearchOperation()) {
			hideKeyBoard();
		}
		if (v.getId() == R.id.search_overlay) {
			// The overlay hides the box only once results exist beneath it.
			if (!isFirstTime) {
				hideSearchBox();
			}
		} else if (v.getId() == R.id.see_all_back) {
			showSearchBox();
		}
	}

	/**
	 * Returns true when back was used to bring back the hidden search box; false leaves the press
	 * to the caller.
	 */
	public boolean onBackPressed() {
		boolean isHandled = false;
		if (!isSearchBoxVisible) {
			showSearchBox();
			isHandled = true;
		}
		return isHandled;
	}

	private void hideKeyBoard() {
		FlixLog.i(TAG, "hideKeyBoard");
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

	private void showKeyBoard() {
		FlixLog.i(TAG, "showKeyBoard");
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
	}

	public boolean getSearchBoxVisibility() {
		return isSearchBoxVisible;
	}

	@Override
	public String getFragmentName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Opens the keyboard at once, but only while the fragment is attached and the box is shown.
	 */
	public void checkAndShowKeypad() {
		if (!isDetached() && isSearchBoxVisible) {
			showKeyBoard();
		}
	}
	
	public void showKeypadinOnline() {
		// Needs both the box shown and the fragment resumed, then focuses and opens the keyboard
		// after the same 500 ms delay as onResume.
		if(isSearchBoxVisible && isSearchFragmentVisible) {
			searchBox.requestFocus();
					search_handler.postDelayed(new Runnable() {
	
						@Override
						public void run() {
								showKeyBoard();
	
						}
					}, 500);
		}
	}
}
