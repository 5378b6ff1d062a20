package com.quatetra.ruyimap.cachehandler;

import java.util.HashMap;

/**
 * Makes one ImageCache per name, over the FileCache of the same name.
 */
public class ImageCacheFactory {
	private static ImageCacheFactory instance = new ImageCacheFactory();
	private HashMap<String, ImageCache> cacheMap = new HashMap<String, ImageCache>();

	public static ImageCacheFactory getInstance() {
		return instance;
	}

	/**
	 * Keeps imageMemoryCacheSize bitmaps in memory. The same name gives the same cache.
	 */
	public synchronized ImageCache createTwoLevelCache(String cacheName, int imageMemoryCacheSize) {
		ImageCache cache = cacheMap.get(cacheName);
		if (cache == null) {
			cache = new TwoLevelImageCache(imageMemoryCacheSize, FileCacheFactory.getInstance().get(cacheName));
			cacheMap.put(cacheName, cache);
		}
		return cache;
	}

	public synchronized ImageCache get(String cacheName) {
		return cacheMap.get(cacheName);
	}

	public synchronized void clear(String cacheName) {
		ImageCache cache = cacheMap.get(cacheName);
		if (cache != null)
			cache.clear();
	}
}
