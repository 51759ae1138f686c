/*
 * Starts the app through AppStarter.startMain with StubServer and StubBox running, then gathers
 * and checks what the main screen shows: the EUDID, the title, the section stored by displayView,
 * each drawer entry, the fragment in R.id.fragment_container, the home grid's tile texts and the
 * poster files the splash stored, with their sizes. The report is printed after the FrgHome check
 * but before the poster and count assertions, so a run that fails those still shows it, while a
 * missing FrgHome fails before printing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgHome;
import com.quanoren.fragments.NavDrawerItem;
import com.quanoren.utils.ReferenceWraper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppStarter;

/**
 * The start command (README): the app started as the launcher starts it, against the stand-ins;
 * prints what the main screen shows. Also job S1's test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Runs before each test so both servers are up when startMain runs the splash and the main
	 * screen.
	 */
	@Before
	public void startServer() {
		stubs.server.StubServer.start();
		stubs.box.StubBox.start();
	}

	/** What displayView gave setTitle (MainActivityHds keeps it for the hidden action bar). */
	static CharSequence section(MainActivityHds main) {
		// mTitle is private in MainActivityHds, so it is read by reflection; a missing field or
		// refused access becomes an AssertionError, which fails the test without making callers
		// handle checked exceptions.
		try {
			java.lang.reflect.Field f = MainActivityHds.class.getDeclaredField("mTitle");
			f.setAccessible(true);
			return (CharSequence) f.get(main);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void start() {
		MainActivityHds main = AppStarter.startMain();

		// May be null when no fragment was added; the report prints that case as "none".
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		ListAdapter entries = drawer.getAdapter();

		StringBuilder out = new StringBuilder("\n=== MainActivityHds ===\n");
		out.append("device (EUDID): ").append(com.ixtania.utils.AccessDrmClass.getEudid()).append('\n');
		out.append("title: ").append(main.getTitle()).append('\n');
		out.append("section: ").append(section(main)).append('\n');
		out.append("drawer:\n");
		for (int i = 0; i < entries.getCount(); i++) {
			out.append("  - ").append(((NavDrawerItem) entries.getItem(i)).getTitle()).append('\n');
		}
		out.append("fragment: ").append(shown == null ? "none" : shown.getClass().getSimpleName()).append('\n');
		// Checked before the grid is read, because shown.getView() below would throw on a null
		// fragment.
		assertTrue("the main screen shows FrgHome", shown instanceof FrgHome);
		GridView grid = (GridView) shown.getView().findViewById(R.id.grid);
		out.append("home grid:\n");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new tile for each position; only its
			// R.id.grid_image TextView is read.
			View tile = grid.getAdapter().getView(i, null, grid);
			out.append("  - ").append(((TextView) tile.findViewById(R.id.grid_image)).getText()).append('\n');
		}
		// Filled by the splash with file paths; File.length() gives 0 for a missing file, so the
		// loop below rejects paths whose file was never written.
		java.util.List<String> posters = ReferenceWraper.getRefrenceWraper(main).arralistImgPath;
		out.append("home posters (from the splash):\n");
		for (String path : posters) {
			out.append("  - ").append(path).append(" (").append(new File(path).length()).append(" bytes)\n");
		}
		System.out.println(out);
		assertFalse("the splash stored the homepage posters", posters.isEmpty());
		for (String path : posters) {
			assertTrue(path, new File(path).length() > 0);
		}

		// The exact counts tie the test to the present drawer and grid contents; changing either
		// list means updating them.
		assertEquals("Home", section(main));
		assertEquals(9, entries.getCount());
		assertEquals(4, grid.getAdapter().getCount());
		assertNotNull(main.getSupportActionBar());
	}
}
