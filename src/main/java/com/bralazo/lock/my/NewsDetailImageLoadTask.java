/*
 * Shows the news item's header image in two steps. In the background it checks whether ImageLoader
 * already has a cached file for the image URL. On the UI thread it then decodes, scales and shows
 * that image. Nothing is downloaded here, so without a cached file the image view is left
 * untouched.
 */
package com.bralazo.lock.my;

import android.os.AsyncTask;
import android.view.View;

import com.bralazo.lock.utils.ImageLoader;

final class NewsDetailImageLoadTask extends AsyncTask {

	final NewsDetailActivity activity;

	NewsDetailImageLoadTask(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
    protected final Object doInBackground(Object[] params) {
		String path = ImageLoader.getCachedFilePath(
				activity.newsBean.getImageUrl(), false);
		// A null path, or one that is only whitespace, counts as not cached.
		if (path == null || path.trim().equals("")) {
			return Boolean.valueOf(false);
		}
		return Boolean.valueOf(true);
    }
	
	@Override
    protected final void onPostExecute(Object result) {
		boolean exists = (Boolean) result;
		if (exists) {
			activity.image = ImageLoader.decodeBitmap(activity.newsBean.getImageUrl());
            if (activity.image != null) {
                // scaleBitmap can also yield null, in which case the view stays hidden as it was.
                activity.image = NewsDetailActivity.scaleBitmap(activity, activity.image);
                if (activity.image != null) {
                    activity.imageView.setVisibility(View.VISIBLE);
                    activity.imageView.setImageBitmap(activity.image);
                }
			}
		}
	}
	
}
