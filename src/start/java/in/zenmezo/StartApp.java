/*
 * Starts the sync server as HTTP proxy, launches the manifest's launcher activity under
 * Robolectric, and prints each distinct set of visible texts and dialog messages while it runs,
 * then the main screen's texts. It is a JUnit test that asserts nothing: its printed output is the
 * record.
 */
package in.zenmezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import syncserver.SyncServer;

/**
 * The app's start (README): the sync server's stand-in on 127.0.0.1, the launcher activity of the
 * manifest under Robolectric, and the texts that each screen shows until the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Walks the tree depth-first in child order, taking the text of every shown, non-empty
	 * TextView, so button labels count too.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		texts(activity.getWindow().getDecorView(), out);
		return out;
	}

	@Test
	public void start() throws Exception {
		// Must come before the launch: the proxy properties it sets are read when the app opens
		// its connections.
		SyncServer server = AppRun.startServer(AppRun.DATA);
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			List<String> shown = new ArrayList<>();
			Intent next = AppRun.runSplash(splash, () -> {
				List<String> now = texts(splash);
				if (ShadowAlertDialog.getLatestAlertDialog() != null) {
					now.add("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
				}
				// Prints only when the list differs from the last one printed, so a screen that
				// stays still prints once.
				if (!now.equals(shown)) {
					System.out.println(splash.getClass().getSimpleName() + ": " + now);
					shown.clear();
					shown.addAll(now);
				}
			});
			// Null when Splash started nothing within the wait.
			if (next == null) {
				System.out.println("Splash stayed: " + texts(splash));
				return;
			}
			Activity main = AppRun.openMain(in.zenmezo.dictionary.FoodDictionaryMain.class, next).get();
			// Waits until more than one text shows, so a screen holding a single label is not yet
			// printed.
			AppRun.idleUntil(() -> texts(main).size() > 1);
			System.out.println(main.getClass().getSimpleName() + ": " + texts(main));
		} finally {
			server.stop();
		}
	}
}
