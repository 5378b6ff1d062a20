/*
 * Looks up a bitmap in an in-memory LRU first, then decodes it from the file cache and keeps the
 * decoded copy in memory. Writes go to both levels; with no file cache only the memory level is
 * used.
 */
package com.quatetra.ruyimap.cachehandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps the last few bitmaps in memory over a FileCache, which may be missing.
 */
public class TwoLevelImageCache implements ImageCache {
	private LruCache<String, Bitmap> memory;
	private FileCache fileCache;

	public TwoLevelImageCache(int memorySize, FileCache fileCache) {
		// LruCache counts entries by default, so memorySize is a number of bitmaps; a size of 1
		// keeps only the last one put.
		this.memory = new LruCache<String, Bitmap>(memorySize);
		this.fileCache = fileCache;
	}

	@Override
	public Bitmap getBitmap(String id) {
		Bitmap bitmap = memory.get(id);
		if (bitmap != null || fileCache == null) return bitmap;
		FileEntry entry = fileCache.get(id);
		if (entry == null) return null;
		bitmap = BitmapFactory.decodeFile(entry.getFile().getAbsolutePath());
		if (bitmap != null)
			memory.put(id, bitmap);
		return bitmap;
	}

	@Override
	public void addBitmap(String id, File file) {
		// Drops any older bitmap for this id so the next get decodes the new file.
		memory.remove(id);
		if (fileCache == null) return;
		try {
			// false copies the file, so the caller keeps its own.
			fileCache.put(id, file, false);
		} catch (IOException e) {
			Log.w("TwoLevelImageCache", id, e);
		}
	}

	@Override
	public void addBitmap(String id, final Bitmap bitmap) {
		memory.put(id, bitmap);
		if (fileCache == null) return;
		try {
			fileCache.put(id, new ByteProvider() {
				public void writeTo(OutputStream os) throws IOException {
					// PNG is lossless, so the quality value has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				}
			});
		} catch (IOException e) {
			Log.w("TwoLevelImageCache", id, e);
		}
	}

	@Override
	public void clear() {
		memory.evictAll();
		if (fileCache != null)
			fileCache.clear();
	}
}
