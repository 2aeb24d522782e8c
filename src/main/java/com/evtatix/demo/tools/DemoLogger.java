/*
 * Static logging helpers for a fixed tag, plus writeToFile, which appends one timestamped line per
 * call to a file on external storage.
 */
package com.evtatix.demo.tools;

import android.os.Environment;

import com.evtatix.demo.common.util.NetUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志工具类
 */
public class DemoLogger {

    private static final String TAG = "Wifiin";

    /**
     * 是否开启调试
     */
    public static final boolean DEBUG = false;

    public static final int LOG_LEVEL = 0;
    /**
     * Resolved once when the class loads: the folder wifiin under external storage, with the
     * NetUtil prefix before demoData.txt.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/wifiin/" + NetUtil.getDataFilePrefix() + "demoData.txt";
    /**
     * Millisecond-precision pattern used by getTimestamp.
     */
    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");


    public static void verbose(String name, String content) {

    }


    public static void info(String name, String content) {

    }


    public static void warn(String name, String content) {

    }


    public static void debug(String name, String content) {

    }


    public static void error(String name, String content) {

    }

    /**
     * 获取当前时间字符串
     *
     * @return timestamp
     */
    public static String getTimestamp() {
        Calendar now = Calendar.getInstance();
        return DATE_FORMAT.format(now.getTime());
    }

    /**
     * log to file
     *
     * @param content log content
     */
    public static synchronized void writeToFile(String content) {
        // The method is synchronized on the class, so concurrent calls append whole lines one
        // after another. Any exception is printed and that line is dropped.
        try {
            File file = new File(LOG_FILE_PATH);
            boolean appendFlag = true;
            // FileWriter creates the file itself, so only the parent folders need creating.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            content = getTimestamp() + " " + content + "\n";
            FileWriter fileWriter = new FileWriter(LOG_FILE_PATH, appendFlag);
            fileWriter.write(content);
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
