/*
 * Applies a decoded bitmap to the request's ImageView on the UI thread, checking again when it
 * runs that the view still belongs to this request. A null bitmap leaves the view unchanged.
 */
package com.bralazo.lock.utils;

import android.graphics.Bitmap;

final class BitmapDisplayTask implements Runnable{
	
	Bitmap bitmap;
	ImageLoadRequest holder;
	final ImageLoader loader;
	
	public BitmapDisplayTask(ImageLoader loader, Bitmap bitmap, ImageLoadRequest holder) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.holder = holder;
    }
	
	@Override
	public void run() {
		//这里检查一下imageview有没有被其他下载覆盖
		if (loader.isViewReused(holder)) {
            return;
        }
		if (bitmap != null) 
			holder.imageView.setImageBitmap(bitmap);
	}

}
