/*
 * Appends text to one log file under the storage root that AppHelper returns, creating the
 * "android" directory and the file on first use. The method is synchronized and static, so appends
 * from different threads of this process never interleave.
 */
package com.bralazo.lock.eventlog;

import com.bralazo.lock.utils.AppHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 事件日志写文件
 *
 */
public final class LogFileWriter {

	public synchronized static void append(String content) {
		String path = AppHelper.getSdCardPath();
		File androidDir = new File(path+"/android");
		try {
			if(!androidDir.exists()){
				androidDir.mkdirs();
			}
			File logFile = new File(path+"/android/logg.bat");
			if (!logFile.exists()) {
				logFile.createNewFile();//不存在就创建
			}
			RandomAccessFile logFileAccess = new RandomAccessFile(logFile,"rw");//先读写
			// Seeking to the current length makes each write an append instead of overwriting from
			// offset 0.
			logFileAccess.seek(logFileAccess.length());
            logFileAccess.writeBytes(content);
            logFileAccess.close();	
		} catch (IOException e) {
			// Errors are printed and dropped, so callers never see a failed write.
			e.printStackTrace();
		}
	}

}
