/*
 * Builds one row of the transaction history list. The constructor inflates the given layout, fills
 * its text views from a TransactionDetails object, and adds the inner llSTBContent layout to this
 * view. Dates arrive as "MM/dd/yyyy hh:mm:ss" and are reformatted to "dd MMM yyyy" through
 * SelfCareController.
 */
package com.ixtania.Model_MyTata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixtania.tataskytab.R;

public class TransacationHistoryListItem extends LinearLayout {
	
	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * context here.
	 */
	final float scale =getContext().getResources().getDisplayMetrics().density;
	/**
	 * Converts 5 dp to pixels with rounding: a density of 2.0 gives 10.5 as a double and 10 as the
	 * int height.
	 */
	double SIZE_FACTOR=(5*scale + 0.5f);
    int SIZE_FACTOR_HEIGHT=(int)(5.0*scale + 0.5);
    public static final String APP_ROOT_DIR = "/TataSky";
    int resId;
    TransactionDetails info;
    SharedPreferences prefs;
    String chId;
    TextView tvTransactionType,tvTransactionAmount,tvTransactionDesc,tvTransactionDate,tvTransactionReceipt;
    Boolean isTvModel;
    Boolean isHighlight;
    
    ImageView iv;
    RatingBar progressbar;
	public TransacationHistoryListItem(Activity mActivity,TransactionDetails ch,int resid) {
		super(mActivity);
		
		this.resId=resid;
		this.info=ch;

		LayoutInflater layoutinflater = mActivity.getLayoutInflater();
		// Inflated with no parent, so the root is not attached; only the llSTBContent layout found
		// inside it is added to this view.
		View ConvertView = layoutinflater.inflate(this.resId, null);
		LinearLayout listLayout=(LinearLayout) ConvertView.findViewById(R.id.llSTBContent);
		tvTransactionType=(TextView) ConvertView.findViewById(R.id.tvTransactionType);
		tvTransactionAmount=(TextView) ConvertView.findViewById(R.id.tvTransactionAmount);
		tvTransactionDesc=(TextView) ConvertView.findViewById(R.id.tvTransactionDesc);
		tvTransactionDate=(TextView) ConvertView.findViewById(R.id.tvTransactionDate);
		tvTransactionReceipt=(TextView) ConvertView.findViewById(R.id.tvTransactionReceipt);

		tvTransactionAmount.setText(ch.amount);
		tvTransactionDesc.setText(ch.description);
		// If transDate does not match the source pattern, the conversion returns null and the date
		// field receives null.
		tvTransactionDate.setText(SelfCareController.
					getInstance(mActivity).getDateWithoutTimeString(ch.transDate, "MM/dd/yyyy hh:mm:ss","dd MMM yyyy"));
		tvTransactionType.setText(ch.transType);
		// The receipt column always shows "NA"; no field of the transaction feeds it.
		tvTransactionReceipt.setText("NA");

		   this.addView(listLayout);
	}

	/**
	 * Creates an empty row with no inflated layout and no text views set.
	 */
	public TransacationHistoryListItem(Context context) {
		super(context);
	}
	
	

}
