/*
 * Follows a group from the drawer menu to its sub-groups. Picking the second drawer entry rebuilds
 * the rows list as one row titled Series. Tapping that row's first poster opens a GroupFragment in
 * the details frame, and its list shows one row per sub-group with that sub-group's members. Each
 * step waits on the views it reads next, because rows and posters fill after the action that
 * triggers them.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.OnDemandRun;
import com.solvano.customcomponent.HorizontalListView;
import com.solvano.customcomponent.SubGroupRowView;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F4: a group of the catalogue opens its sub-groups, each row listing the sub-group's members. */
@RunWith(RobolectricTestRunner.class)
public class F4GroupTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void groupOpensItsSubGroups() {
		HomeScreen home = OnDemandRun.home();
		View catalogue = OnDemandRun.catalogue(home);
		ListView menu = (ListView) catalogue.findViewById(R.id.menulist);
		// "TV Shows" in the drawer menu
		menu.getAdapter().getView(1, null, menu).findViewById(R.id.drawer_row_view).performClick();
		ListView rows = (ListView) catalogue.findViewById(R.id.two_way_scroll_view);
		// Matching the row title as well as the count ties the wait to the rows of the newly
		// picked menu.
		assertTrue(until(() -> rows.getChildCount() == 1
				&& "Series".equals(((TextView) rows.getChildAt(0).findViewById(R.id.sub_menu_title)).getText().toString())
				&& ((HorizontalListView) rows.getChildAt(0).findViewById(R.id.horizontal_list)).getChildCount() > 0));
		HorizontalListView series = (HorizontalListView) rows.getChildAt(0).findViewById(R.id.horizontal_list);
		assertEquals("Kitchen Tales", OnDemandRun.titles(series).get(0));
		// A group's poster opens the group screen, not an item's details.
		OnDemandRun.tap(series, series.getChildAt(0));
		assertTrue(until(() -> home.getFragmentManager().findFragmentById(R.id.details_frame) instanceof GroupFragment));
		View group = home.getFragmentManager().findFragmentById(R.id.details_frame).getView();
		assertEquals("Kitchen Tales", ((TextView) group.findViewById(R.id.group_title)).getText().toString());
		ListView subGroups = (ListView) group.findViewById(R.id.group_list);
		// Both sub-group rows must hold posters before any title is read. Row 0 is expected to be
		// season 1 and row 1 season 2, so the assertions below depend on the order in which the
		// server lists the sub-groups.
		assertTrue(until(() -> subGroups.getChildCount() == 2
				&& ((HorizontalListView) subGroups.getChildAt(1).findViewById(R.id.horizontal_list)).getChildCount() > 0
				&& ((HorizontalListView) subGroups.getChildAt(0).findViewById(R.id.horizontal_list)).getChildCount() > 0));
		SubGroupRowView season1 = (SubGroupRowView) subGroups.getChildAt(0);
		assertEquals("Kitchen Tales - Season 1", ((TextView) season1.findViewById(R.id.sub_menu_title)).getText().toString());
		assertEquals("[Kitchen Tales S1 E1 - Spices, Kitchen Tales S1 E2 - Rice]",
				OnDemandRun.titles((HorizontalListView) season1.findViewById(R.id.horizontal_list)).toString());
		assertEquals("[Kitchen Tales S2 E1 - Breads]",
				OnDemandRun.titles((HorizontalListView) subGroups.getChildAt(1).findViewById(R.id.horizontal_list)).toString());
	}
}
