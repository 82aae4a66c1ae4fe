/*
 * loadImage first shows whatever the memory map holds for a path. If nothing is there and
 * cacheOnly is false, it queues thumbnail on a pool of two threads. thumbnail reads a file cache
 * first, keyed by the path's hashCode; otherwise it decodes the image downsampled and stores the
 * result as PNG. The worker puts the bitmap into the synchronized map, then posts it to the main
 * looper. There it is shown only if the view's tag still equals the path.
 */
package com.renmelio.lazyloaderdemo.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.renmelio.lazyloaderdemo.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small thumbnails of local image files into ImageViews off the UI thread. Decoded
 * thumbnails stay in a memory cache and, as files, in FileManager.getSaveFilePath().
 */
public class ImageLoader {
	private static final int THUMB_SIZE = 120;
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Shows path's thumbnail in view; with cacheOnly, only one that is already in memory. */
	public void loadImage(final String path, final ImageView view, boolean cacheOnly) {
		view.setTag(path);
		Bitmap cached = memoryCache.get(path);
		// Setting null here also clears a recycled view's old picture when nothing is cached.
		view.setImageBitmap(cached);
		if (cached != null || cacheOnly)
			return;
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = thumbnail(path);
				if (bitmap == null)
					return;
				memoryCache.put(path, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (path.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap thumbnail(String path) {
		File cacheFile = new File(FileManager.getSaveFilePath(), String.valueOf(path.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
		if (bitmap != null)
			return bitmap;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		// Example: a 1000x600 image gives 1000 / 120 = 8, so inSampleSize 8; any image under 240
		// px on its longer side gives 1.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / THUMB_SIZE);
		bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null)
			return null;
		try {
			cacheFile.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(cacheFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void clearCache() {
		memoryCache.clear();
	}
}
