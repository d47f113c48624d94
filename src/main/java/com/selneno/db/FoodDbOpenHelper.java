/*
 * Opens or creates the same file as DatabaseHelper directly, with no open helper and so no version
 * hooks, and records its user_version; onTablesInitialized only logs path and version.
 */
package com.selneno.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selneno.assets.debug.DebugLog;

/**
 * Opens the database "fd" as it is, so that Splash can create its tables; version is its user_version.
 */
public final class FoodDbOpenHelper {
	public final SQLiteDatabase database;
	public final int version;

	public FoodDbOpenHelper(Context context) {
		database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
		// A freshly created file reads 0 here.
		version = database.getVersion();
	}

	public void onTablesInitialized() {
		DebugLog.log("tables of " + database.getPath() + " initialized at version " + version);
	}
}
