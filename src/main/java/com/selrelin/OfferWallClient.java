/*
 * Wraps HttpURLConnection for GET and form-POST calls to the offer wall, reads the whole body as
 * UTF-8 and throws on any status but 200. It also tracks device details. storeParam saves them as
 * pending, and loadPendingParams returns them as a query part until savePendingParams records the
 * same value as synced. The static context is set only by buildQueryParams or loadPendingParams,
 * so one of them must run before storeParam, savePendingParams or reportTaskDone.
 */
package com.selrelin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The SDK's HTTP calls to the offer wall, and the device details it keeps until connect.php has
 * them. Each call returns the answer's body; an answer other than 200 throws IOException.
 */
final class OfferWallClient {
    /** Preference that holds the device details connect.php last acknowledged. */
    private static final String syncedParamKey = "synced_params";

    /**
     * Always the application context, so holding it in a static field keeps no activity alive.
     */
    private static Context context;

    /** GET of url followed by the query. */
    static String request(String url, String query) throws IOException {
        return open(url + query, null);
    }

    /** POST of the query as a form. */
    static String send(String url, String query) throws IOException {
        // Unlike request, this sends the query in the body rather than in the URL.
        return open(url, query);
    }

    /** POST of data to url followed by the query. */
    static String sendWithData(String url, String query, String data) throws IOException {
        return open(url + query, data);
    }

    private static String open(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A null body means a plain GET, and no output stream is opened.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The status read here is the one the connection cached, so no second request is
                // made.
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1 and collects the whole body in memory.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and after the throw above, releasing the connection either way.
            conn.disconnect();
        }
    }

    /** The device details sent with an offer page: "<devInfoKey>=<JSON, URL-encoded>". */
    static String buildQueryParams(Context ctx) {
        context = ctx.getApplicationContext();
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("mem_total", String.valueOf(PrefUtils.getMemTotalMb()));
        info.put("params", PrefKeys.paramNames);
        // The map becomes JSON and is URL-encoded, so it travels as a single query value.
        return Params.devInfoKey + "=" + URLEncoder.encode(PrefUtils.toJson(info));
    }

    /** Keeps the device details until connect.php acknowledges them. */
    static void storeParam(String value) {
        PrefUtils.savePref(context, PrefKeys.pendingParamKey, value);
    }

    /** "<pendingParamKey>=<details>" while the stored details are not yet acknowledged, else "". */
    static String loadPendingParams(Context ctx) {
        context = ctx.getApplicationContext();
        String pending = PrefUtils.loadPref(context, PrefKeys.pendingParamKey);
        // For example, pending "b" with synced "a" gives "pending_params=b", while pending "a"
        // with synced "a" gives "".
        if (pending.equals("") || pending.equals(PrefUtils.loadPref(context, syncedParamKey))) {
            return "";
        }
        return PrefKeys.pendingParamKey + "=" + pending;
    }

    /** Records the details connect.php acknowledged. */
    static void savePendingParams(String value) {
        PrefUtils.savePref(context, syncedParamKey, value);
    }

    /** Tells the offer wall that the task of this package is done. */
    static void reportTaskDone(String packName) {
        try {
            // Failures are swallowed, and nothing here retries a lost report.
            send(ApiUrls.taskNotifyUrl, AdManager.getInstance(context).buildCommonParams() + "&pack_name=" + packName);
        } catch (Exception e) {
        }
    }
}
