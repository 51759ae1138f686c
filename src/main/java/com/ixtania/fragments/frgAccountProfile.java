/*
 * Shows the logged-in subscriber's contact profile. onCreateView binds ten text views and
 * setContent copies name, gender, mobile, email and phone fields from the LoginJsonData
 * singleton's contactDetails into them. Because this happens only once per view creation,
 * contactDetails must already be set, or the first access throws NullPointerException.
 */
package com.ixtania.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.tataskytab.R;

public class frgAccountProfile extends Fragment{

	private static final int SLEEP=1000;
	private TextView tvFirstName,tvMiddleName ,tvTitle,tvLastName,
					tvGender,tvRMN,tvRTN,tvEmail,tvHomePhone,tvWorkPhone;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.phone_selfcare_account_profile, container, false);
		tvFirstName=(TextView)view.findViewById(R.id.tvFirstNameValue);
		tvMiddleName=(TextView)view.findViewById(R.id.tvMiddleNameValue);
		tvTitle=(TextView)view.findViewById(R.id.tvTitle2Value);
		tvLastName=(TextView)view.findViewById(R.id.tvtvLastNameValue);
		tvGender=(TextView)view.findViewById(R.id.tvGenderValue);
		tvRMN=(TextView)view.findViewById(R.id.tvRMNValue);
		tvRTN=(TextView)view.findViewById(R.id.tvRTNValue);
		tvEmail=(TextView)view.findViewById(R.id.tvEmailValue);
		tvHomePhone=(TextView)view.findViewById(R.id.tvLandlineNoValue);
		tvWorkPhone=(TextView)view.findViewById(R.id.tvMobileNoValue);
		
		setContent();
		
		return view;
	}
	
	public void setContent(){
		LoginJsonData data=LoginJsonData.getInstance();
		tvFirstName.setText(data.contactDetails.firstName);
		tvMiddleName.setText(data.contactDetails.middleName);
		tvTitle.setText(data.contactDetails.title);
		tvLastName.setText(data.contactDetails.lastName);
		tvGender.setText(data.contactDetails.gender);
		tvRMN.setText(data.contactDetails.mobilePhone);
		tvEmail.setText(data.contactDetails.email);
		// Home and work numbers are shown as the STD code, a space and the number. A missing part
		// appears as "null", because string concatenation turns null into that text.
		tvHomePhone.setText(data.contactDetails.homeSTD+" "+data.contactDetails.homePhone);
		tvWorkPhone.setText(data.contactDetails.workSTD+" "+data.contactDetails.workPhone);
	}
}
