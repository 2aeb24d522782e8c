package com.bralazo.lock.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class DianJoyProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		String readPermission = "com.bralazo.wifi.provider.read";
		this.setReadPermission(readPermission);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "key" }, 1);
		String bin = AppHelper.getEncryptedPref(getContext(), "bin");
		String userName = "";
		String password = "";
		if (bin != null && !bin.trim().equals("")) {
			HashMap<String, String> paramMap = DeviceInfo.parseQueryString(bin);
			if (paramMap.get("uid") != null && !paramMap.get("uid").trim().equals("")) {
				userName = paramMap.get("user_name").trim();
				password = paramMap.get("password").trim();
			}
		}
		String upString = userName + ":" + password;
		try {
			byte[] encodeBytes = AppHelper.decodeBytes(upString.getBytes(), "akquajskq97".getBytes());
			cursor.addRow(new String[] { new String(encodeBytes, "ISO-8859-1") });
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
