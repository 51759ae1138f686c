/*
 * A preference screen activity whose onCreate only calls the superclass, so it adds no preferences
 * of its own.
 */
package com.solvolia.vgdrm;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preference activity for the user settings
 */

public class UserSettingActivity extends PreferenceActivity {
	
     @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	 
            super.onCreate(savedInstanceState);


    }
}
