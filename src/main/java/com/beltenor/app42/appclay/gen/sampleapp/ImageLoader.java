package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the UI thread, keeping a file cache on the device and the decoded
 * bitmaps in memory. The size given to the constructor is the smallest side wanted: images are
 * decoded at the largest power-of-two reduction that stays above it; zero or less keeps them whole.
 */
public class ImageLoader {
	/**
	 * Decoded bitmaps kept in memory are cleared once they pass this many bytes.
	 */
	private static final long MEMORY_LIMIT = 16L * 1024 * 1024;
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true));
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Set by the slider: its large images stay out of the memory cache and come from the file
	 * cache each time.
	 */
	public boolean fromGallery;

	private final File cacheDir;
	private final int requiredSize;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context, int requiredSize) {
		this.requiredSize = requiredSize;
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * Shows the image at url in the view once loaded; a null url leaves the view as it is. When
	 * the view is given another url meanwhile, the older image is not shown.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url == null ? "" : url);
		if (url == null) {
			return;
		}
		Bitmap cached = memoryCache.get(key(url));
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Blocking: from the memory cache, the file cache or the network; null when it can't be had.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memoryCache.get(key(url));
		if (bitmap != null) {
			return bitmap;
		}
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				download(url, file);
			}
			bitmap = decode(file);
		} catch (Exception e) {
			file.delete();
			return null;
		}
		if (bitmap != null && !fromGallery) {
			memoryCache.put(key(url), bitmap);
		}
		return bitmap;
	}

	/**
	 * Empties the memory cache when the bitmaps in it pass the memory limit.
	 */
	public void checkAndClearCache() {
		long size = 0;
		synchronized (memoryCache) {
			for (Bitmap bitmap : memoryCache.values()) {
				size += bitmap.getRowBytes() * bitmap.getHeight();
			}
			if (size > MEMORY_LIMIT) {
				memoryCache.clear();
			}
		}
	}

	private String key(String url) {
		return requiredSize + ":" + url;
	}

	private void download(String url, File file) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		InputStream in = connection.getInputStream();
		File part = new File(file.getPath() + ".part");
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
		part.renameTo(file);
	}

	private Bitmap decode(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int scale = 1;
		if (requiredSize > 0) {
			int width = bounds.outWidth, height = bounds.outHeight;
			while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
