/*
 * A screen with one text field and one button, where tapping the button opens SelfcareWebView for
 * whatever address was typed.
 */
package com.quanoren.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quanoren.activities.SelfcareWebView;
import com.ixtania.tataskytab.R;

public class FrgEnterUrl extends BaseFragmentHds implements View.OnClickListener{
	
	private EditText edtUrl;
	private Button btnCheckUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.frg_test_url, container, false);	
		edtUrl = (EditText) rootView.findViewById(R.id.edit_url);
		btnCheckUrl = (Button) rootView.findViewById(R.id.btnCheckUrl);
		btnCheckUrl.setOnClickListener(this);
		
		return rootView;
	}
	
	/**
	 * The onResume, onStart and onPause overrides only call their superclass versions.
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		
	}

	@Override
	public void onStart() {
		
		super.onStart();
		
	}

	@Override
	public void onPause() {
		
		super.onPause();
		
	}


	/**
	 * Only btnCheckUrl registers this listener. The text is passed exactly as typed, including an
	 * empty string, under the "url" extra that SelfcareWebView receives.
	 */
	@Override
	public void onClick(View v) {
		
		String url = edtUrl.getText().toString();
		Intent i = new Intent(getActivity(), SelfcareWebView.class);
		i.putExtra("url", url);
		startActivity(i);
		
	}
}
