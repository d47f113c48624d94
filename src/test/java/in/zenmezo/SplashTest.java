/*
 * Robolectric tests of the Splash screen against a local server: a fresh install that syncs and
 * opens the main screen, data already current, an app too old for the server, a server that is
 * down, one that answers 503, and one whose data file is missing. Each test starts its own server,
 * which the @After method stops, and then idles the main looper until Splash has finished or shown
 * a message.
 */
package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import in.zenmezo.dictionary.FoodDictionaryMain;
import in.zenmezo.dictionary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import syncserver.SyncServer;

/** Jobs 1 to 4: the start, the version check, the sync and its errors. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private SyncServer server;

	@After
	public void stopServer() {
		// The 503 test never sets this field, so it can be null here.
		if (server != null) {
			server.stop();
		}
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static int count(SQLiteDatabase db, String table) {
		try (Cursor cursor = db.rawQuery("SELECT count(*) FROM " + table, null)) {
			// count(*) always returns one row, so moveToFirst needs no check.
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}

	private static void tap(Splash splash) {
		// A single ACTION_DOWN at (1, 1) on the layout is enough to close the screen once a
		// message shows.
		splash.findViewById(R.id.splash_layout).dispatchTouchEvent(
				MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void newInstallSyncsAndOpensTheMainScreen() throws Exception {
		server = AppRun.startServer(AppRun.DATA);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Splash must fix an orientation when it is created.
		assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, splash.getRequestedOrientation());

		Intent next = AppRun.runSplash(splash);

		assertEquals(FoodDictionaryMain.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(splash.getString(R.string.all_is_well), ((TextView) splash.findViewById(R.id.splash_msg)).getText().toString());
		// 26 is what the server reports as current_db_ver, the largest row ver in its data file,
		// and 31 is its app_ver.
		assertEquals(26, prefs().getInt("database_user_version", 0));
		assertEquals(31, prefs().getInt("app_ver", 0));
		assertTrue(prefs().getBoolean("clear_web_cache", false));
		SQLiteDatabase db = splash.openOrCreateDatabase("fd", 0, null);
		assertEquals(26, db.getVersion());
		assertEquals(3, count(db, "food_cat"));
		assertEquals(8, count(db, "food_item"));
		assertEquals(8, count(db, "food_tags"));
		assertEquals(8, count(db, "relations"));
		db.close();
	}

	@Test
	public void upToDateDataGoesStraightToTheMainScreen() throws Exception {
		server = AppRun.startServer(AppRun.DATA);
		// With 26 already stored, Splash must go straight on without any dialog.
		prefs().edit().putInt("database_user_version", 26).commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		AppRun.idleUntil(() -> splash.isFinishing());

		assertEquals(FoodDictionaryMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(31, prefs().getInt("app_ver", 0));
	}

	@Test
	public void statusNotZeroShowsTheServersMessageAndATapCloses() throws Exception {
		Path data = Files.createTempFile("data", ".json");
		// Raising min_app_ver from 20 to 40 makes the server send status 1 and its "too old" text
		// to any app version under 40; the text must match the data file exactly, spaces included,
		// or nothing changes.
		Files.writeString(data, Files.readString(AppRun.DATA).replace("\"min_app_ver\": 20", "\"min_app_ver\": 40"));
		server = AppRun.startServer(data);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		TextView message = splash.findViewById(R.id.splash_msg);

		assertTrue(AppRun.idleUntil(() -> message.getText().toString().contains("too old")));
		// The message stays up and the screen stays open until it is tapped.
		assertFalse(splash.isFinishing());
		tap(splash);
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void networkErrorShowsTheMessageAndATapCloses() throws Exception {
		server = AppRun.startServer(AppRun.DATA);
		// Stopped before Splash starts, so its requests find nothing listening.
		server.stop();
		showsTheNetworkErrorAndATapCloses();
	}

	@Test
	public void serverErrorShowsTheNetworkErrorAndATapCloses() throws Exception {
		HttpServer unavailable = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		unavailable.createContext("/", exchange -> {
			// A length of -1 sends the 503 with no body.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		unavailable.start();
		// Set as the HTTP proxy, this server receives the app's plain HTTP requests and answers
		// each with 503.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(unavailable.getAddress().getPort()));
		try {
			showsTheNetworkErrorAndATapCloses();
		} finally {
			unavailable.stop(0);
		}
	}

	private static void showsTheNetworkErrorAndATapCloses() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		TextView message = splash.findViewById(R.id.splash_msg);

		assertTrue(AppRun.idleUntil(() -> message.getText().toString().equals(splash.getString(R.string.network_error))));
		tap(splash);
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void notFoundGoesOnToTheMainScreen() throws Exception {
		// No missing.json exists, so the server answers everything with 404.
		server = AppRun.startServer(AppRun.DATA.resolveSibling("missing.json"));
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		AppRun.idleUntil(() -> splash.isFinishing());

		assertEquals(FoodDictionaryMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The odd default 23 shows that no version was written, as it comes back only for an
		// absent key or a stored 23.
		assertEquals(23, prefs().getInt("database_user_version", 23));
	}
}
