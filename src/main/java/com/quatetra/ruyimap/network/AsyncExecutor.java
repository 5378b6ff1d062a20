/*
 * Runs its Callable once on its own thread, then posts one report, a cancel, an error or the
 * result, to the callback on the main looper. setCallable and setCallback must both come before
 * start.
 */
package com.quatetra.ruyimap.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs a Callable on its own thread and reports to an AsyncCallback on the main thread.
 */
public class AsyncExecutor<T> extends Thread {
	private Callable<T> callable;
	private AsyncCallback<T> callback;
	private Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled = false;

	@SuppressWarnings("unchecked")
	public AsyncExecutor<T> setCallable(Callable<T> callable) {
		this.callable = callable;
		if (callable instanceof AsyncExecutorAware)
			((AsyncExecutorAware<T>) callable).setAsyncExecutor(this);
		return this;
	}

	public AsyncExecutor<T> setCallback(AsyncCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	public void cancel() {
		cancelled = true;
		// The interrupt only cuts short a callable that blocks interruptibly; otherwise call runs
		// to its end and its result is dropped.
		interrupt();
	}

	public void run() {
		T result = null;
		Exception error = null;
		try {
			result = callable.call();
		} catch (Exception e) {
			error = e;
		}
		final T r = result;
		final Exception e = error;
		handler.post(new Runnable() {
			public void run() {
				// Read on the main thread when the post runs, so a cancel any time before then
				// wins over a result or an error.
				if (cancelled)
					callback.cancelled();
				else if (e != null)
					callback.exceptionOccured(e);
				else
					callback.onResult(r);
			}
		});
	}
}
