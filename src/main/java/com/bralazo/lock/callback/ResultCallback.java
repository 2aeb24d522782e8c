/*
 * Contract between HttpHelper and the callers' adapters, such as ChangePasswordCallback, which
 * fold its three outcomes into a ResultListener's two.
 */
package com.bralazo.lock.callback;

import com.bralazo.lock.bean.ApiError;

/**
 * Outcome of one HTTP call made by HttpHelper: the answer's JSON when its code is 0, the error
 * answer otherwise, or the failure that stopped the call.
 */
public interface ResultCallback {
	void onError(ApiError error);
	void onSuccess(String json);
	void onException(Throwable e);
}
