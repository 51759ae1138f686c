/*
 * Checks paging in See all. The first catalogue row shows only the first page of its contents.
 * Opening See all puts a SeeAllCatalogueFragment into the details frame, and its grid ends up
 * holding the row's whole list. The item-count label under the grid must agree with that total.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.solvano.OnDemandRun;
import com.solvano.customcomponent.HorizontalListView;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** F3: See all of a row shows the row's first page; reaching its end adds the next page from the server. */
@RunWith(RobolectricTestRunner.class)
public class F3SeeAllPagingTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void seeAllAddsTheNextPage() {
		HomeScreen home = OnDemandRun.home();
		ListView rows = (ListView) OnDemandRun.catalogue(home).findViewById(R.id.two_way_scroll_view);
		// The first row's adapter is awaited as well as the row itself, because the count read
		// next would throw on a null adapter.
		assertTrue(until(() -> rows.getChildCount() > 0
				&& ((HorizontalListView) rows.getChildAt(0).findViewById(R.id.horizontal_list)).getAdapter() != null));
		// The row "New Releases" holds 6 contents; the server answers 4 a page.
		assertEquals(4, ((HorizontalListView) rows.getChildAt(0).findViewById(R.id.horizontal_list)).getAdapter().getCount());
		// The row's See all view is clicked directly to open the full list.
		rows.getChildAt(0).findViewById(R.id.see_all_view).performClick();
		assertTrue(until(() -> home.getFragmentManager().findFragmentById(R.id.details_frame) instanceof SeeAllCatalogueFragment));
		Fragment seeAll = home.getFragmentManager().findFragmentById(R.id.details_frame);
		GridView grid = (GridView) seeAll.getView().findViewById(R.id.see_all_details);
		// Six is the row's total, so reaching it means a second page of two was added after the
		// first page of four (4 + 2 = 6). The adapter's count is used because a GridView's
		// children are only the items currently laid out.
		assertTrue(until(() -> grid.getAdapter().getCount() == 6));
		List<String> shown = OnDemandRun.titles(grid);
		assertEquals("The River Town", shown.get(0));
		assertEquals(6, shown.size());
		// The label reports the grid's full total of 6, not the first page's 4.
		assertEquals("6 items", ((android.widget.TextView) seeAll.getView().findViewById(R.id.no_items)).getText().toString());
	}
}
