package com.quanoren.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.NavDrawerItem;
import com.quanoren.utils.AppPreferenceManager;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the guide tests share: a started app with a logged-in subscriber, the drawer, waiting. */
final class GuideRun {

	static final String SUB_ID = "1000000001";

	private GuideRun() {
	}

	/** The app started from the launcher, with subscriber 1000000001 signed in on this device. */
	static MainActivityHds startMain() {
		AppPreferenceManager p = AppPreferenceManager.getInstance();
		p.setAgreedBoolean();
		p.setXPSLogineBoolean(true);
		p.setFNAME();
		p.setSubId(SUB_ID);
		p.setFriendlyName("Asha phone");
		com.quanoren.fragments.FrgRemRec.instance = null;
		MainActivityHds main = testsupport.AppStarter.startMain();
		// the start's set-up stores the genres (AppSetUpController); the guide reads them from there
		until(() -> main.db.getAllGenre().size() == 9);
		return main;
	}

	/** Taps the drawer item of that title. */
	static void openDrawerItem(MainActivityHds main, String title) {
		ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (title.equals(((NavDrawerItem) a.getItem(i)).getTitle())) {
				list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
				idle(300);
				return;
			}
		}
		throw new AssertionError("no drawer item " + title);
	}

	/** Runs the main looper (and its clock) for ms. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper with its clock and real network threads until the condition holds, at most 10 s. */
	static boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle(50);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idle(50);
		return condition.getAsBoolean();
	}

	/** The message of the alert dialog shown last, or null. */
	static String lastAlert() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing() ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
	}

	static ViewGroup group(View root, int id) {
		return (ViewGroup) root.findViewById(id);
	}
}
