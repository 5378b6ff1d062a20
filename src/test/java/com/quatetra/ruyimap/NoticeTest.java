/*
 * Robolectric tests of the notice dialogs MainActivity raises after App.launch: the not-Korea
 * notice, the GPS-off and no-network notices, and the exit prompt on the back key. Each test finds
 * a dialog by matching its content text against a string resource through shown, clicks its ok or
 * cancel button, then checks the dialog, the activity and, for the network notice, the process.
 * Tests that launch twice reset ShadowDialog in between.
 */
package com.quatetra.ruyimap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/** The notice dialogs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * Casts the view with the given id to TextView; a dialog without that id makes this throw,
	 * failing the test.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first dialog Robolectric recorded as shown that is still showing and whose
	 * ruyi_dl_content_tv text equals the string for contentId. Gives null when none matches, which
	 * tests assert to prove a notice stayed away.
	 */
	private static Dialog shown(int contentId) {
		String content = App.context().getString(contentId);
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (Dialog d : dialogs)
			if (d.isShowing() && text(d, R.id.ruyi_dl_content_tv).equals(content)) return d;
		return null;
	}

	@Test
	public void notKoreaNoticeStaysAwayAfterNotAnymore() {
		App.launch();
		Dialog notice = shown(R.string.not_korea);
		assertNotNull(notice);
		assertEquals(App.context().getString(R.string.notice), text(notice, R.id.ruyi_dl_title_tv));
		Button notAnymore = (Button) notice.findViewById(R.id.ruyi_dl_cancel_btn);
		assertEquals(App.context().getString(R.string.not_anymore), notAnymore.getText().toString());
		notAnymore.performClick();
		assertFalse(notice.isShowing());

		// Clears Robolectric's list of shown dialogs, so the search after the second launch sees
		// only that launch's dialogs.
		ShadowDialog.reset();
		App.launch();
		// The not-anymore click must be remembered across launches, so the second launch raises no
		// not-Korea notice.
		assertNull(shown(R.string.not_korea));
	}

	@Test
	public void okOnTheNotKoreaNoticeKeepsItForNextTime() {
		App.launch();
		// Ok closes the notice without the not-anymore choice. If the notice were missing, shown
		// would return null and this line would throw.
		shown(R.string.not_korea).findViewById(R.id.ruyi_dl_ok_btn).performClick();
		ShadowDialog.reset();
		App.launch();
		assertNotNull(shown(R.string.not_korea));
	}

	@Test
	public void gpsOffOffersTheLocationSettings() {
		LocationManager lm = (LocationManager) App.context().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is turned off before launch, so the gps notice appears at start.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = App.launch();
		Dialog gps = shown(R.string.gps);
		gps.findViewById(R.id.ruyi_dl_ok_btn).performClick();
		// Ok starts the system location settings screen, which Robolectric records as the next
		// started activity. The notice closes while main stays open.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		assertFalse(gps.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void noNetworkCanOnlyExit() {
		ConnectivityManager cm = (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile network is registered as disconnected before launch, so the network notice
		// appears.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		MainActivity main = App.launch();
		Dialog network = shown(R.string.network);
		// The notice has no cancel button, and a back key sent straight to the dialog leaves it
		// showing. Ok is the only way out.
		assertEquals(View.GONE, network.findViewById(R.id.ruyi_dl_cancel_btn).getVisibility());
		network.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(network.isShowing());
		network.findViewById(R.id.ruyi_dl_ok_btn).performClick();
		assertTrue(main.isFinishing());
		// Ok both finishes main and kills the app's own process, which ShadowProcess records by
		// pid.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeyOnThePlainMapAsksToExit() {
		MainActivity main = App.launch();
		// Back on the plain map right after launch raises the exit_app prompt. Cancel keeps main;
		// a second back followed by ok finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = shown(R.string.exit_app);
		assertNotNull(exit);
		exit.findViewById(R.id.ruyi_dl_cancel_btn).performClick();
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shown(R.string.exit_app).findViewById(R.id.ruyi_dl_ok_btn).performClick();
		assertTrue(main.isFinishing());
	}
}
