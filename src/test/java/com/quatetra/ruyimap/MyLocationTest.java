/*
 * Checks how MainActivity turns location and sensor readings into javascript: calls on the map
 * view, how the my-location buttons switch following the position on and off, and that the sensor
 * listeners are held only while the activity is started. Sensors are added to the SensorManager
 * before the activity starts, so it finds them when it registers.
 */
package com.quatetra.ruyimap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.List;

/** The position and heading on the map, and the my-location buttons. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

	/**
	 * The last recorded call with that prefix, or null if there is none.
	 */
	private static String last(List<String> calls, String prefix) {
		String found = null;
		for (String c : calls)
			if (c.startsWith(prefix)) found = c;
		return found;
	}

	@Test
	public void positionHeadingAndTheButtons() {
		SensorManager sm = (SensorManager) App.context().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sm).addSensor(acc);
		shadowOf(sm).addSensor(mag);
		MainActivity main = App.launch();

		App.location(126.9856, 37.5625);
		// With no sensor reading yet, the heading argument is 0.
		assertEquals("javascript:myLocation(126.9856, 37.5625, 0)", last(App.mapCalls(main), "javascript:myLocation"));

		// Pointing east: gravity down the z axis, the magnetic field along -x.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0, 0, 9.8f }).build());
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[] { -30, 0, -40 }).build());
		// Once both readings are in, the heading becomes 90.
		assertEquals("javascript:myLocation(126.9856, 37.5625, 90)", last(App.mapCalls(main), "javascript:myLocation"));

		View off = main.findViewById(R.id.main_my_loc_off_btn), on = main.findViewById(R.id.main_my_loc_on_btn);
		// The position is not shown on the map until the off button is tapped.
		assertNull(last(App.mapCalls(main), "javascript:showMyLoc"));
		off.performClick();
		assertEquals("javascript:showMyLoc('126.9856', '37.5625')", last(App.mapCalls(main), "javascript:showMyLoc"));
		assertEquals(View.GONE, off.getVisibility());
		assertEquals(View.VISIBLE, on.getVisibility());

		// While it is on, a step of a few metres moves the map there.
		App.location(126.9857, 37.5625);
		assertEquals("javascript:showMyLoc('126.9857', '37.5625')", last(App.mapCalls(main), "javascript:showMyLoc"));
		// A jump is taken only once five more readings agree with it.
		for (int i = 0; i < 5; i++) {
			App.location(126.9900, 37.5625);
			// Each of these five readings leaves the shown position where it was.
			assertEquals("javascript:showMyLoc('126.9857', '37.5625')", last(App.mapCalls(main), "javascript:showMyLoc"));
		}
		App.location(126.9900, 37.5625);
		// Java prints the double 126.9900 as 126.99, dropping the trailing zeros.
		assertEquals("javascript:showMyLoc('126.99', '37.5625')", last(App.mapCalls(main), "javascript:showMyLoc"));

		// Tapping on stops following and swaps the buttons back.
		on.performClick();
		assertEquals(View.VISIBLE, off.getVisibility());
		assertEquals(View.GONE, on.getVisibility());
	}

	@Test
	public void theSensorsStopWhileTheScreenIsAwayAndComeBackWithIt() {
		SensorManager sm = (SensorManager) App.context().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Built without App.launch, so no splash result is handed back; only the sensor
		// registration matters here.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, App.launcherIntent()).setup();
		assertTrue(shadowOf(sm).hasListener(controller.get()));
		controller.pause().stop();
		// Pausing and stopping unregisters the activity.
		assertFalse(shadowOf(sm).hasListener(controller.get()));
		controller.start();
		// start alone, without resume, registers it again.
		assertTrue(shadowOf(sm).hasListener(controller.get()));
	}
}
