/*
 * Converts a dp length to pixels using the given display metrics.
 */
package com.quatetra.ruyimap.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class RuyiUtil {
	/**
	 * For example, 10 dp at density 2.0 gives 20.0 pixels.
	 */
	public static float dp2pixel(double dpValue, DisplayMetrics dm) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				(float) dpValue, dm);
	}
}
