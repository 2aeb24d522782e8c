/*
 * Static helpers shared across the SDK: total memory, MD5 hex digests, JSON conversion of maps and
 * stored lists, and number and string formatting. All preference access goes through one private
 * SharedPreferences file named "preferences". There, loadPref returns "" for missing keys, and
 * task and app lists are stored as JSON arrays. These arrays are rebuilt with AppTask.fromJson and
 * AppRecord.fromJson. Most methods swallow parse or I/O errors and return a default.
 */
package com.selrelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preference, hashing and parsing helpers.
 */
public final class PrefUtils {

    /**
     * Reads the first line of /proc/meminfo and turns its kB figure into MB by integer division;
     * "MemTotal: 3906872 kB" gives 3815. Returns 0 when the file can't be read.
     */
    public static long getMemTotalMb() {
        long mTotal = 0;
        String path = "/proc/meminfo";
        try {
            BufferedReader br = new BufferedReader(new FileReader(path), 8192);
            // first line: "MemTotal:   <kB> kB"
            mTotal = Integer.valueOf(br.readLine().split("\\s+")[1]).intValue() / 1024;
            br.close();
        } catch (IOException e) {
        }
        return mTotal;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters; on any exception the preset fallback string is returned instead.
     */
    static String md5(String encodePstrring) {
        String deviceKey = "00000000000000000000000000000000";
        try {
            StringBuffer sb = new StringBuffer(encodePstrring);
            String sign_code_adv = sb.toString();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(sign_code_adv.getBytes());
            deviceKey = toHex(digest);
        } catch (Exception e) {
            // 加密异常 默认的key
        }
        return deviceKey;
    }

    static String toJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first: the inner loop runs twice,
     * reusing high for the low nibble on its second pass. Byte 0x3F yields '3' then 'f'.
     */
    private static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        for (byte element : buffer) {
            int high = (element >>> 4 & 0xf);
            int low;
            for (int i = 0; i < 2; i++) {
                if (high >= 0 && high <= 9) {
                    int charToHex = '0' + high;
                    sb.append((char) charToHex);
                } else {
                    int charToHex = 'a' + high - 10;
                    sb.append((char) charToHex);
                }
                low = element & 0xf;
                high = low;
            }
        }
        return sb.toString();
    }

    /**
     * commit writes synchronously, and its success result is ignored.
     */
    static void savePref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A file counts as valid only when PackageManager can parse it as a package archive; any parse
     * failure returns false.
     */
    static boolean isApkValid(Context context, String path) {
        boolean result = true;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            result = false;
        }
        return result;
    }

    static String loadPref(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE
        );
        return preferences.getString(key, "");
    }

    /**
     * Picks every fifth character counting back from the last one, so the result comes out
     * reversed. "abcdefghijk" (11 chars) sizes the array to (11+4)/5 = 3 and takes indexes 10, 5,
     * 0, giving "kfa"; an empty string gives "".
     */
    static String extractEveryFifth(String str) {
        char[] chars = str.toCharArray();
        char[] cs = new char[(chars.length + 4) / 5];
        for (int i = 0, j = chars.length - 1; j >= 0; j -= 5) {
            cs[i++] = chars[j];
        }
        str = new String(cs);
        return str;
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal and "万人", so "25300"
     * gives "2.5万人". A count of 10000 or less keeps the digits with "人". Non-numeric input returns
     * "".
     */
    public static String formatPeopleCount(String count) {
        String ret = "";
        try {
            int res = Integer.valueOf(count).intValue() - 10000;
            if (res > 0) {
                DecimalFormat df = new DecimalFormat("#.0");
                float x = Integer.valueOf(count).intValue() / 10000f;
                ret = df.format(x) + "万人";
            } else {
                ret = count + "人";
            }

        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Copies each top-level key with its value as a string. On malformed JSON it prints the error
     * and returns what was copied so far, possibly nothing, because the return in finally always
     * runs and also swallows any other exception.
     */
    static HashMap jsonToMap(String jsonString) {
        HashMap ret = new HashMap();
        try {
            JSONObject obj = new JSONObject(jsonString);
            Iterator keys = obj.keys();

            while (keys.hasNext()) {
                String key = keys.next().toString();
                ret.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    /**
     * A stored value that isn't a JSON array, including "" for a missing key, yields an empty
     * list; an error partway keeps the tasks parsed before it.
     */
    static LinkedList<AppTask> loadTaskList(Context mContext, String key) {
        LinkedList<AppTask> list = new LinkedList<AppTask>();
        String listStr = loadPref(mContext, key);
        try {
            JSONArray array = new JSONArray(listStr);
            for (int i = 0; i < array.length(); i++) {
                list.add(AppTask.fromJson(array.get(i).toString()));
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Like loadTaskList, but skips parsing blank values and prints parse errors.
     */
    static LinkedList<AppRecord> loadAppList(Context mContext, String key) {
        LinkedList<AppRecord> list = new LinkedList<AppRecord>();
        String listStr = loadPref(mContext, key);
        if (!listStr.trim().equals("")) {
            try {
                JSONArray array = new JSONArray(listStr);
                for (int i = 0; i < array.length(); i++) {
                    list.add(AppRecord.fromJson(array.get(i).toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
