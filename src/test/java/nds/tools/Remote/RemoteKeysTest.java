package nds.tools.Remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppStarter.idleUntil;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgFullRemote;
import com.quanoren.fragments.FrgGestureRemote;
import com.quanoren.fragments.FrgQuickRemote;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.box.StubBox;

/** R2-R4: the three remotes' buttons and swipes reach the box as VNC key events; the key map. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {

	// The keysyms of assets/KeyMapper.xml.
	private static final int KEY_0 = 0x30, KEY_1 = 0x31, PAUSE = 0xe014, PLAY = 0xe015, CH_UP = 0xe018,
			VOL_UP = 0xe01a, VOL_DOWN = 0xe01b, SELECT = 0xe01c;

	private RemoteRun run;

	@Before
	public void setUp() {
		stubs.server.StubServer.start();
		run = RemoteRun.start();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/** A channel logo of the quick remote: its number padded to four digits, and a who's-watching ping. */
	@Test
	public void r2_quickRemoteChannelLogoSendsThePaddedChannelNumber() {
		int pings = stubs.server.StubServer.data().whosWatchingCount("0101");
		Fragment remote = RemoteRun.openRemote(RemoteRun.startMain());
		ViewGroup rows = (ViewGroup) remote.getView().findViewById(R.id.datalayout);
		assertTrue("channel logos", idleUntil(() -> rows.findViewWithTag("101") != null));

		rows.findViewWithTag("101").performClick();

		assertTrue(idleUntil(() -> StubBox.keys().size() >= 4));
		assertEquals(Arrays.asList(KEY_0, KEY_1, KEY_0, KEY_1), StubBox.keys());
		assertTrue(idleUntil(() -> stubs.server.StubServer.data().whosWatchingCount("0101") == pings + 1));
	}

	/** The full remote: a digit button, the channel strip swiped up, the volume strip swiped down. */
	@Test
	public void r3_fullRemoteDigitAndSwipeStripsSendTheirKeys() {
		View remote = switchTo(R.id.btnFullRemote, FrgFullRemote.class);

		remote.findViewById(R.id.button29).performClick();
		assertTrue(idleUntil(() -> StubBox.keys().size() == 1));
		swipe(remote.findViewById(R.id.chbg), 0, -300);
		assertTrue(idleUntil(() -> StubBox.keys().size() == 2));
		swipe(remote.findViewById(R.id.volbg), 0, 300);
		assertTrue(idleUntil(() -> StubBox.keys().size() == 3));

		assertEquals(Arrays.asList(KEY_0, CH_UP, VOL_DOWN), StubBox.keys());
	}

	/** The gesture remote: swipe up and right, play/pause toggling, select. */
	@Test
	public void r4_gestureRemoteSwipesAndPlayPauseToggle() {
		View remote = switchTo(R.id.btnGestureRemote, FrgGestureRemote.class);
		View pad = remote.findViewById(R.id.btnslayout);
		View play = remote.findViewById(R.id.play);

		swipe(pad, 0, -300);
		assertTrue(idleUntil(() -> StubBox.keys().size() == 1));
		swipe(pad, 300, 0);
		assertTrue(idleUntil(() -> StubBox.keys().size() == 2));
		play.performClick();
		assertTrue(idleUntil(() -> StubBox.keys().size() == 3));
		play.performClick();
		assertTrue(idleUntil(() -> StubBox.keys().size() == 4));
		remote.findViewById(R.id.button4).performClick();
		assertTrue(idleUntil(() -> StubBox.keys().size() == 5));

		assertEquals(Arrays.asList(CH_UP, VOL_UP, PAUSE, PLAY, SELECT), StubBox.keys());
	}

	/** A box that stops answering: the key is not sent, VNC is closed and the user is told to check the connection. */
	@Test
	public void keyToABoxThatNoLongerAnswersClosesVncAndAsksToCheckTheConnection() {
		View remote = switchTo(R.id.btnFullRemote, FrgFullRemote.class);
		StubBox.setOnline(false);

		remote.findViewById(R.id.button4).performClick();

		assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Please Check your STB/Wi-Fi Connection".equals(
						String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		assertFalse(Utils.vncConnStatus);
		assertTrue(StubBox.keys().isEmpty());
	}

	/** Every key name the remotes send has its own keysym in KeyMapper.xml; an unknown name has none. */
	@Test
	public void everyRemoteKeyNameMapsToItsOwnKeysym() {
		List<String> names = Arrays.asList("KEY_0", "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5", "KEY_6", "KEY_7",
				"KEY_8", "KEY_9", "HOME", "TV", "FAV", "PLAN", "HELP", "POWER", "RED", "GREEN", "YELLOW", "BLUE",
				"SHOWCASE", "GUIDE", "ORGANIZER", "ACTIVE", "INFO", "MUTE", "REC", "BACK", "REW", "PAUSE", "PLAY",
				"FF", "STOP", "CH_+", "CH_-", "VOL_+", "VOL_-", "SELECT", "SELECT_UP", "SELECT_DOWN", "SELECT_LEFT",
				"SELECT_RIGHT");
		WiFiRemoteController controller = WiFiRemoteController.getInstance(RuntimeEnvironment.getApplication());
		Set<Integer> keysyms = new HashSet<Integer>();
		for (String name : names) {
			String code = controller.getParsedKeyCode(name);
			assertNotNull(name, code);
			assertTrue(name + " " + code, code.startsWith("0x"));
			keysyms.add(Integer.parseInt(code.substring(2), 16));
		}
		assertEquals(names.size(), keysyms.size());
		assertEquals(Integer.valueOf(0x35), Integer.valueOf(Integer.parseInt(controller.getParsedKeyCode("KEY_5").substring(2), 16)));
		assertNull(controller.getParsedKeyCode("KEY_X"));
	}

	/** The remote shown after the box is chosen from the drawer's Wi-Fi Remote, then its footer button. */
	private View switchTo(int footerButton, Class<?> remoteClass) {
		MainActivityHds main = RemoteRun.startMain();
		RemoteRun.openRemote(main).getView().findViewById(footerButton).performClick();
		assertTrue(remoteClass.getSimpleName(), idleUntil(() -> remoteClass.isInstance(RemoteRun.shown(main))));
		return RemoteRun.shown(main).getView();
	}

	/** A fling over the view: down, move, up within 20 ms, by (dx, dy) pixels from (150, 350). */
	private static void swipe(View view, float dx, float dy) {
		View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		float x = 150, y = 350;
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0);
		listener.onTouch(view, down);
		listener.onTouch(view, move);
		listener.onTouch(view, up);
	}
}
