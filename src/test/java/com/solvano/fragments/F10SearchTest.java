/*
 * Drives Search end to end under Robolectric. The search action on the home screen puts a
 * SearchFragment into the details frame. A query typed into its box is submitted through the
 * keyboard's search action. The test then waits for the result grid to fill and checks its first
 * four titles in order.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.solvano.OnDemandRun;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F10: Search from Home finds the catalogue's contents by title. */
@RunWith(RobolectricTestRunner.class)
public class F10SearchTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void searchFindsByTitle() {
		HomeScreen home = OnDemandRun.home();
		OnDemandRun.click(home.findViewById(R.id.action_search));
		// Asserting the wait first means the next line reads the SearchFragment's view and not a
		// fragment still in the frame from before.
		assertTrue(until(() -> home.getFragmentManager().findFragmentById(R.id.details_frame) instanceof SearchFragment));
		View search = home.getFragmentManager().findFragmentById(R.id.details_frame).getView();
		EditText box = (EditText) search.findViewById(R.id.searchbox);
		box.setText("kitchen");
		// the keyboard's search key
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The grid may not exist until results arrive, so null is checked before the cast. At
		// least four children are required because the assertion below takes subList(0, 4), which
		// throws on a shorter list.
		assertTrue(until(() -> search.findViewById(R.id.see_all_details) != null
				&& ((GridView) search.findViewById(R.id.see_all_details)).getChildCount() >= 4));
		GridView results = (GridView) search.findViewById(R.id.see_all_details);
		assertEquals("[Kitchen Tales, Kitchen Tales - Season 1, Kitchen Tales - Season 2, Kitchen Tales S1 E1 - Spices]",
				OnDemandRun.titles(results).subList(0, 4).toString());
	}
}
