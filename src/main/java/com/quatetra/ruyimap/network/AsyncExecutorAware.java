/*
 * Declares one setter through which an object receives an AsyncExecutor of type T.
 */
package com.quatetra.ruyimap.network;

public interface AsyncExecutorAware<T> {
	
	void setAsyncExecutor(AsyncExecutor<T> executor);

}
