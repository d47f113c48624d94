/*
 * Shared steps for the Robolectric tests: start the sync server and route HTTP through it, run
 * Splash until it starts an activity, pressing OK on any dialog, then build the main activity with
 * that intent. idleUntil is the loop every wait uses.
 */
package in.zenmezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import in.zenmezo.dictionary.FoodDictionaryMain;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import syncserver.SyncServer;

/** Runs the app under Robolectric against the sync server's stand-in, reached as the JVM's HTTP proxy. */
public final class AppRun {
	/**
	 * Relative, so it is resolved against the working directory the tests run in.
	 */
	public static final Path DATA = Paths.get("stubs/syncserver/data.json");

	private AppRun() {
	}

	public static SyncServer startServer(Path data) throws IOException {
		SyncServer server = new SyncServer(data, 0);
		// http.proxyHost and http.proxyPort make HttpURLConnection send plain http requests to
		// this server whatever host they name; https requests are not covered.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the server, not taken from the 0 passed in.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds, for at most ten seconds. */
	public static boolean idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			// Advances the looper's clock 20 ms, then sleeps 20 ms of real time so background
			// threads can answer; with 20 ms sleeps the ten-second deadline allows at most 500
			// turns.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Starts the launcher activity and runs it until it starts the next activity, pressing OK on its dialog. */
	public static Intent runSplash(Activity splash) {
		return runSplash(splash, () -> { });
	}

	/** The same, running the observer at each turn of the main looper. */
	public static Intent runSplash(Activity splash, Runnable observer) {
		// Stops at a started activity or at any dialog, whichever comes first.
		idleUntil(() -> {
			observer.run();
			return shadowOf(splash).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Lets the click's work, such as starting the next activity, run before reading it.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// get, unlike peek, removes the intent; null when nothing was started.
		return shadowOf(splash).getNextStartedActivity();
	}

	public static <T extends FoodDictionaryMain> ActivityController<T> openMain(Class<T> mainClass, Intent intent) {
		ActivityController<T> main = Robolectric.buildActivity(mainClass, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Runs Splash against the stand-in, then opens the main activity that it starts. */
	public static <T extends FoodDictionaryMain> ActivityController<T> syncAndOpen(Class<T> mainClass) {
		return openMain(mainClass, runSplash(Robolectric.buildActivity(Splash.class).setup().get()));
	}
}
