/*
 * Each test starts the server with a data file, syncs and opens the main activity, then sends
 * intents as onNewIntent receives them and reads the fragment placed in content_frame, or the
 * latest dialog.
 */
package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.zenmezo.dictionary.FoodDictionaryMain;
import in.zenmezo.dictionary.R;
import in.zenmezo.dictionary.SearchResultsFragment;
import in.zenmezo.dictionary.WebPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import syncserver.SyncServer;

/** Jobs 9, 16, 17 and 18: search, deep links, notification messages and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainIntentsTest {
	private SyncServer server;
	private ActivityController<FoodDictionaryMain> controller;

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Every test must call this first; the server it starts is the one stopServer stops.
	 */
	private void open(Path data) throws Exception {
		server = AppRun.startServer(data);
		controller = AppRun.syncAndOpen(FoodDictionaryMain.class);
	}

	/**
	 * newIntent runs onNewIntent; idling then lets the posted fragment work finish, so the lookup
	 * sees the result.
	 */
	private Fragment send(Intent intent) {
		controller.newIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String shownText(Fragment fragment) {
		return ((TextView) fragment.getView().findViewById(R.id.mytext)).getText().toString();
	}

	@Test
	public void searchShowsTheCountOrNoResultsAndOpensAResult() throws Exception {
		open(AppRun.DATA);
		// The count line reads No results, 1 result or n results; MANGO still finds mango, so
		// matching ignores case.
		Fragment none = send(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "xyz"));
		assertEquals("No results for \"xyz\"", shownText(none));
		Fragment one = send(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "MANGO"));
		assertEquals("1 result for \"MANGO\"", shownText(one));

		Fragment results = send(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pepper"));
		assertTrue(results instanceof SearchResultsFragment);
		assertEquals("2 results for \"pepper\"", shownText(results));
		ListView list = results.getView().findViewById(android.R.id.list);
		// Position 1 is black pepper, the second match; the opened page's itemId is its hyphenated
		// form.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals("black-pepper", page.getArguments().getString("itemId"));
	}

	@Test
	public void deepLinkOpensTheItemByIdOrBySlug() throws Exception {
		open(AppRun.DATA);
		// A numeric last segment is looked up: 103 opens the page whose itemId is mango.
		Fragment byId = send(new Intent(Intent.ACTION_VIEW, Uri.parse("http://foodsite.example/dictionary/103")));
		assertTrue(byId instanceof WebPageFragment);
		assertEquals("mango", byId.getArguments().getString("itemId"));

		// With FD_NOTIFICATION_TYPE 2 the segment is passed on unchanged as the itemId.
		Fragment bySlug = send(new Intent(Intent.ACTION_VIEW, Uri.parse("http://foodsite.example/dictionary/202"))
				.putExtra("FD_NOTIFICATION_TYPE", 2));
		assertEquals("202", bySlug.getArguments().getString("itemId"));
	}

	@Test
	public void notificationMessageShowsInADialog() throws Exception {
		open(AppRun.DATA);
		send(new Intent(Intent.ACTION_RUN).putExtra("FD_NOTIFICATION_MSG", "<b>New foods</b> are here"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The message's HTML tags are removed before it is shown.
		assertEquals("New foods are here", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void newerAppVersionPromptsForTheUpdateAfterFifteenSeconds() throws Exception {
		Path data = Files.createTempFile("data", ".json");
		// The replace needs the exact text "app_ver": 31 in the data file; without it the copy is
		// unchanged and no update prompt comes.
		Files.writeString(data, Files.readString(AppRun.DATA).replace("\"app_ver\": 31", "\"app_ver\": 32"));
		open(data);
		// The latest dialog right after syncing, kept to show that nothing newer appears before
		// fifteen seconds.
		AlertDialog synced = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

		// Looper time, not real time: after 14 s no new dialog, one more second brings the update
		// prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertEquals(synced, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New app version is available...Please update..!!", shadowOf(update).getMessage().toString());

		// OK opens the store page of in.zenmezo.dictionary.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=in.zenmezo.dictionary",
				shadowOf(controller.get()).getNextStartedActivity().getDataString());
	}
}
