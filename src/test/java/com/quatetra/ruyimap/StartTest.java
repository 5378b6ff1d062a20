/*
 * Robolectric tests of start-up. On a first run MainActivity starts GuideActivity, which shows
 * four images in turn on touches and then finishes; this is stored, so a later launch starts
 * nothing. A ko qualifier switches to the Korean images, and a cancelled SplashActivity result
 * starts no guide.
 */
package com.quatetra.ruyimap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quatetra.ruyimap.db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The splash, then the guide on the first run only. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static int shownImage(GuideActivity guide) {
		// The resource id the guide image's drawable was created from.
		return shadowOf(((ImageView) guide.findViewById(R.id.guide_iv)).getDrawable()).getCreatedFromResId();
	}

	private static void touch(GuideActivity guide) {
		// A single ACTION_DOWN on the image, the touch that advances the guide.
		guide.findViewById(R.id.guide_iv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void firstRunShowsTheFourGuidePagesOnceAndRecordsThem() {
		MainActivity main = App.launch();

		// On a first run, the next activity main starts is GuideActivity.
		Intent guideIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		int[] pages = { R.drawable.guide_cn_1, R.drawable.guide_cn_2, R.drawable.guide_cn_3, R.drawable.guide_cn_4 };
		// Each of the four images is shown before one touch, and the touch on the fourth finishes
		// the guide.
		for (int page : pages) {
			assertEquals(page, shownImage(guide));
			assertFalse(guide.isFinishing());
			touch(guide);
		}
		assertTrue(guide.isFinishing());

		DBAdapter dba = new DBAdapter(main).open();
		// readGuide is false once the guide has been shown, and a later launch starts nothing.
		assertFalse(dba.readGuide());
		dba.close();

		MainActivity again = App.launch();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "ko")
	public void aKoreanPhoneGetsTheKoreanGuide() {
		MainActivity main = App.launch();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(R.drawable.guide_ko_1, shownImage(guide));
		touch(guide);
		assertEquals(R.drawable.guide_ko_2, shownImage(guide));
	}

	@Test
	public void aSplashThatDidNotFinishWellShowsNoGuide() {
		// Main is built directly instead of through App.launch, so the splash result can be chosen
		// here. App.next returns the SplashActivity that main started for a result.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, App.launcherIntent()).setup().get();
		IntentForResult splash = App.next(main, SplashActivity.class, 13);
		// A cancelled splash result, with no data, leads main to start no guide.
		shadowOf(main).receiveResult(splash.intent, android.app.Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
