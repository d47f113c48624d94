/*
 * A Loader that runs no query: every start of loading redelivers the same cursor it was built
 * with.
 */
package com.selneno.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

/**
 * A loader for a cursor that was already queried: it hands that cursor (or null) to the callbacks.
 */
public final class PreparedCursorLoader extends Loader<Cursor> {
	private final Cursor cursor;

	public PreparedCursorLoader(Context context, Cursor cursor) {
		super(context);
		this.cursor = cursor;
	}

	@Override
	protected void onStartLoading() {
		// A null cursor is delivered as null.
		deliverResult(cursor);
	}
}
