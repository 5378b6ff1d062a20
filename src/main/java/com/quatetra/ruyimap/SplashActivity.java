package com.quatetra.ruyimap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows activity_splash for a moment, then returns RESULT_OK to MainActivity (request 13).
 */
public class SplashActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				setResult(RESULT_OK);
				finish();
			}
		}, 1500);
	}
}
