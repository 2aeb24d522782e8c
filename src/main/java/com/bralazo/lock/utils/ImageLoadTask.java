package com.bralazo.lock.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralazo.lock.wifi.R;

final class ImageLoadTask implements Runnable{
	
	ImageLoadRequest holder;	
	final ImageLoader loader;
	ImageLoadTask(final ImageLoader loader, ImageLoadRequest h)
	{
		this.loader = loader;
		holder = h;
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
				Activity a = (Activity)(holder.imageView.getContext());
				a.runOnUiThread(task);
			}
		}
		else{
			//加载失败时显示默认图
			if(holder.showDefault == true)
			{
				Activity a = (Activity)(holder.imageView.getContext());
				Resources res = a.getResources();
				Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.tehui_moren);
				BitmapDisplayTask task= new BitmapDisplayTask(loader, bitmap2,holder);
				a.runOnUiThread(task);
			}
		}
	}
}
