/*
 * Loads images by URL into ImageViews. display() shows a cached Bitmap at once. Otherwise it shows
 * an optional placeholder and downloads on a shared pool of three threads. The decoded Bitmap is
 * then cached and posted to the main thread. The cache and the pool are static, so every instance
 * shares them, and the cache has no size limit or eviction.
 */
package com.rp.repai.dataload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：后台下载，内存缓存，主线程显示
 */
public class ImageLoader {
	/**
	 * The map is synchronized because pool threads put into it while the main thread reads from
	 * it.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * This handler posts to the main looper, so the posted runnable may set the view's bitmap.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/** size 与 flag 为显示尺寸与样式提示，这里不使用；defaultRes 不为 0 时先显示它 */
	public void DisplayImage(String url, Activity activity, ImageView imageView,
			int size, int defaultRes, boolean flag) {
		display(url, imageView, defaultRes);
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView,
			int size, int defaultRes, String flag) {
		display(url, imageView, defaultRes);
	}

	private void display(final String url, final ImageView imageView, int defaultRes) {
		// The tag records the URL this view wants now. It is set before the cache check, so a
		// slower download for an earlier URL is dropped when it finishes.
		imageView.setTag(url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		executorService.submit(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// If the stream cannot be decoded, nothing is cached and the view keeps its
					// placeholder.
					if (bitmap == null) {
						return;
					}
					memoryCache.put(url, bitmap);
					handler.post(new Runnable() {
						public void run() {
							// 列表复用的 ImageView 可能已换了图片地址
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// Failures are only logged. Since nothing was cached, the next display() for
					// the same URL downloads it again.
					e.printStackTrace();
				}
			}
		});
	}
}
