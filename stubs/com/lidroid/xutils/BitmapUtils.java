// Stand-in for the xUtils 2 library's BitmapUtils: shows an image from an http(s) URL, an
// "assets/..." path or a file path in an ImageView. Loading and decoding run on worker threads,
// the result is set on the main looper; decoded bitmaps are kept in a small memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final int TIMEOUT_MS = 15000;
	/**
	 * Holds at most 32 bitmaps whatever their size, and nothing goes to disk in this stub, unlike
	 * xUtils, which also keeps a disk cache.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context mContext;
	/** The uri each view waits for, so a late result for a reused view is dropped. */
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();
	private int mLoadingRes;
	private int mFailedRes;

	public BitmapUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		mLoadingRes = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		mFailedRes = resId;
		return this;
	}

	public void display(final ImageView view, final String uri) {
		mWanted.remove(view);
		if (TextUtils.isEmpty(uri)) {
			setResource(view, mFailedRes);
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		setResource(view, mLoadingRes);
		mWanted.put(view, uri);
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) CACHE.put(uri, bitmap);
						if (!uri.equals(mWanted.get(view))) return;
						mWanted.remove(view);
						if (bitmap != null) view.setImageBitmap(bitmap);
						else setResource(view, mFailedRes);
					}
				});
			}
		});
	}

	public void clearCache(String uri) {
		CACHE.remove(uri);
	}

	public void clearMemoryCache() {
		CACHE.evictAll();
	}

	private static void setResource(ImageView view, int resId) {
		if (resId != 0) view.setImageResource(resId);
	}

	/** Decodes the image, or returns null when it can't be read. */
	private Bitmap load(String uri) {
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				if (conn.getResponseCode() >= 300) return null;
				in = conn.getInputStream();
				return BitmapFactory.decodeStream(in);
			}
			if (uri.startsWith("assets/")) {
				in = mContext.getAssets().open(uri.substring("assets/".length()));
				return BitmapFactory.decodeStream(in);
			}
			return BitmapFactory.decodeFile(uri);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception ignored) {
			}
			if (conn != null) conn.disconnect();
		}
	}
}
