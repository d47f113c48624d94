/*
 * Opens the app database for writing through DatabaseHelper and exposes it in the public database
 * field. It uses the version stored under "database_user_version" in default preferences, or 23
 * when unset.
 */
package in.zenmezo.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.selneno.assets.debug.DebugLog;
import com.selneno.db.DatabaseHelper;

public final class DatabaseHandler {
    public static Context appContext;
    private static int dbVersion;
    public SQLiteDatabase database = null;
    private SharedPreferences preferences;
    private DatabaseHelper helper;

    public DatabaseHandler(Context context) {
        // appContext and dbVersion are static, so each new handler replaces them with its own
        // context and stored version.
        DatabaseHandler.appContext = context;
        DebugLog.trace();
        DebugLog.logMethod();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(DatabaseHandler.appContext);
        DatabaseHandler.dbVersion = this.preferences.getInt("database_user_version", 23);
        this.helper = DatabaseHelper.getInstance(DatabaseHandler.appContext, DatabaseHandler.dbVersion);
        DebugLog.log("B4 1 SQLOPENHandler");
        // Opens the database for writing
        this.database = this.helper.getWritableDatabase();
    }

}
