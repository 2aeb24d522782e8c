/*
 * Static typed getters and setters over one preferences file, fetched through the caller's Context
 * on every call. Writes go through commit, which saves synchronously before returning; its boolean
 * result is ignored.
 */
package com.evtatix.demo.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
	/**
	 * Every method opens this one name with MODE_PRIVATE, so keys from all callers share a single
	 * namespace. A key written as a String and later read with getInt hits the catch in that
	 * getter.
	 */
	private static final String PREFS_NAME = "wifi_in";
	
	/**
	 * When the stored value has another type, SharedPreferences throws ClassCastException, which
	 * is logged; the method then returns 0, not defValue. For example, getInt(ctx, k, 5) on a
	 * String entry gives 0. getLong and getBoolean fall back to 0 and false in the same way.
	 */
	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int result = 0;
		try {
			result = sp.getInt(key, defValue);
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static long getLong(Context context, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		long result = 0;
		try {
			result = sp.getLong(key, defValue);
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns "" when the key is absent. Unlike the numeric getters it has no catch, so a
	 * non-String value under the key throws to the caller.
	 */
	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean result = false;
		try {
			result = sp.getBoolean(key, defValue);
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void putLong(Context context, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
