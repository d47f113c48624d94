/*
 * Sits in androidx.appcompat.widget to reach ActivityChooserModel; current returns the intent held
 * for ShareActionProvider's default history file.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;

/** Reads the intent that the app last handed to its ShareActionProvider. */
public final class ShareIntents {
	private ShareIntents() {
	}

	public static Intent current(Context context) {
		return ActivityChooserModel.get(context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
	}
}
