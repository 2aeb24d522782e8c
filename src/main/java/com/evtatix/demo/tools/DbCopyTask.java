/*
 * Runnable started by AppUtils.copyDatabaseIfAbsent that copies the bundled database asset to the
 * target file on its own thread, so callers are not blocked.
 */
package com.evtatix.demo.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DbCopyTask implements Runnable {
	
	private final File targetFile;
	private final Context context;
	
	DbCopyTask(File targetFile, Context context) {
		this.targetFile = targetFile;
		this.context = context;
	}

	@Override
	public void run() {
		// FileOutputStream fails when the parent directory is missing, so it is created first.
		targetFile.getParentFile().mkdirs();
		InputStream is;
		try {
			is = context.getAssets().open("wifiin.db");
			OutputStream os = new FileOutputStream(targetFile);

			byte[] data = new byte[8192];
			int length = -1;
			// Copied in 8 KB chunks until read returns -1.
			while ((length = is.read(data, 0, data.length)) != -1) {
				os.write(data, 0, length);
			}
			os.close();
			is.close();
            DemoLogger.error(AppUtils.TAG, "copy数据库成功");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
