/*
 * Lazily creates one process-wide Volley request queue and one image loader backed by a disk
 * cache, held in static fields. The Context argument is used only when an object is first created;
 * later calls return the stored instances.
 */
package com.selneno.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selneno.assets.disk.DiskImageCache;

public final class RequestManager {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;
	private static ImageLoader.ImageCache imageCache;
	private static int imageQuality = 100;
	private static Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;

	public static RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	public static ImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			// The loader needs the queue, so it is created first if missing.
			if(requestQueue == null) {
				getRequestQueue(context);
			}
			if(imageLoader == null) {
				if(imageCache == null) {
					imageCache = new DiskImageCache(context, "injustdictfood", imageFormat, imageQuality);
				}
				imageLoader = new ImageLoader(
					requestQueue, imageCache);
			}
		}
		return imageLoader;
	}

}
