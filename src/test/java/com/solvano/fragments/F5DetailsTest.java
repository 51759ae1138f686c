/*
 * Checks the item details built from the server's description of the first poster's item, on a
 * phone and on a tablet-sized configuration. The phone test reads the title, synopsis, cast,
 * duration and trailer button from the view openFirstItem returns. The tablet test taps the first
 * row's first poster itself and finds the details fragment by its tag, inside a dialog.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvano.OnDemandRun;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** F5: tapping a poster opens the item's details as the server describes it (on a tablet, in a dialog). */
@RunWith(RobolectricTestRunner.class)
public class F5DetailsTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void posterOpensTheItemDetails() {
		View pi = OnDemandRun.openFirstItem(OnDemandRun.home());
		assertEquals("The River Town", text(pi, R.id.item_title));
		assertEquals("Two brothers return to the river town they left as boys and find it changed.", text(pi, R.id.synopsis_details));
		// contains rather than equals allows the cast text to hold labels or other names. Passing
		// the text as the message prints it if the check fails.
		assertTrue(text(pi, R.id.cast_details), text(pi, R.id.cast_details).contains("Arjun Mehta, Kabir Sen"));
		assertTrue(text(pi, R.id.cast_details), text(pi, R.id.cast_details).contains("Nisha Varma"));
		// startsWith allows any text after the hours and minutes.
		assertTrue(text(pi, R.id.play_duration), text(pi, R.id.play_duration).startsWith("2 hr 8 min"));
		assertEquals(View.VISIBLE, pi.findViewById(R.id.watch_trailer).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletTheDrawersOnDemandShowsTheDetailsInADialog() {
		HomeScreen home = OnDemandRun.home(true);
		com.solvano.customcomponent.HorizontalListView row = OnDemandRun.row(home, 0);
		OnDemandRun.tap(row, row.getChildAt(0));
		// The wait also covers the dialog itself, because a DialogFragment's getDialog() is null
		// until the dialog has been created, and the fields are read through it.
		assertTrue(OnDemandRun.until(() -> home.getFragmentManager().findFragmentByTag("catalog_detail_screen") instanceof PIDialogFragment
				&& ((PIDialogFragment) home.getFragmentManager().findFragmentByTag("catalog_detail_screen")).getDialog() != null));
		PIDialogFragment pi = (PIDialogFragment) home.getFragmentManager().findFragmentByTag("catalog_detail_screen");
		// The dialog's content sits in its own window, not the activity's, so fields are looked up
		// from that window's decor view.
		View details = pi.getDialog().getWindow().getDecorView();
		assertTrue(pi.getDialog().isShowing());
		assertEquals("The River Town", text(details, R.id.item_title));
		assertEquals("Two brothers return to the river town they left as boys and find it changed.", text(details, R.id.synopsis_details));
	}
}
