/*
 * Holds one Volley request queue and one image loader for the whole process, each created lazily
 * on first request, with the loader sending its fetches through that same queue. The static
 * instance is set in onCreate, so getInstance returns null until the application object has been
 * created.
 */
package com.android.Guidoo;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Application de Guidoo : une seule file Volley et un seul ImageLoader (cache mémoire) pour toute l'appli.
 */
public class AppController extends Application {

	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getVolleyRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getVolleyImageLoader() {
		if (mImageLoader == null) {
			// An LruCache without a sizeOf override counts entries, so at most 40 bitmaps stay in
			// memory, keyed by the string the ImageLoader passes.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
			mImageLoader = new ImageLoader(getVolleyRequestQueue(), new ImageLoader.ImageCache() {
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getVolleyRequestQueue().add(req);
	}
}
