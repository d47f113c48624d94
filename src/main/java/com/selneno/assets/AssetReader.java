package com.selneno.assets;

import android.content.Context;

import org.apache.commons.io.IOUtils;

public final class AssetReader {

	public static String readAsset(Context context, String filePath) {
		try {
			return IOUtils.toString(context.getAssets().open(filePath), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
