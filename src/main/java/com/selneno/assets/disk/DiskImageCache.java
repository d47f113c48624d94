package com.selneno.assets.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskImageCache implements ImageLoader.ImageCache {

	private static int bufferSize = 8 * 1024;
	private com.a.a.a diskCache;
	private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	private int quality = 70;

	public DiskImageCache(Context context, String uniqueName,
			Bitmap.CompressFormat compressFormat, int quality) {
		try {
			String cachePath = context.getCacheDir().getPath();
			this.diskCache = com.a.a.a.a(new File(cachePath + File.separator + uniqueName));
			this.format = compressFormat;
			this.quality = quality;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Bitmap getBitmap(String key) {
		com.a.a.a.c diskLruCache = null;
		InputStream inputStream;
		try {
			diskLruCache = diskCache.a(
					String.valueOf(key.hashCode()));
			if (diskLruCache == null) {
				return null;
			}
			inputStream = diskLruCache.a[0];
			if (inputStream != null) {
				final Bitmap mBitmap;

				InputStream in = new BufferedInputStream(inputStream, bufferSize);
				mBitmap = BitmapFactory.decodeStream(in);
				return mBitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (diskLruCache != null) {
				diskLruCache.close();
			}
		}
		return null;
	}

	private boolean writeBitmap(Bitmap bitmap, com.a.a.a.a_2 editor)
			throws IOException {
		boolean result = false;
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(editor.a(), bufferSize);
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
		com.a.a.a.a_2 editor = null;
		try {

			editor = diskCache.b(
					String.valueOf(key.hashCode()));

			if (editor == null) {
				return;
			}

			if (writeBitmap(bitmap, editor)) {

				diskCache.a();
				if(editor.c) {
					com.a.a.a.a(editor.this$0, editor, false);
					editor.this$0.c(editor.a_4.a_4);
				} else {
					com.a.a.a.a(editor.this$0, editor, true);
				}

				editor.d = true;

			} else {
				editor.b();
			}
		} catch (final IOException e) {
			try {
				if (editor != null) {
					editor.b();
				}
			} catch (final IOException ignored) {
			}
		}

	}

}
