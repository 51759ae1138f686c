package com.solvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.quanoren.controller.FlixLaunchController;
import com.quanoren.utils.AppPreferenceManager;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.servicerequests.ServiceRequestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The rules F6-F8 rest on: the FECM token in hex, the 24 h / 48 h entitlement windows, the config re-parse on a new version. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandRulesTest {

	private HashMap<String, String> answer;

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void fecmTokenBytesBecomeUpperCaseHex() {
		// the decoded token's bytes, high nibble first, negative bytes without sign extension
		assertEquals("1FA0007F", new String(FlixApplicationUtility.getInstance().encodeHex(new byte[] { 0x1F, (byte) 0xA0, 0, 0x7F })));
	}

	private HashMap<String, String> subscribe(long stampAgoMs, boolean online) {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) screen.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) {
			shadowOf(cm).clearAllNetworks();
			shadowOf(cm).setActiveNetworkInfo(null);
		}
		AppPreferenceManager.getInstance().setFLIXLaunchTimeStamp(System.currentTimeMillis() - stampAgoMs);
		answer = null;
		FlixLaunchController.getInstance(screen).serviceSubscription(r -> answer = r);
		return answer;
	}

	@Test
	public void entitlementWindowsAre24HoursOnlineAnd48HoursOffline() {
		long hour = 3600000L;
		// online within 24 h: granted at once, without asking the server
		assertEquals("0", subscribe(23 * hour, true).get("returnVal"));
		// online after 24 h: the express login is asked first, so no answer yet
		assertNull(subscribe(25 * hour, true));
		// offline within 48 h: granted at once
		assertEquals("0", subscribe(30 * hour, false).get("returnVal"));
		// offline after 48 h: refused with the offline message
		HashMap<String, String> late = subscribe(49 * hour, false);
		assertEquals("0x3EB", late.get("errCode"));
		assertEquals("Offline mode", late.get("errTitle"));
	}

	private static String config(String version, String ip) {
		return "{\"version\":\"" + version + "\",\"config\":[{\"application\":\"Flix\",\"reportBackTimeOut\":\"30\",\"urls\":[{\"headendName\":\"FLIXLIVE\","
				+ "\"reportBackURL\":\"http://" + ip + "/cmdc/reportback\",\"cmdcs\":[{\"targetPlatform\":\"CD\",\"headendType\":\"OTT\",\"regionId\":\"1\","
				+ "\"ipAddress\":\"http://" + ip + "/cmdc/\",\"catId\":\"1\",\"rootClassificationKey\":\"VOD\",\"caSystemId\":\"2\"}]}]}]}";
	}

	@Test
	public void configIsParsedAgainOnlyForANewVersion() {
		FlixApplicationUtility.getInstance().setAppContext(OnDemandRun.app());
		FlixApplicationUtility.getInstance().setSelectedHeadEnd("FLIXLIVE");
		ServiceRequestUtil.getInstance().parseAndStoreIp(config("7", "a.example"));
		ServiceRequestUtil.getInstance().parseAndStoreIp(config("7", "b.example"));
		assertEquals("http://a.example/cmdc/", PreferenceManager.getString(OnDemandRun.app(), "cmdcip_ott", ""));
		ServiceRequestUtil.getInstance().parseAndStoreIp(config("8", "b.example"));
		assertEquals("http://b.example/cmdc/", PreferenceManager.getString(OnDemandRun.app(), "cmdcip_ott", ""));
		assertEquals("http://b.example/cmdc/reportback", PreferenceManager.getString(OnDemandRun.app(), "reportback_url", ""));
	}
}
