/*
 * One process-wide SQLiteOpenHelper for the database, rebuilt when asked for another version or
 * context, whose open methods hand each caller its own reference. Its hooks are empty, so a
 * version change only rewrites user_version.
 */
package com.selneno.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shared helper of the database "fd". Splash creates the tables and the sync moves the
 * version, so opening at another version changes no data. Each caller of getReadableDatabase or
 * getWritableDatabase holds its own reference: its close() leaves the other callers' open.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "fd";
	private static DatabaseHelper instance;
	private final Context context;
	private final int version;

	private DatabaseHelper(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
		this.context = context;
		this.version = version;
	}

	public static synchronized DatabaseHelper getInstance(Context context, int version) {
		// Compares against the application context, which the instance stores; a database at
		// user_version 3 opened through a helper built for 4 runs the empty onUpgrade(3, 4) and
		// then stores 4.
		if (instance == null || instance.version != version || instance.context != context.getApplicationContext()) {
			instance = new DatabaseHelper(context.getApplicationContext(), version);
		}
		return instance;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase database = super.getReadableDatabase();
		database.acquireReference();
		return database;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase database = super.getWritableDatabase();
		database.acquireReference();
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Overridden empty because SQLiteOpenHelper's default onDowngrade throws, which would make
	 * opening at an older version fail.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
