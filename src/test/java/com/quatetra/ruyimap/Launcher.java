package com.quatetra.ruyimap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as Android would, from the launcher intent, lets the splash
 * and (on a first run) the guide come up in turn, and prints what the screen shows. Not a test:
 * the test command leaves it out; README: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		MainActivity main = App.launch();
		print(main.getWindow().getDecorView(), main.getClass().getSimpleName());
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) print(d.getWindow().getDecorView(), "dialog over it");
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null) {
			Activity top = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			print(top.getWindow().getDecorView(), "on top: " + top.getClass().getSimpleName());
		}
	}

	private static void print(View root, String title) {
		System.out.println("== " + title);
		walk(root, "");
	}

	private static void walk(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String line = v.getClass().getSimpleName();
		if (v.getId() > 0x7f000000) line += " " + v.getResources().getResourceEntryName(v.getId());
		if (v instanceof TextView) line += " \"" + ((TextView) v).getText() + "\"";
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
			if (res != 0) line += " [" + v.getResources().getResourceEntryName(res) + "]";
		}
		if (v.getId() > 0x7f000000 || v instanceof TextView) System.out.println(indent + line);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				walk(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
