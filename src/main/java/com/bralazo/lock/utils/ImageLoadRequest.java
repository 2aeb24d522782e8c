/*
 * Bundles the URL, the target ImageView and the default-image flag for one load, and is passed
 * through ImageLoadTask to BitmapDisplayTask.
 */
package com.bralazo.lock.utils;

import android.widget.ImageView;

final class ImageLoadRequest {
	public String url;
	public ImageView imageView;
	public boolean showDefault;
	final ImageLoader loader;
	public ImageLoadRequest(final ImageLoader loader, String url, ImageView imageView, boolean showDefault) {
        this.loader = loader;
		this.url = url;
		this.imageView = imageView;
		this.showDefault = showDefault;
	}
}
