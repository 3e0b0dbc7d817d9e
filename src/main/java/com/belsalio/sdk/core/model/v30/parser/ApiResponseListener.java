package com.belsalio.sdk.core.model.v30.parser;

/**
 * Result of an asynchronous parse; data is null when parsing failed.
 */
public interface ApiResponseListener<T> {
	/**
	 * data is null on any parse failure. From asynGetApiData this runs on the parsing thread.
	 */
	void onApiCompleted(T data);
}
