/*
 * Generic listener that receives either a typed result or an ApiError.
 */
package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiError;

public interface ResultListener<T> {
	void onError(ApiError error);
	void onResult(T result);
}
