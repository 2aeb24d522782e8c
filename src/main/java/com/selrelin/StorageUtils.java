/*
 * Finds the external storage root, and reads or writes Properties files in its "Android" folder,
 * creating the folder if missing. Loading never fails to the caller, since any error yields an
 * empty Properties. Saving stamps a LastSaveTime entry and swallows write errors.
 */
package com.selrelin;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Storage helpers.
 */
final class StorageUtils {

    static String getExternalStoragePath() {
        boolean sdCardExist =
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        // Returns null when storage is not mounted.
        return sdCardExist ? Environment.getExternalStorageDirectory().toString() : null;
    }

    static Properties loadProperties(String name) {
        FileInputStream openStream = null;
        Properties properties = null;
        String sysErrorInfoPath = getExternalStoragePath();
        try {
            File path = new File(sysErrorInfoPath + "/Android");
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(sysErrorInfoPath + "/Android", name);
            // A missing file throws here and falls to the catch, so the caller gets an empty set
            // rather than null.
            openStream = new FileInputStream(file);
            properties = new Properties();
            properties.load(openStream);
        } catch (Exception e) {
            // A file that opened but failed to parse also yields a fresh empty set, dropping any
            // entries read before the error.
            properties = new Properties();
        } finally {
            if (openStream != null) {
                try {
                    openStream.close();
                } catch (IOException e) {
                }
            }
        }
        return properties;
    }

    static void saveProperties(Properties properties, String name) {
        FileOutputStream fstream = null;
        // LastSaveTime is the current epoch milliseconds as text, put into the caller's own
        // Properties object, so the caller sees the added key too.
        String saveTime = String.valueOf(System.currentTimeMillis());
        String sysErrorInfoPath = StorageUtils.getExternalStoragePath();
        properties.put("LastSaveTime", saveTime);
        try {
            File path = new File(sysErrorInfoPath + "/Android");
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(sysErrorInfoPath + "/Android", name);
            fstream = new FileOutputStream(file);
            // Properties.save is the deprecated form of store; it writes no comment line and
            // ignores I/O errors itself.
            properties.save(fstream, null);
        } catch (Exception e) {
        } finally {
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
