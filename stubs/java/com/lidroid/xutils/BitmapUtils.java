/*
 * Stand-in for xUtils 2's BitmapUtils (not served): loads an image from its URL off the main
 * thread (memory cache, then the disk cache folder, then the network), shows it in the view
 * (ImageView bitmap, else background) on the main thread and tells the callback.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each display call first checks the memory LruCache on the calling thread. Otherwise a pool
 * thread reads the disk file named by the URI's hashCode in hex, or downloads the image and writes
 * it there. The main looper then shows the result, fills the memory cache and tells the callback.
 */
public class BitmapUtils {

	private final Context context;
	private final File diskDir;
	private final BitmapGlobalConfig globalConfig;
	private final LruCache<String, Bitmap> memory;
	private final ExecutorService executor;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	/**
	 * diskCacheSize is never read, so the disk folder has no size limit here, unlike xUtils, whose
	 * disk cache is bounded by that size.
	 */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.context = context;
		File dir = new File(diskCachePath);
		this.diskDir = dir.isAbsolute() ? dir : new File(context.getCacheDir(), diskCachePath);
		this.globalConfig = BitmapGlobalConfig.getInstance(context, diskCachePath);
		this.memory = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		// Always three threads: the thread pool size set on the BitmapGlobalConfig is not read.
		this.executor = Executors.newFixedThreadPool(3);
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void clearMemoryCache() {
		memory.evictAll();
	}

	public void clearDiskCache() {
		File[] files = diskDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
			final BitmapLoadCallBack<T> callBack) {
		if (config != null && config.getLoadingDrawable() != null) {
			show(container, null, config.getLoadingDrawable());
		}
		Bitmap cached = globalConfig.memoryCacheEnabled() ? memory.get(uri) : null;
		if (cached != null) {
			show(container, cached, null);
			if (callBack != null) {
				callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			}
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
				Bitmap bitmap = null;
				try {
					File file = new File(diskDir, Integer.toHexString(uri.hashCode()));
					byte[] data = file.exists() ? readAll(new java.io.FileInputStream(file)) : null;
					if (data == null) {
						from = BitmapLoadFrom.URI;
						HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						data = readAll(conn.getInputStream());
						if (globalConfig.diskCacheEnabled() && (diskDir.isDirectory() || diskDir.mkdirs())) {
							FileOutputStream out = new FileOutputStream(file);
							out.write(data);
							out.close();
						}
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = bitmapConfig;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							if (globalConfig.memoryCacheEnabled()) {
								memory.put(uri, result);
							}
							show(container, result, null);
							if (callBack != null) {
								callBack.onLoadCompleted(container, uri, result, config, loadFrom);
							}
						} else {
							if (config != null && config.getLoadFailedDrawable() != null) {
								show(container, null, config.getLoadFailedDrawable());
							}
							if (callBack != null) {
								callBack.onLoadFailed(container, uri, config == null ? null : config.getLoadFailedDrawable());
							}
						}
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bitmap, android.graphics.drawable.Drawable drawable) {
		if (bitmap != null) {
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
