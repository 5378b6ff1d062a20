/*
 * Checks the cache classes and the network helpers directly: a FileCache shared per name that
 * evicts by age, a two-level ImageCache that refills memory from disk, an AsyncExecutor reporting
 * all three outcomes, and an ImageDownloader run inside a launched MainActivity against the server
 * named by the ruyimap.web.server property.
 */
package com.quatetra.ruyimap;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.quatetra.ruyimap.cachehandler.FileCache;
import com.quatetra.ruyimap.cachehandler.FileCacheFactory;
import com.quatetra.ruyimap.cachehandler.ImageCache;
import com.quatetra.ruyimap.cachehandler.ImageCacheFactory;
import com.quatetra.ruyimap.network.AsyncCallback;
import com.quatetra.ruyimap.network.AsyncExecutor;
import com.quatetra.ruyimap.network.AsyncExecutorAware;
import com.quatetra.ruyimap.network.ImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The caches, the executor and the downloader that the place cards' images rest on. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	@Test
	public void aFileCacheIsOnePerNameAndKeepsToItsSize() throws IOException {
		FileCacheFactory.initialize(App.context());
		// A limit of 1 KB is 1024 bytes, so two 600-byte files cannot both stay.
		FileCache cache = FileCacheFactory.getInstance().create("sized", 1);
		assertSame(cache, FileCacheFactory.getInstance().create("sized", 1));

		cache.put("http://host/a.png", new ByteArrayInputStream(new byte[600]));
		// A timestamp near the epoch makes a.png the oldest whatever the clock's resolution.
		cache.get("http://host/a.png").getFile().setLastModified(1000);
		cache.put("http://host/b.png", os -> os.write(new byte[600]));
		// The second put brought the total to 1200 bytes, so trim deleted the older a.png and left
		// 600.
		assertNull(cache.get("http://host/a.png"));
		assertEquals(600, cache.get("http://host/b.png").getFile().length());

		FileCacheFactory.getInstance().clear("sized");
		assertNull(cache.get("http://host/b.png"));
	}

	@Test
	public void anImageCacheFallsBackToItsFileCache() throws IOException {
		FileCacheFactory.initialize(App.context());
		// The file cache must exist before the image cache, because createTwoLevelCache looks it
		// up by name once and keeps what it got.
		FileCacheFactory.getInstance().create("twolevel", 100);
		// Room for one bitmap in memory, so adding b evicts a.
		ImageCache cache = ImageCacheFactory.getInstance().createTwoLevelCache("twolevel", 1);
		cache.addBitmap("a", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		cache.addBitmap("b", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// a is no longer in memory and is decoded back from its PNG file.
		assertEquals(4, cache.getBitmap("a").getWidth());
		assertEquals(8, cache.getBitmap("b").getWidth());

		ImageCacheFactory.getInstance().clear("twolevel");
		// Clearing empties both levels, so there is no file left to decode.
		assertNull(cache.getBitmap("a"));
	}

	/**
	 * Cancels its own executor from inside call, so the value it returns is replaced by a cancel
	 * report.
	 */
	static class SelfCancelling implements Callable<String>, AsyncExecutorAware<String> {
		AsyncExecutor<String> executor;

		public void setAsyncExecutor(AsyncExecutor<String> executor) {
			this.executor = executor;
		}

		public String call() {
			executor.cancel();
			return "late";
		}
	}

	@Test
	public void anExecutorReportsResultErrorAndCancelOnTheMainThread() {
		List<String> got = new CopyOnWriteArrayList<String>();
		AsyncCallback<String> callback = new AsyncCallback<String>() {
			public void onResult(String result) {
				got.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
			}

			public void exceptionOccured(Exception e) {
				got.add("error " + e.getMessage());
			}

			public void cancelled() {
				got.add("cancelled");
			}
		};
		new AsyncExecutor<String>().setCallable(() -> "ok").setCallback(callback).start();
		new AsyncExecutor<String>().setCallable(() -> {
			throw new IOException("down");
		}).setCallback(callback).start();
		new AsyncExecutor<String>().setCallable(new SelfCancelling()).setCallback(callback).start();
		// The three threads finish in any order, so the check below ignores order.
		App.waitFor(() -> got.size() == 3);
		assertTrue(got.toString(), got.containsAll(List.of("ok on main", "error down", "cancelled")));
	}

	@Test
	public void theDownloaderCachesSkipsMissingImagesAndDropsWhatIsPending() {
		MainActivity main = App.launch();
		String images = System.getProperty("ruyimap.web.server") + "/RuyiMap/resources/landMark_img/";
		ImageDownloader downloader = new ImageDownloader(main, "main");
		ImageView first = new ImageView(main);
		downloader.download(images + "2/0.png", first, null);
		App.waitFor(() -> first.getDrawable() != null);
		ImageView again = new ImageView(main);
		// Served from the memory cache, so the view is set without waiting.
		downloader.download(images + "2/0.png", again, null);
		assertNotNull(again.getDrawable());

		ImageView missing = new ImageView(main);
		downloader.download(images + "99/0.png", missing, null);
		// Empty once the missing image's callback has run, on either the error or the null-result
		// path.
		App.waitFor(() -> ReflectionHelpers.<List<?>>getField(downloader, "pending").isEmpty());
		// No bitmap and a null placeholder leave the view without a drawable.
		assertNull(missing.getDrawable());

		ImageView dropped = new ImageView(main);
		downloader.download(images + "3/0.png", dropped, null);
		// The download thread keeps running after cancel and still caches the bitmap, but the
		// callback only reports a cancel, so the view stays empty.
		downloader.clear();
		App.waitFor(() -> ImageCacheFactory.getInstance().get("main").getBitmap(images + "3/0.png") != null);
		assertNull(dropped.getDrawable());
	}
}
