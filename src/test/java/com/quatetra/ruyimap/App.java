package com.quatetra.ruyimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Drives the app as a user and Android would: the launcher intent, taps, and the results that the
 * started activities hand back. The search server is the stand-in of stubs/, started by .ci/run.
 */
final class App {
	private App() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent launcherIntent() {
		return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
	}

	/** Starts the app from the launcher and lets the splash hand back RESULT_OK (request 13). */
	static MainActivity launch(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		IntentForResult splash = next(main, SplashActivity.class, 13);
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		handBack(main, s);
		return main;
	}

	static MainActivity launch() {
		return launch(launcherIntent());
	}

	/** The activity that `from` started last for a result, checked by class and request code. */
	static IntentForResult next(Activity from, Class<?> cls, int requestCode) {
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next;
	}

	/** Starts that activity as Android would. */
	static <T extends Activity> T open(Activity from, Class<T> cls, int requestCode) {
		return Robolectric.buildActivity(cls, next(from, cls, requestCode).intent).setup().get();
	}

	/** The activity closed itself: its result goes back to the one that started it. */
	static void handBack(Activity to, Activity closed) {
		assertTrue(closed.isFinishing());
		shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	/** Runs the main looper until the condition holds, while the network threads answer. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void location(double lon, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every URL, javascript: calls included, that the map view was given. */
	static List<String> mapCalls(Activity main) {
		return ((MapView) Shadow.extract(main.findViewById(R.id.main_map_view))).calls;
	}

	static void tapRow(ListView lv, int position) {
		View row = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(row, position, position);
	}

	static void tap(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}
}
