/*
 * Startup screen that locks its orientation, makes sure the local food tables exist, and then
 * syncs them with a server before opening the main dictionary screen. Control runs through chained
 * Volley callbacks: a version query, then, only if the server's data version is newer than the
 * stored one, an update request whose rows are inserted and whose version is recorded. Every
 * outcome either opens the main screen and finishes, or leaves an error message and finishes on
 * the next tap. The callbacks share the handler, preferences, views and the two version fields,
 * and one error listener shape serves both requests.
 */
package in.zenmezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selneno.assets.debug.DebugLog;
import com.selneno.db.FoodDbOpenHelper;
import com.selneno.net.GsonRequest;
import com.selneno.net.RequestManager;

import in.zenmezo.database.DatabaseHandler;
import in.zenmezo.dictionary.FoodDictionaryMain;
import in.zenmezo.dictionary.R;
import in.zenmezo.model.ApiStatus;
import in.zenmezo.model.ApiCategory;
import in.zenmezo.model.ApiItem;
import in.zenmezo.model.Relation;
import in.zenmezo.model.SyncResponse;
import in.zenmezo.model.Tag;

import java.lang.ref.WeakReference;

@SuppressLint({ "ClickableViewAccessibility" })
public class Splash extends Activity {

    Handler handler = null;
    // Starts as the table-creation threshold compared with the helper's version, then is
    // overwritten with the stored synced version (default 23) and sent as the update base.
    int dbCurVersion = 23;
    // Written by the version callback and read by the nested update callback as the revision to
    // record.
    int dbNewVersion;
    SharedPreferences prefs;
    TextView messageView;
    View layoutView;
    // Posted 3000 ms after start; removed when an error is shown, when an update starts, on a 404,
    // and in onDestroy.
    Runnable timeoutRunnable = null;
    // When true, the update result dialog is not shown.
    boolean skipDbDialog = false;
    // Checked before building the dialog so it is only shown while this activity exists and is not
    // finishing.
    WeakReference<Splash> activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenOrientation;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int orientation = getResources().getConfiguration().orientation;
        // Maps the current configuration orientation and display rotation to a fixed orientation,
        // so the splash stays as it opened. Example: landscape at ROTATION_270 gives
        // REVERSE_LANDSCAPE, portrait at ROTATION_180 gives REVERSE_PORTRAIT; an undefined
        // orientation falls back to landscape.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                else {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                else {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
            }
            break;
            default:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        // Lock the screen to the current orientation
        setRequestedOrientation(screenOrientation);

        DebugLog.init();
        DebugLog.trace();
        setContentView(R.layout.splash);
        activityRef = new WeakReference<Splash>(this);
        handler = new Handler();
        // Default preferences hold database_user_version, which is read below, and the app_ver and
        // clear_web_cache entries written by the callbacks.
        prefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        // The delayed task is queued before any view or database work, so its 3000 ms count starts
        // at launch.
        handler.postDelayed(timeoutRunnable, 3000);
        layoutView = findViewById(R.id.splash_layout);
        messageView = (TextView) findViewById(R.id.splash_msg);
        // Status text moves from init_db to check_updates once table setup is done, then to
        // receive_updates or all_is_well.
        messageView.setText(R.string.init_db);

        // Tables are created only when the helper's version field is at most 23, the initial
        // dbCurVersion; above that this block is skipped.
        FoodDbOpenHelper fdDbOpenHelper = new FoodDbOpenHelper(this);
        DebugLog.trace();
        if (fdDbOpenHelper.version <= dbCurVersion) {
            DebugLog.trace();
            try {
                // CREATE TABLE IF NOT EXISTS makes repeat runs harmless, and the ON CONFLICT
                // REPLACE primary keys let the sync inserts below overwrite a row with the same
                // _id instead of failing.
                fdDbOpenHelper.database.execSQL(
                        "CREATE TABLE IF NOT EXISTS food_cat (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, "
                                + "cat_name TEXT, img_url TEXT, cat_slug TEXT);");
                fdDbOpenHelper.database.execSQL(
                        "CREATE TABLE IF NOT EXISTS food_item (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, "
                                + "item_name TEXT, slug TEXT, img_url TEXT);");
                fdDbOpenHelper.database.execSQL(
                        "CREATE TABLE IF NOT EXISTS food_tags (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, "
                                + "tag text, category text, dict_id integer);");
                fdDbOpenHelper.database.execSQL(
                        "CREATE TABLE IF NOT EXISTS options_menu (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, "
                                + "item_name TEXT, slug TEXT, img_url TEXT);");
                fdDbOpenHelper.database
                        .execSQL("CREATE TABLE IF NOT EXISTS relations (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, "
                                + "dict_id integer, cat_id integer);");
            } catch (Exception e) {
                // A failure is only logged: onTablesInitialized still runs and startup continues
                // with whatever tables exist.
                DebugLog.log(e);
            }
            DebugLog.log("init Tables OK");
            fdDbOpenHelper.onTablesInitialized();
        }
        // The helper's connection is closed before any network work; the update callback writes
        // through a separate DatabaseHandler.
        fdDbOpenHelper.database.close();
        DebugLog.trace();
        messageView.setText(R.string.check_updates);

        // Synchronize database
        dbCurVersion = prefs.getInt("database_user_version", 23);

        // From here dbCurVersion is the last recorded synced version, or 23 when none was stored;
        // both requests share the process-wide Volley queue.
        RequestQueue queue = RequestManager.getRequestQueue(this);
        DebugLog.trace();
        String urlDbVersion = "http://d.recipes.example/get-fd-ver?ver=31";
        // Volley runs these callbacks on the main thread, so they can touch views directly; the
        // response is parsed into ApiStatus.
        GsonRequest<ApiStatus> dbVersionRequest = new GsonRequest<ApiStatus>(this, urlDbVersion, ApiStatus.class,
                new Response.Listener<ApiStatus>() {

                    @Override
                    public void onResponse(ApiStatus apiStatus) {

                        // A non-zero status means the server refused: its message is shown and
                        // toasted, the timeout is cancelled, and the next touch anywhere on the
                        // layout finishes the activity.
                        if (apiStatus.status != 0) {
                            String errorMsg = apiStatus.message;
                            messageView.setText(errorMsg);
                            Toast.makeText(
                                    Splash.this.getBaseContext(),
                                    errorMsg, Toast.LENGTH_SHORT).show();

                            // Cancelling the timeout before installing the tap handler leaves the
                            // error screen up until the layout is touched.
                            handler.removeCallbacks(timeoutRunnable);
                            layoutView.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    Splash.this.finish();
                                    return true;
                                }
                            });
                        } else {
                            // The new data version is kept in a field for the nested update
                            // callback; the app version is saved synchronously with commit.
                            dbNewVersion = apiStatus.dbVersion;

                            int appCurVer = apiStatus.appVersion;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("app_ver", appCurVer);
                            editor.commit();
                            DebugLog.log("mDbNewVer : " + dbNewVersion);
                            DebugLog.log("mDbCurVer : " + dbCurVersion);

                            // Example: stored version 23 and server version 25 trigger an update
                            // request based on 23; equal or lower server versions skip straight to
                            // the main screen.
                            if (dbNewVersion > dbCurVersion) {
                                DebugLog.trace();
                                messageView
                                        .setText(R.string.receive_updates);

                                handler.removeCallbacks(timeoutRunnable);
                                // -----------------Data update------------------------
                                String urlFoodUpdates = "http://d.recipes.example/get-fd-updates?db_ver=" + dbCurVersion;
                                // The update URL carries dbCurVersion, the stored base version,
                                // not the new one.
                                RequestQueue queue = RequestManager.getRequestQueue(Splash.this);
                                DebugLog.trace();
                                GsonRequest<SyncResponse> dbSyncRequest = new GsonRequest<SyncResponse>(Splash.this, urlFoodUpdates,
                                        SyncResponse.class, new Response.Listener<SyncResponse>() {

                                    @Override
                                    public void onResponse(SyncResponse response) {
                                        // Status 0 means the payload holds rows to apply; any
                                        // other status skips the database and proceeds to the main
                                        // screen unchanged.
                                        if (response.status == 0) {
                                            prefs.getString("db", "");
                                            // Opens the database through DatabaseHandler; no
                                            // transaction wraps the four insert loops below.
                                            DatabaseHandler db = new DatabaseHandler(Splash.this);
                                            // Captured before the loops so the revision written
                                            // after them is the one announced by the version
                                            // query.
                                            int newRev = dbNewVersion;
                                            int resultMessage = R.string.db_updated;

                                            DebugLog.trace();
                                            try {
                                                ApiCategory[] category = response.categories;
                                                DebugLog.log("Updating Categories : "
                                                        + category.length);
                                                // Each loop runs to the count field, not the array
                                                // length, so the count must not exceed the array; a
                                                // larger count throws
                                                // ArrayIndexOutOfBoundsException, which the
                                                // SQLiteException handler below does not catch.
                                                for (int ii = 0; ii < response.categoryCount; ii++) {
                                                    ContentValues categoryValues = new ContentValues();
                                                    categoryValues.put("_id",
                                                            category[ii].id);
                                                    categoryValues
                                                            .put("cat_name",
                                                                    category[ii].name);
                                                    categoryValues
                                                            .put("img_url",
                                                                    category[ii].imageUrl);
                                                    categoryValues
                                                            .put("cat_slug",
                                                                    category[ii].slug);
                                                    // insertOrThrow throws SQLiteException on a failed
                                                    // insert; a duplicate _id is not a failure because
                                                    // the table's conflict clause replaces the old row.
                                                    db.database
                                                            .insertOrThrow("food_cat", null, categoryValues);

                                                }

                            /* Updating Items table */
                                                ApiItem[] item = response.items;
                                                DebugLog.log("Updating Items : " + item.length);
                                                // Items, tags and relations follow the same pattern;
                                                // their log lines print array lengths, which may
                                                // differ from the counts that bound the loops.
                                                for (int jj = 0; jj < response.itemCount; jj++) {
                                                    ContentValues itemValues = new ContentValues();
                                                    itemValues.put("_id", item[jj].id);
                                                    itemValues.put("item_name", item[jj].name);
                                                    itemValues.put("slug", item[jj].slug);
                                                    itemValues.put("img_url", item[jj]
                                                            .thumbnailUrl);
                                                    db.database.insertOrThrow("food_item", null, itemValues);
                                                }

                                                Tag[] tags = response.tags;
                                                DebugLog.log("Updating Tags : " + tags.length);
                                                for (int kk = 0; kk < response.tagCount; kk++) {
                                                    ContentValues tagValues = new ContentValues();
                                                    tagValues.put("_id", tags[kk].id);
                                                    tagValues.put("tag", tags[kk].name);
                                                    tagValues
                                                            .put("category", tags[kk].category);
                                                    tagValues.put("dict_id", tags[kk].dictId);
                                                    db.database.insertOrThrow("food_tags", null, tagValues);
                                                }

                                                Relation[] relations = response.relations;
                                                DebugLog.log("Updating Relations : "
                                                        + relations.length);
                                                for (int rr = 0; rr < response.relationCount; rr++) {
                                                    ContentValues relValues = new ContentValues();
                                                    relValues.put("_id", relations[rr].id);
                                                    relValues.put("dict_id",
                                                            relations[rr].dictId);
                                                    relValues.put("cat_id",
                                                            relations[rr].categoryId);
                                                    db.database
                                                            .insertOrThrow("relations", null, relValues);

                                                }

                                                DebugLog.log("Updating db ver : " + newRev);
                                                // The version is recorded only after all four loops
                                                // succeed, first in the database's user_version,
                                                // then in preferences under the key read at startup,
                                                // so the next launch compares against newRev.
                                                db.database.execSQL("pragma user_version="
                                                        + newRev);
                                                SharedPreferences defPref =
                                                        PreferenceManager
                                                                .getDefaultSharedPreferences(DatabaseHandler.appContext);
                                                SharedPreferences.Editor editor = defPref.edit();
                                                editor.putInt(
                                                        "database_user_version",
                                                        newRev);
                                                // apply writes asynchronously; the in-memory value
                                                // is visible at once.
                                                editor.apply();
                                            }
                                            catch (SQLiteException e) {
                                                DebugLog.log("Exception !!!!!!!!!!!!!!!!!!!!!!!");
                                                DebugLog.log(e);
                                                resultMessage = R.string.db_update_failed;
                                            }
                                            if (!skipDbDialog) {
                                                // The chosen string, success or failure, is rendered
                                                // as HTML in the dialog.
                                                String msg = (String) Splash.this
                                                        .getText(resultMessage);
                                                // The dialog is built only while the activity is
                                                // alive and not finishing.
                                                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                                                    AlertDialog.Builder alertDialog =
                                                            new AlertDialog.Builder(
                                                                    Splash.this,
                                                                    AlertDialog.THEME_HOLO_DARK);
                                                    // Non-cancelable, so only the OK button leaves the
                                                    // screen; it behaves the same after success or
                                                    // failure.
                                                    alertDialog
                                                            .setTitle(
                                                                    R.string.app_name)
                                                            .setIcon(R.drawable.fd_24)
                                                            .setMessage(Html.fromHtml(msg))
                                                            .setCancelable(false)
                                                            .setPositiveButton(
                                                                    android.R.string.ok,
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int id) {
                                                                            dialog.cancel();
                                                                            // OK sets clear_web_cache, opens the main screen and
                                                                            // finishes, the same exit as the no-update path.
                                                                            SharedPreferences.Editor editor = prefs
                                                                                    .edit();
                                                                            editor.putBoolean(
                                                                                    "clear_web_cache",
                                                                                    true);
                                                                            editor.apply();
                                                                            messageView.setText(R.string.all_is_well);
                                                                            Splash.this.startActivity(
                                                                                    new Intent(
                                                                                            Splash.this,
                                                                                            FoodDictionaryMain.class));
                                                                            Splash.this.finish();
                                                                        }
                                                                    });
                                                    alertDialog.show();
                                                }
                                            }
                                        } else {
                                            // A non-zero sync status leaves the tables and stored
                                            // version unchanged but still exits to the main screen
                                            // with clear_web_cache set.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("clear_web_cache",
                                                    true);
                                            editor.apply();
                                            messageView.setText(R.string.all_is_well);
                                            Splash.this.startActivity(
                                                    new Intent(
                                                            Splash.this,
                                                            FoodDictionaryMain.class));
                                            Splash.this.finish();
                                        }

                                    }

                                }, errorListener());
                                // Failures of the update request go to a fresh instance of the
                                // shared error listener.
                                queue.add(dbSyncRequest);
                            } else {
                                // No newer data: the cache flag is set and the main screen opens
                                // at once.
                                messageView.setText(R.string.all_is_well);
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putBoolean("clear_web_cache", true);
                                editor2.apply();
                                messageView.setText(R.string.all_is_well);
                                startActivity(new Intent(Splash.this, FoodDictionaryMain.class));
                                finish();
                            }
                        }
                    }
                }, errorListener());
        // Only the version request is queued here; everything else happens in its callbacks.
        queue.add(dbVersionRequest);

    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout keeps it from running against a destroyed activity.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    // Builds a new listener per request; all of them share this activity's views, handler and
    // preferences. Branch order matters with Volley's error types: NoConnectionError is a
    // NetworkError and ClientError is a ServerError, so the first branch also takes connection
    // failures and the second excludes 4xx responses.
    final Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures show a message and a toast, cancel the timeout, and let the
                // next tap finish the activity.
                if (error instanceof NetworkError) {
                    DebugLog.log("NetworkError");
                    messageView.setText(R.string.network_error);
                    Toast.makeText(
                            Splash.this.getBaseContext(),
                            R.string.network_error, Toast.LENGTH_SHORT).show();

                    handler.removeCallbacks(timeoutRunnable);
                    layoutView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Splash.this.finish();
                            return true;
                        }
                    });
                } else if (error instanceof ServerError && !(error instanceof ClientError)) {
                    // A 5xx response is logged here and then shown through the network-error
                    // branch below.
                    DebugLog.log("serverError");
                    DebugLog.log(error.getMessage());
                    DebugLog.log(error.getLocalizedMessage());
                    error.printStackTrace();
                } else if (error instanceof ClientError) {
                    DebugLog.log("ClientError");
                    // A 404 proceeds to the main screen exactly as when the data is current.
                    if (error.networkResponse.statusCode == 404) {
                        handler.removeCallbacks(timeoutRunnable);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("clear_web_cache", true);
                        editor.apply();
                        messageView.setText(R.string.all_is_well);
                        startActivity(new Intent(Splash.this, FoodDictionaryMain.class));
                        Splash.this.finish();

                    } else {
                        // Any other 4xx status is shown as a network error.
                        messageView.setText(R.string.network_error);
                        Toast.makeText(
                                Splash.this.getBaseContext(),
                                R.string.network_error, Toast.LENGTH_SHORT).show();

                        handler.removeCallbacks(timeoutRunnable);
                        layoutView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Splash.this.finish();
                                return true;
                            }
                        });
                    }
                } else if (error instanceof AuthFailureError) {
                    // The remaining branches only log; the check below then turns them into the
                    // network-error display.
                    DebugLog.log("AuthFailureError");
                } else if (error instanceof ParseError) {
                    DebugLog.log("ParseError");
                } else if (error instanceof NoConnectionError) {
                    DebugLog.log("NoConnectionError");
                } else if (error instanceof TimeoutError) {
                    DebugLog.log("TimeoutError");
                } else {
                    DebugLog.log("other Error");
                }
                // The splash can't go on without the server's answer: every other failure is shown
                // like a network error, and a tap closes.
                if (!(error instanceof NetworkError) && !(error instanceof ClientError)) {
                    // The wrapper is itself a NetworkError, so the recursive call takes the first
                    // branch and returns after one level. Example: a TimeoutError logs its name,
                    // then shows the network error and waits for a tap.
                    onErrorResponse(new NetworkError(error));
                }
            }
        };
    }
}
