/*
 * Shows a bitmap from the named ImageCache at once when it is there; otherwise shows the
 * placeholder and starts an AsyncExecutor that downloads, decodes and caches the bitmap, then sets
 * it on the view on the main thread. Running executors are kept in pending so clear can cancel
 * them.
 */
package com.quatetra.ruyimap.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.quatetra.ruyimap.cachehandler.ImageCache;
import com.quatetra.ruyimap.cachehandler.ImageCacheFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Sets images from URLs on ImageViews, through the two-level image cache of the given name.
 */
public class ImageDownloader {
	private String cacheName;
	private ArrayList<AsyncExecutor<Bitmap>> pending = new ArrayList<AsyncExecutor<Bitmap>>();

	public ImageDownloader(Activity activity, String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * Shows the cached bitmap, or noImage while the bitmap is fetched and cached.
	 */
	public void download(final String url, final ImageView imageView, Drawable noImage) {
		// The two-level cache of this name must already exist, since get only returns one that
		// createTwoLevelCache made.
		final ImageCache cache = ImageCacheFactory.getInstance().get(cacheName);
		Bitmap cached = cache.getBitmap(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(noImage);

		final AsyncExecutor<Bitmap> executor = new AsyncExecutor<Bitmap>();
		executor.setCallable(new Callable<Bitmap>() {
			public Bitmap call() throws Exception {
				InputStream is = new URL(url).openStream();
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null)
						cache.addBitmap(url, bitmap);
					return bitmap;
				} finally {
					is.close();
				}
			}
		}).setCallback(new AsyncCallback<Bitmap>() {
			public void onResult(Bitmap result) {
				// An unreadable image either throws, landing in exceptionOccured, or decodes to
				// null and leaves the placeholder; both paths drop the executor from pending.
				pending.remove(executor);
				if (result != null)
					imageView.setImageBitmap(result);
			}

			public void exceptionOccured(Exception e) {
				pending.remove(executor);
				Log.w("ImageDownloader", url, e);
			}

			// A cancelled executor is already gone from pending, because clear empties the list.
			public void cancelled() {
			}
		});
		pending.add(executor);
		executor.start();
	}

	/**
	 * Drops the downloads still pending.
	 */
	public void clear() {
		for (AsyncExecutor<Bitmap> executor : pending)
			executor.cancel();
		pending.clear();
	}
}
