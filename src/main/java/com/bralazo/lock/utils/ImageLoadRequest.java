package com.bralazo.lock.utils;

import android.widget.ImageView;

final class ImageLoadRequest {
	public String url;
	public ImageView imageView;
	public boolean showDefault;
	final ImageLoader loader;
	public ImageLoadRequest(final ImageLoader loader, String u, ImageView i, boolean showDefault) {
        this.loader = loader;
		url = u;
		imageView = i;
		this.showDefault = showDefault;
	}
}
