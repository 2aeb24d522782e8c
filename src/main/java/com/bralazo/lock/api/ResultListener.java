package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiResponse2;

/**
 * Receives the outcome of an API call: an error or a parsed result.
 */
public interface ResultListener<T> {
	void onError(ApiResponse2 error);
	void onResult(T result);
}
