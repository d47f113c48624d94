/*
 * Opens the app's private database and runs substring searches over its food_tags table. The
 * connection and context are static, so constructing an instance opens the database that every
 * later static query uses. A projection map renames columns for callers.
 */
package in.zenmezo.dictionary;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.HashMap;

/**
 * Looks up food tags in the dictionary database, with columns mapped for
 * search suggestions.
 */
public final class DictionaryDatabase {
	private static SQLiteDatabase database;
	private static Context context;
	private static final HashMap<String, String> projectionMap;
	static {
		// Initialise the projection map
		projectionMap = new HashMap<String, String>();
		// Keys are the column names callers request and values are the SQL expressions used; with
		// a null column list the query builder selects every value in the map.
		projectionMap.put(BaseColumns._ID, "dict_id as _id");
		projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, "tag as suggest_text_1");
		projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_2, "category as suggest_text_2");
		projectionMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "dict_id as suggest_intent_data_id");
		projectionMap.put("tag", "tag");
		projectionMap.put("category", "category");
	}

	public DictionaryDatabase(Context con) {
		context = con.getApplicationContext();
		try {
			database = context.openOrCreateDatabase("fd", Context.MODE_PRIVATE, null);
		} catch (SQLiteException sqle) {
			Log.e("DictionaryDatabase", "fd Database open Error");
		}
	}

	public static Cursor queryByTag(String query, String[] columns) {
		String selection = "tag LIKE ?";
		// The term is wrapped in % wildcards, so a query of "ap" becomes "%ap%" and matches
		// "grape"; a % or _ in the term also acts as a wildcard.
		String[] selectionArgs = new String[] { "%" + query + "%" };
		return query(selection, selectionArgs, columns);
	}
	static Cursor query(String selection, String[] selectionArgs, String[] columns) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("food_tags");
		builder.setProjectionMap(projectionMap);
		Cursor cursor = builder.query(database, columns, selection,
				selectionArgs, null, null, null);
		// Callers get either null, for no cursor or no rows, or a cursor already moved to its
		// first row; an empty cursor is closed here.
		if (cursor == null) {
			return null;
		} else if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}
}
