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

	public synchronized static void append2(String content) {
		String path = AppHelper.getSdCardPath();
		File pa_android = new File(path+"/android");
		try {
			if(!pa_android.exists()){
				pa_android.mkdirs();
			}
			File android_mk = new File(path+"/android/logg.bat");
			if (!android_mk.exists()) {
				android_mk.createNewFile();//不存在就创建
			}
			RandomAccessFile android_mk_random = new RandomAccessFile(android_mk,"rw");//先读写
			android_mk_random.seek(android_mk_random.length());
            android_mk_random.writeBytes(content);
            android_mk_random.close();	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
