/*
 * Each test syncs and opens RecordingMain, a main activity that records every action id its
 * fragments send. Pages are then opened through the options menu or through links, and driven
 * through their script bridge and their WebViewClient.
 */
package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import in.zenmezo.dictionary.FoodDictionaryMain;
import in.zenmezo.dictionary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import syncserver.SyncServer;

/** Jobs 12 and 13: the about and help pages with their bridges, and outside web pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/** The main activity, keeping the messages that the fragments send it. */
	public static class RecordingMain extends FoodDictionaryMain {
		/**
		 * Action ids in arrival order.
		 */
		final List<Integer> messages = new ArrayList<>();

		/**
		 * Records before passing on, so the normal handling still runs.
		 */
		@Override
		public void onFragmentMessage(int actionId, String message) {
			messages.add(actionId);
			super.onFragmentMessage(actionId, message);
		}
	}

	private SyncServer server;
	private RecordingMain main;

	@Before
	public void syncAndOpen() throws Exception {
		server = AppRun.startServer(AppRun.DATA);
		main = AppRun.syncAndOpen(RecordingMain.class).get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ShadowWebView page() {
		Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return shadowOf((WebView) content.getView().findViewById(R.id.webview));
	}

	/**
	 * Selects the menu item, idles so the page fragment is placed, then returns its web view.
	 */
	private ShadowWebView select(int menuItem) {
		main.onOptionsItemSelected(new RoboMenuItem(menuItem));
		shadowOf(Looper.getMainLooper()).idle();
		return page();
	}

	/**
	 * Calls a no-argument bridge method by name through reflection.
	 */
	private void call(String method) throws Exception {
		Object bridge = page().getJavascriptInterface("Android");
		bridge.getClass().getMethod(method).invoke(bridge);
	}

	@Test
	public void aboutAndHelpPagesPassTheirBridgeMessages() throws Exception {
		assertEquals("file:///android_asset/info.html", select(R.id.about).getLastLoadedUrl());
		// Cleared so only the calls below are counted.
		main.messages.clear();
		call("gotoFacebook");
		call("gotoGooglePlus");
		Object bridge = page().getJavascriptInterface("Android");
		bridge.getClass().getMethod("showToast", String.class).invoke(bridge, "Thank you!");
		assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());

		ShadowWebView help = select(R.id.help);
		// Help is loaded as data whose script calls Android.showFeedBack().
		assertTrue(help.getLastLoadDataWithBaseURL().data.contains("Android.showFeedBack()"));
		call("showFeedBack");
		call("gotoFacebook");
		// One id per bridge call that sends a message, in call order; showToast shows its toast
		// and adds none, and the second gotoFacebook repeats the first id.
		assertEquals(List.of(24, 25, 13, 24), main.messages);
	}

	@Test
	public void outsideLinkOpensAWebPageWithItsLoadingAndErrorDialog() {
		// Taps the first category, then the first item on the new grid; the grid is looked up
		// again because the first tap replaced it.
		GridView grid = main.findViewById(R.id.dashboard_grid);
		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		shadowOf(Looper.getMainLooper()).idle();
		grid = main.findViewById(R.id.dashboard_grid);
		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		shadowOf(Looper.getMainLooper()).idle();

		// A link to another host opens in a web page of its own, showing a loading dialog.
		page().getWebViewClient().shouldOverrideUrlLoading(null, "http://elsewhere.example/page");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWebView outside = page();
		assertEquals("http://elsewhere.example/page", outside.getLastLoadedUrl());
		AlertDialog loading = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(loading.isShowing());
		WebViewClient client = outside.getWebViewClient();
		// onPageFinished dismisses the dialog; onReceivedError shows the same dialog again, titled
		// Error, with the error's description as its message.
		client.onPageFinished(null, "http://elsewhere.example/page");
		assertFalse(loading.isShowing());

		client.onReceivedError(null, -2, "net::ERR_NAME_NOT_RESOLVED", "http://elsewhere.example/page");
		assertTrue(loading.isShowing());
		assertEquals("Error", shadowOf(loading).getTitle().toString());
		assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(loading).getMessage().toString());
	}
}
