/*
 * Contract for a cache of bitmaps looked up by string id, filled from a file or from an already
 * decoded Bitmap.
 */
package com.quatetra.ruyimap.cachehandler;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageCache {
	public Bitmap getBitmap(String id);
	public void addBitmap(String id, File file);
	public void addBitmap(String id, Bitmap bitmap);
	public void clear();
}
