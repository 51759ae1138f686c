/*
 * Acts as a pass-through screen that launches the activity whose fully qualified class name
 * arrives in the CLASS_EXTRAS_CONTANTS extra, reorders it to the front, and always finishes
 * itself. Because the work is done in onStart, every start triggers a relaunch.
 */
package com.ixtania.tatasky_etv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoren.utils.ConstantsClass;

public class TransparentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent myintent = getIntent();
		String className = myintent.getStringExtra(ConstantsClass.CLASS_EXTRAS_CONTANTS);
		Intent intent = null;
		Class<?> c;
		try {
			c = Class.forName(className);
			intent = new Intent(getApplicationContext(), c);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			finish();
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
