/*
 * Declares a callback that receives one typed result when an API call completes.
 */
package com.belsalio.sdk.core.network.api;

public interface ApiResponseListener<T> {
	public void onApiCompleted(T t);
}
