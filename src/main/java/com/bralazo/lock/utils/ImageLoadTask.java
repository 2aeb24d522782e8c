/*
 * Loads one image file for a request and posts the result to BitmapDisplayTask through the
 * ImageView's Activity. A successful load is cached by URL, while a failed load shows the default
 * drawable only when showDefault is set.
 */
package com.bralazo.lock.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralazo.lock.wifi.R;

final class ImageLoadTask implements Runnable{
	
	ImageLoadRequest holder;	
	final ImageLoader loader;
	ImageLoadTask(final ImageLoader loader, ImageLoadRequest holder)
	{
		this.loader = loader;
		this.holder = holder;
	}
	@Override
	public void run() {	
		//这里先检查当前imageview是否已经别别的异步复用了
		if (loader.isViewReused(holder)) {
			return;
		}
		Bitmap bitmap = ImageLoader.loadBitmapFromFile(holder.url);
		if (bitmap != null){	
			//加载成功，存入缓存
			loader.memoryCache.putBitmap(holder.url, bitmap);
			if(!loader.isViewReused(holder))
			{			
				BitmapDisplayTask task= new BitmapDisplayTask(loader,bitmap, holder);
				// The view's context must be an Activity, or this cast throws ClassCastException.
				Activity activity = (Activity)(holder.imageView.getContext());
				activity.runOnUiThread(task);
			}
		}
		else{
			//加载失败时显示默认图
			if(holder.showDefault == true)
			{
				Activity activity = (Activity)(holder.imageView.getContext());
				Resources res = activity.getResources();
				Bitmap defaultBitmap = BitmapFactory.decodeResource(res, R.drawable.tehui_moren);
				BitmapDisplayTask task= new BitmapDisplayTask(loader, defaultBitmap,holder);
				activity.runOnUiThread(task);
			}
		}
	}
}
