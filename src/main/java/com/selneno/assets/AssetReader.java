/*
 * Reads a whole asset file as one UTF-8 string, closing the stream and rethrowing any failure
 * unchecked.
 */
package com.selneno.assets;

import android.content.Context;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class AssetReader {

	public static String readAsset(Context context, String filePath) {
		try (InputStream asset = context.getAssets().open(filePath)) {
			return IOUtils.toString(asset, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
