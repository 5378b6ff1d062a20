package com.quatetra.ruyimap.cachehandler;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Makes one FileCache per name, each in its own folder under the app's cache folder.
 */
public class FileCacheFactory {
	private static FileCacheFactory instance = new FileCacheFactory();
	private File cacheBaseDir;
	private HashMap<String, FileCache> cacheMap = new HashMap<String, FileCache>();

	public static void initialize(Context context) {
		instance.cacheBaseDir = context.getCacheDir();
	}

	public static FileCacheFactory getInstance() {
		return instance;
	}

	/**
	 * The same name gives the same cache. maxKbSize bounds the folder.
	 */
	public synchronized FileCache create(String cacheName, int maxKbSize) throws IOException {
		FileCache cache = cacheMap.get(cacheName);
		if (cache == null) {
			File dir = new File(cacheBaseDir, cacheName);
			if (!dir.isDirectory() && !dir.mkdirs())
				throw new IOException("cannot make " + dir);
			cache = new FileCacheImpl(dir, maxKbSize);
			cacheMap.put(cacheName, cache);
		}
		return cache;
	}

	public synchronized FileCache get(String cacheName) {
		return cacheMap.get(cacheName);
	}

	public synchronized void clear(String cacheName) {
		FileCache cache = cacheMap.get(cacheName);
		if (cache != null)
			cache.clear();
	}
}
