/*
 * Wraps ApiHttpClient.execute in a thread named "api-request" that is started and never kept, and
 * routes the outcome to a ResultCallback.
 */
package com.bralazo.lock.net;

import android.content.Context;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.callback.ResultCallback;
import com.bralazo.lock.utils.AppHelper;

/**
 * Runs one API call on its own worker thread and reports to the callback on that thread: an
 * answer whose code is 0 goes to onSuccess, any other code to onError (AppHelper.parseResult), and
 * a failed call to onException.
 */
public class HttpHelper {

	public void request(Context context, final String url, final String body, final String method,
			final String params, final String authorization, final ResultCallback callback) {
		// Each call starts a new thread. Requests are neither queued nor limited, and no handle is
		// kept that could cancel one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json;
				try {
					json = ApiHttpClient.execute(url, body, method, params, authorization);
				} catch (Exception e) {
					// Because callbacks run on the worker thread, a caller doing UI work must post
					// it to the main thread. Returning here means parseResult never sees a failed
					// call.
					callback.onException(e);
					return;
				}
				ApiError error = AppHelper.parseResult(json);
				if (error == null) {
					callback.onSuccess(json);
				} else {
					callback.onError(error);
				}
			}
		}, "api-request").start();
	}
}
