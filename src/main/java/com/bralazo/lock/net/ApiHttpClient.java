/*
 * request passes "get" and an empty body to execute, which builds the URL through appendQuery,
 * applies timeouts and headers, writes any body, checks the status and decodes the answer as
 * UTF-8.
 */
package com.bralazo.lock.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP for the app's API, on the calling thread: the device parameters go into the URL's
 * query, a JSON body (when there is one) goes out as the request body, and the answer's text comes
 * back. A failed connection or a status other than 2xx throws.
 */
public final class ApiHttpClient {

	/** GET url with the query string appended; returns the answer's body. */
	public static String request(Context context, String url, String query, String authorization)
			throws IOException {
		// An empty body keeps the request a GET.
		return execute(url, "", "get", query, authorization);
	}

	static String execute(String url, String body, String method, String params, String authorization)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(appendQuery(url, params)).openConnection();
		try {
			// 15 s to connect and 15 s between reads; either running out throws an IOException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// "post" in any case gives POST; every other method string, including "get" and null,
			// gives GET.
			conn.setRequestMethod("post".equalsIgnoreCase(method) ? "POST" : "GET");
			if (authorization != null && authorization.length() > 0) {
				conn.setRequestProperty("Authorization", authorization);
			}
			// A "get" that carries a JSON body (resetPassword) sends it too; HttpURLConnection then
			// makes the request a POST.
			if (body != null && body.length() > 0) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Example: 404 or 500 throws "HTTP 404 from <url>" with the URL before its query was
			// added.
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The whole answer is gathered before decoding, so a character split across reads
			// decodes whole.
			for (int n; (n = in.read(buf)) > 0; ) {
				data.write(buf, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** url + "?" or "&" + params; characters a URL cannot carry (spaces, quotes, non-ASCII) are %-encoded. */
	static String appendQuery(String url, String params) throws IOException {
		if (params == null || params.length() == 0) {
			return url;
		}
		String sep = url.endsWith("?") || url.endsWith("&") ? "" : url.indexOf('?') >= 0 ? "&" : "?";
		StringBuilder sb = new StringBuilder(url).append(sep);
		for (byte b : params.getBytes("UTF-8")) {
			int c = b & 0xff;
			// '%', '&' and '=' are left as they are, so params must already be a formed query; a
			// space becomes %20 and é, UTF-8 bytes C3 A9, becomes %C3%A9.
			if (c <= 0x20 || c >= 0x7f || c == '"' || c == '#' || c == '<' || c == '>' || c == '|') {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
