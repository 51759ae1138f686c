package com.ixtania.tatasky_etv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The step of the Live TV registration after the friendly name is set: asks the user to call
 * customer care, showing the step number given in the STEP_NO extra.
 */
public class EtvCallCustomerCareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String step = getIntent().getStringExtra("STEP_NO");

		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setPadding(32, 32, 32, 32);
		text.setText("Step " + (step == null ? "" : step) + ": please call customer care to complete the activation.");
		setContentView(text);
	}
}
