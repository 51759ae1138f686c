package com.ixtania.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.Model_MyTata.PackSummary;
import com.ixtania.tataskytab.R;

import java.util.ArrayList;

/**
 * Current packs screen: for each pack type of LoginJsonData's packSummary, its name and the lines
 * PackSummary makes of its packs ("title - frequency", and the friendly name when there is one).
 * Read when the view is created; nothing is shown without a pack summary.
 */
public class frgCurrentPacks extends Fragment {

	private View view;
	private LinearLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.phone_selfcare_current_packs, container, false);
		layout = (LinearLayout) view.findViewById(R.id.llContent);

		createView();
		return view;
	}

	private void createView() {
		PackSummary summary = LoginJsonData.getInstance().packSummary;
		if (summary == null || summary.json == null) {
			return;
		}
		// getKeys also fills packsTitles, one list per key in the same order.
		ArrayList<String> keys = summary.getKeys();
		for (int i = 0; i < keys.size(); i++) {
			TextView header = new TextView(getActivity());
			header.setText(keys.get(i));
			header.setTypeface(Typeface.DEFAULT_BOLD);
			header.setPadding(0, 16, 0, 4);
			layout.addView(header);

			ArrayList<String> titles = summary.packsTitles.get(i);
			for (int j = 0; j < titles.size(); j++) {
				TextView line = new TextView(getActivity());
				line.setText(titles.get(j));
				layout.addView(line);
			}
		}
	}
}
