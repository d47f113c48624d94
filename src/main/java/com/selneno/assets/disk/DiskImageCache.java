/*
 * Implements Volley's image cache on disk: bitmaps are compressed into a DiskLruCache directory
 * under the app cache dir and decoded back on lookup. Both directions use the decimal hashCode of
 * the caller's key as the entry name, with one stream per entry and a 10 MiB cap.
 */
package com.selneno.assets.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskImageCache implements ImageLoader.ImageCache {

	private static int bufferSize = 8 * 1024;
	private DiskLruCache diskCache;
	private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	private int quality = 70;

	public DiskImageCache(Context context, String uniqueName,
			Bitmap.CompressFormat compressFormat, int quality) {
		try {
			String cachePath = context.getCacheDir().getPath();
			// Cache version 1 and one value per entry; format and quality are only replaced when
			// opening succeeds.
			this.diskCache = DiskLruCache.open(new File(cachePath + File.separator + uniqueName), 1, 1, 10 * 1024 * 1024);
			this.format = compressFormat;
			this.quality = quality;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Bitmap getBitmap(String key) {
		DiskLruCache.Snapshot snapshot = null;
		InputStream inputStream;
		try {
			snapshot = diskCache.get(
					String.valueOf(key.hashCode()));
			if (snapshot == null) {
				return null;
			}
			inputStream = snapshot.getInputStream(0);
			if (inputStream != null) {
				final Bitmap mBitmap;

				InputStream in = new BufferedInputStream(inputStream, bufferSize);
				// Decoding finishes before the finally block closes the snapshot; data that cannot
				// be decoded yields null.
				mBitmap = BitmapFactory.decodeStream(in);
				return mBitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
		return null;
	}

	private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor)
			throws IOException {
		boolean result = false;
		OutputStream out = null;
		try {
			// compress returns false when encoding fails; the stream is closed in finally either
			// way.
			out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
			result = bitmap.compress(format, quality, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return result;
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		DiskLruCache.Editor editor = null;
		try {

			editor = diskCache.edit(
					String.valueOf(key.hashCode()));

			if (editor == null) {
				return;
			}

			// A failed compress aborts the edit so no partial entry is committed; an IOException
			// anywhere also aborts, and errors are swallowed.
			if (writeBitmap(bitmap, editor)) {

				diskCache.flush();
				editor.commit();

			} else {
				editor.abort();
			}
		} catch (final IOException e) {
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (final IOException ignored) {
			}
		}

	}

}
