/*
 * Checks that the catalogue screen follows the server's catalogue. The drawer menu must hold three
 * entries. The first menu's rows list must show exactly two rows, titled New Releases and Comedy,
 * and the first of them must start with two known titles. The rows and each row's posters fill
 * after the screen opens, so the test waits on both before reading any child.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.OnDemandRun;
import com.solvano.customcomponent.CatalogRowView;
import com.solvano.customcomponent.HorizontalListView;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** F2: the catalogue's menu and the rows of the first menu, filled from the server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class F2CatalogueTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void menuAndRowsComeFromTheServer() {
		HomeScreen home = OnDemandRun.home();
		View root = OnDemandRun.catalogue(home);
		ListView menu = (ListView) root.findViewById(R.id.menulist);
		// The menu count is read at once, unlike the rows below, which are awaited.
		assertEquals(3, menu.getAdapter().getCount());
		ListView rows = (ListView) root.findViewById(R.id.two_way_scroll_view);
		// Both the row count and the first row's poster count are awaited. getChildAt(0) is null
		// before layout, which would break the cast below. titles() of an empty row would make
		// get(0) throw.
		assertTrue(until(() -> rows.getChildCount() == 2
				&& ((HorizontalListView) rows.getChildAt(0).findViewById(R.id.horizontal_list)).getChildCount() > 0));
		CatalogRowView first = (CatalogRowView) rows.getChildAt(0);
		assertEquals("New Releases", ((TextView) first.findViewById(R.id.sub_menu_title)).getText().toString());
		assertEquals("Comedy", ((TextView) rows.getChildAt(1).findViewById(R.id.sub_menu_title)).getText().toString());
		List<String> shown = OnDemandRun.titles((HorizontalListView) first.findViewById(R.id.horizontal_list));
		assertEquals("The River Town", shown.get(0));
		assertEquals("Monsoon Letters", shown.get(1));
	}
}
