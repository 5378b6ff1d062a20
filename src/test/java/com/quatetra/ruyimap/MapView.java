package com.quatetra.ruyimap;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every URL the map view is given, since no map page runs here (robolectric.properties). */
@Implements(WebView.class)
public class MapView extends ShadowWebView {
	final List<String> calls = new ArrayList<String>();

	@Implementation
	protected void loadUrl(String url) {
		calls.add(url);
		super.loadUrl(url);
	}
}
