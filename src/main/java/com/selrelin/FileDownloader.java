/*
 * Streams a URL into a .part file beside the target and updates a progress notification each time
 * the whole percent changes. The part is renamed to the target only after a complete read. Every
 * exit, whether it succeeds or fails, disconnects, deletes any leftover part and removes the
 * notification.
 */
package com.selrelin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into <external storage>/download/, showing its progress in a notification.
 */
public final class FileDownloader {
    private final Context context;
    private final String url;
    private final String fileName;
    private final String title;

    public FileDownloader(Context context, String url, String fileName, String title) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.title = title;
    }

    /**
     * Downloads to a temporary file and renames it when complete. The notification with the id
     * notifyId shows the progress and goes when the download ends. False if storage is missing or
     * the download fails.
     */
    @SuppressWarnings("deprecation")
    public boolean download(int notifyId) {
        // Without external storage there is no download and no notification.
        String root = StorageUtils.getExternalStoragePath();
        if (root == null) {
            return false;
        }
        File dir = new File(root, "download");
        File file = new File(dir, fileName);
        // Writes to a separate name, so a partial download never sits under the final file name.
        File part = new File(dir, fileName + ".part");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title == null || title.equals("") ? fileName : title)
                .setOngoing(true);
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length. Progress is then indeterminate at 0% and
            // the size is not checked.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int done = 0;
            int shown = -1;
            try {
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // The long multiply keeps done*100 from overflowing past about 21 MB. For
                    // example, 4096 of 16384 bytes gives 25.
                    int percent = total > 0 ? (int) (done * 100L / total) : 0;
                    // Notifies only when the percent changes, so there are at most 101 updates
                    // rather than one per buffer.
                    if (percent != shown) {
                        shown = percent;
                        builder.setProgress(100, percent, total <= 0).setContentText(percent + "%");
                        nm.notify(notifyId, builder.getNotification());
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A short read against a known length fails, for example 8000 of 10000 bytes.
            if (total > 0 && done != total) {
                return false;
            }
            // Removes an older copy first, because renameTo may fail when the target exists.
            file.delete();
            return part.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename the part no longer exists, so this only clears what a
            // failure left behind.
            part.delete();
            nm.cancel(notifyId);
        }
    }
}
