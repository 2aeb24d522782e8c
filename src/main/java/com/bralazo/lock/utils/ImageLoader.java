/*
 * Loads bitmaps into ImageViews. display first checks the BitmapLruCache and, on a miss or a
 * recycled bitmap, wraps the URL and view in an ImageLoadRequest run as an ImageLoadTask on a
 * three-thread pool. imageViews records the URL each view last asked for, and isViewReused
 * compares a request against it. Static helpers map a URL to a file under the SD card's bin_lock
 * directory, downloading it over HTTP when absent. They then decode that file into a bitmap,
 * either at full size or downsampled. getInstance hands out one shared instance.
 */
package com.bralazo.lock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	private Context context;
	/**
	 * display treats a bitmap found here as a miss if it has been recycled.
	 */
	BitmapLruCache memoryCache = new BitmapLruCache();
	/**
	 * Weak keys let an entry disappear once its view is garbage collected. The synchronized
	 * wrapper serializes concurrent put and get calls.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executor;

	private ImageLoader(Context context) {
		super();
		this.context = context;
		// At most three loads run at once, and later submissions wait in the pool's queue.
		executor = Executors.newFixedThreadPool(3);
	}

	public final Bitmap getBitmap(String url) {
		return memoryCache.getBitmap(url);
	}

	public final void clearCache() {
		memoryCache.clear();
	}
	
	/**
	 * Returns the largest power of two for which half the image still exceeds both requested
	 * sizes. For example, a 1000x800 image with a 200x200 request gives halves of 500 and 400. At
	 * 1, both exceed 200, so the value doubles to 2. At 2, 400/2 is not above 200, so the method
	 * returns 2.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Resolving the path may download the file first. The method returns null if there is no path
	 * or if decoding throws, because the exception is swallowed.
	 */
	public static Bitmap decodeSampledBitmap(String url, int reqWidth,
			int reqHeight) {
		String path = getCachedFilePath(url, false);
		Bitmap b = null;
		try {
			if (path != null && !path.trim().equals("")) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// read the image size first so the sample size can be computed
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// This must be reset after the bounds pass, or the second decode would again
				// return only sizes and no pixels.
				options.inJustDecodeBounds = false;
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);
				options.inPurgeable = true;
				options.inInputShareable = true;
				// RGB_565 stores two bytes per pixel with no alpha channel.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				b = BitmapFactory.decodeFile(path, options);
			}
		} catch (Exception ex) {

		}
		return b;
	}

	/**
	 * With mathViewTag set, nothing loads unless the view is non-null and its tag equals url. A
	 * null view or a null tag is only recorded in imageViews.
	 */
	public final void display(String url, ImageView imageView,
			boolean mathViewTag, boolean defaultShow) {
		// Recorded before any check, so isViewReused can compare requests against the
		// view's latest URL.
		imageViews.put(imageView, url);
		if (mathViewTag) {
			if (imageView != null && imageView.getTag() != null) {
				if (!imageView.getTag().equals(url)) {
					return;
				}
				Bitmap bitmap = memoryCache.getBitmap(url);
				if (bitmap == null || bitmap.isRecycled()) {
					submitLoad(url, imageView, defaultShow);
				} else {
					imageView.setImageBitmap(bitmap);
				}
			}
		} else {
			Bitmap bitmap = memoryCache.getBitmap(url);
			if (bitmap == null || bitmap.isRecycled()) {
				submitLoad(url, imageView, defaultShow);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Created on the first call. Context arguments passed later are ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public static String getCachedFilePath(String localfileUrl, boolean checkMD5) {
		String url = "";

		String fileUrl = localfileUrl;
		if (fileUrl == null) {
			url = "";
		} else {
			try {
				String fileName = "";
				if (fileUrl != null && fileUrl.length() != 0) {
					String sdcardPath = fileUrl;
					// A URL with no "." makes lastIndexOf return -1, so substring throws and the
					// outer catch leaves the result as "".
					int index = sdcardPath.lastIndexOf("/") + 1;
					fileName = sdcardPath.substring(index,
							sdcardPath.lastIndexOf("."));
				}
				String cachFilePath = "";
				String sdcardPath = AppHelper.getSdCardPath();

				if (sdcardPath != null && !sdcardPath.trim().equals("")) {
					cachFilePath = sdcardPath;
					cachFilePath = cachFilePath + "/bin_lock";
					File filePath = new File(cachFilePath);
					if (!filePath.exists()) {
						// The directory must exist before the entry file can be created by the
						// download.
						filePath.mkdirs();
					}

					cachFilePath = sdcardPath + "/bin_lock";
					File cachfile = new File(cachFilePath, fileName);
					// An existing file is reused as is, with no new download or check.
					if (!cachfile.exists()) {

						try {
							downloadFile(localfileUrl, cachfile, checkMD5,
									fileName);
							url = cachfile.getAbsolutePath();
						} catch (Exception ex) {
							// 下载错误...
						}

					} else {
						url = cachfile.getAbsolutePath();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * Decodes the cached file at full resolution as RGB_565. It returns null when no path is
	 * available or when decoding fails.
	 */
	public static Bitmap decodeBitmap(String fileUrl) {
		String path = getCachedFilePath(fileUrl, false);
		Bitmap b = null;
		if (path != null && !path.trim().equals("")) {
			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				b = BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Uses the same name mapping as getCachedFilePath but never downloads. It returns "" for a
	 * blank URL or an uncached file, though it still creates the directory.
	 */
	public static String getCachePath(String localfileUrl) {
		String url = "";

		String fileUrl = localfileUrl;
		if (fileUrl == null || fileUrl.trim().equals("")) {
			url = "";
		} else {
			String fileName = "";
			if (fileUrl != null && fileUrl.length() != 0) {
				String sdcardPath = fileUrl;
				int index = sdcardPath.lastIndexOf("/") + 1;
				fileName = sdcardPath.substring(index,
						sdcardPath.lastIndexOf("."));
			}
			String cachFilePath = "";
			String sdcardPath = AppHelper.getSdCardPath();

			if (sdcardPath != null && !sdcardPath.trim().equals("")) {
				cachFilePath = sdcardPath;
				cachFilePath = cachFilePath + "/bin_lock";
				File filePath = new File(cachFilePath);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}

				cachFilePath = sdcardPath + "/bin_lock";
				File cachfile = new File(cachFilePath, fileName);

				if (cachfile.exists()) {
					url = cachfile.getAbsolutePath();
				}
			}
		}

		return url;
	}

	/**
	 * Returns false without creating the file on any non-200 response. The MD5 check compares
	 * against the md5 argument, ignoring case.
	 */
	private static boolean downloadFile(String filepath, File destfile,
			boolean checkMD5, String md5) {
		boolean isSuccess = false;
		try {
			URL url = new URL(filepath);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setConnectTimeout(30 * 1000);
			c.setReadTimeout(30 * 1000);
			// Asking for the identity encoding keeps the byte count written comparable with the
			// reported content length.
			c.setRequestProperty("Accept-Encoding", "identity");

			int length = c.getContentLength();

			String fileName = "";
			if (filepath != null && filepath.length() != 0) {
				String sdcardPath = filepath;
				int index = sdcardPath.lastIndexOf("/") + 1;
				fileName = sdcardPath.substring(index,
						sdcardPath.lastIndexOf("."));
			}
			if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = c.getInputStream();

				FileOutputStream out = new FileOutputStream(destfile);
				int byteread = 0;
				byte[] buffer = new byte[4096];
				while ((byteread = in.read(buffer)) > 0) {
					out.write(buffer, 0, byteread);
					out.flush();
				}
				in.close();
				out.close();

				// A size that differs from the Content-Length deletes the file, for example a
				// download cut short.
				if (destfile.length() != length) {
					destfile.delete();
					isSuccess = false;
				} else {
					isSuccess = true;

					if (checkMD5) {
						if (md5 != null && !TextUtils.isEmpty(md5)) {
							String realMd5 = AppHelper.fileMd5(destfile);
							md5 = md5.toLowerCase();
							realMd5 = realMd5.toLowerCase();
							if (!md5.equals(realMd5)) {
								destfile.delete();
								isSuccess = false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the connection or the copy removes a partial file, so a later
			// getCachedFilePath call downloads again.
			if (destfile.exists()) {
				destfile.delete();
			}
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Decodes the cached file at full size from a stream. It returns null if the path is empty or
	 * decoding yields nothing.
	 */
	static Bitmap loadBitmapFromFile(String localFileUrl) {
		String path = getCachedFilePath(localFileUrl, false);

		if (path != null && !path.trim().equals("")) {
			try {
				Bitmap bitmap = BitmapFactory
						.decodeStream(new FileInputStream(path));
				if (bitmap != null) {

					return bitmap;
				} else {

					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	private void submitLoad(String url, ImageView view, boolean defaultShow) {
		final ImageLoadRequest request = new ImageLoadRequest(this, url, view,
				defaultShow);
		executor.submit(new ImageLoadTask(this, request));
	}

	/**
	 * Returns true when the view has no recorded URL, or when a later display call gave it a
	 * different one than this request's.
	 */
	final boolean isViewReused(ImageLoadRequest request) {
		String url = imageViews.get(request.imageView);
		return url == null || !url.equals(request.url) ? true : false;
	}

	private static ImageLoader instance;
}
