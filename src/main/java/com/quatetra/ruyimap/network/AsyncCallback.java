/*
 * Declares three callbacks: a typed result, an exception, or cancellation.
 */
package com.quatetra.ruyimap.network;

public interface AsyncCallback<T> {

	void onResult(T result);

	void exceptionOccured(Exception e);

	void cancelled();

}
