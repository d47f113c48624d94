/*
 * Each test syncs the test data, opens the main activity and drives it as a user would, by grid
 * taps, the back key, the drawer, menu items and page bridge calls. The main looper is idled after
 * each step so fragment changes land before the checks. The helpers read whatever fragment sits in
 * content_frame at that moment.
 */
package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ShareIntents;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.zenmezo.dictionary.CategoryGridFragment;
import in.zenmezo.dictionary.FoodDictionaryMain;
import in.zenmezo.dictionary.ItemGridFragment;
import in.zenmezo.dictionary.PageGestures;
import in.zenmezo.dictionary.R;
import in.zenmezo.dictionary.WebPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import syncserver.SyncServer;

/** Jobs 5 to 8, 11 and 19: the screens of the main activity after a sync, and how they are left. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private SyncServer server;
	private FoodDictionaryMain main;

	@Before
	public void syncAndOpen() throws Exception {
		server = AppRun.startServer(AppRun.DATA);
		main = AppRun.syncAndOpen(FoodDictionaryMain.class).get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Looked up on every call, because each navigation replaces the fragment and with it the grid.
	 */
	private GridView grid() {
		return content().getView().findViewById(R.id.dashboard_grid);
	}

	/**
	 * Builds each cell from the adapter with no recycled view, so it works though Robolectric lays
	 * nothing out; names come in adapter order.
	 */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, grid);
			titles.add(((TextView) row.findViewById(R.id.dashboard_item_name)).getText().toString());
		}
		return titles;
	}

	/**
	 * Clicks with the adapter's id for that position, then idles so the navigation the click
	 * starts is committed.
	 */
	private static void tap(GridView grid, int position) {
		grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Goes through onKeyDown, so the activity's own back handling decides, as the page and drawer
	 * cases need.
	 */
	private void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the drawer's slide: Robolectric draws nothing, so nothing else calls computeScroll. */
	private static void settle(DrawerLayout drawer) {
		// Ten steps of 50 ms give the slide half a second of looper time.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			drawer.computeScroll();
		}
	}

	private String title() {
		return main.getSupportActionBar().getTitle().toString();
	}

	/**
	 * EXTRA_TEXT of the intent last handed to the share provider, the link of the screen shown.
	 */
	private String shared() {
		return ShareIntents.current(main).getStringExtra(Intent.EXTRA_TEXT);
	}

	private ShadowWebView page() {
		return shadowOf((WebView) content().getView().findViewById(R.id.webview));
	}

	/**
	 * Layer 1 of a TransitionDrawable is the loaded bitmap; any other drawable, or none, gives
	 * null.
	 */
	private static android.graphics.Bitmap shownBitmap(View cell) {
		android.graphics.drawable.Drawable shown = ((android.widget.ImageView) cell.findViewById(R.id.dashboard_item_img)).getDrawable();
		return shown instanceof android.graphics.drawable.TransitionDrawable ? ((android.graphics.drawable.BitmapDrawable)
				((android.graphics.drawable.TransitionDrawable) shown).getDrawable(1)).getBitmap() : null;
	}

	@Test
	public void homeGridShowsCategoriesByNameWithPlaceholderForNoImage() {
		// Categories come sorted by name, and the bar shows the app's title on the home grid.
		assertEquals(List.of("Fruits", "Spices", "Vegetables"), titles(grid()));
		assertEquals("Food Dictionary", title());
		View spices = grid().getAdapter().getView(1, null, grid());
		// Spices has no image, so its cell gets a placeholder background; Fruits has one and no
		// background.
		assertNotNull(spices.findViewById(R.id.dashboard_item_img).getBackground());
		View fruits = grid().getAdapter().getView(0, null, grid());
		assertNull(fruits.findViewById(R.id.dashboard_item_img).getBackground());
		// the shown grid's first image arrives through Volley's image loader
		assertTrue(AppRun.idleUntil(() -> shownBitmap(grid().getChildAt(0)) != null));
		// its cell, recycled for a category without an image, drops that image
		assertNull(shownBitmap(grid().getAdapter().getView(1, grid().getChildAt(0), grid())));
	}

	@Test
	public void categoryOpensItsItemsAndAnItemItsPage() {
		tap(grid(), 0);
		assertTrue(content() instanceof ItemGridFragment);
		assertEquals("Fruits", title());
		assertEquals(List.of("Apple", "Banana", "Mango"), titles(grid()));
		// Every screen updates the share link; here it is the category's own link.
		assertEquals("http://foodsite.example/dictionary/fruits", shared());

		tap(grid(), 2);
		assertTrue(content() instanceof WebPageFragment);
		assertEquals("http://foodsite.example/dictionary/mango", shared());
		// Item pages hide the action bar.
		assertFalse(main.getSupportActionBar().isShowing());
		back();
		// On a page, back is passed to the page's script instead of leaving the page.
		assertEquals("javascript:handleBackTap();", page().getLastLoadedUrl());
	}

	@Test
	public void drawerMenuOpensCategoriesAndPassesActions() {
		ListView menu = main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		assertEquals(3, menu.getAdapter().getCount());
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		// Opened without animation, so it is already open before the click.
		drawer.openDrawer(Gravity.START, false);

		menu.performItemClick(null, 2, menu.getAdapter().getItemId(2));
		// The click closes the drawer; settle lets that slide complete.
		settle(drawer);
		assertEquals("Vegetables", title());
		assertFalse(drawer.isDrawerOpen(Gravity.START));

		// These clicks pass the action as the item id with position 0, so the handler goes by id,
		// not position.
		menu.performItemClick(null, 0, FoodDictionaryMain.FD_MORE_APPS);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Example Publisher", store.getDataString());
		menu.performItemClick(null, 0, FoodDictionaryMain.FD_RATE_APP);
		assertEquals("market://details?id=in.zenmezo.dictionary", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void itemPageRunsFdHtmlWithItsBridge() throws Exception {
		// Set before the page opens; the page load clears the web cache and resets this flag to
		// false, as the later check shows.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("clear_web_cache", true).commit();
		tap(grid(), 0);
		// The first tap opens Fruits, the second its first item, apple.
		tap(grid(), 0);
		// The page is loaded as data with a base URL, not by its address.
		assertTrue(page().getLastLoadDataWithBaseURL().data.contains("function getNextItem()"));
		assertEquals("http://d.cookbook.example/", page().getLastLoadDataWithBaseURL().baseUrl);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("clear_web_cache", true));

		// The bridge is reached by reflection, by method name; saveTheme followed by getTheme
		// checks that 2 comes back.
		Object bridge = page().getJavascriptInterface("Android");
		assertEquals("apple", bridge.getClass().getMethod("getItemId").invoke(bridge));
		bridge.getClass().getMethod("saveTheme", int.class).invoke(bridge, 2);
		assertEquals(2, bridge.getClass().getMethod("getTheme").invoke(bridge));

		// A food link on the cookbook host opens that food's page inside the app; null is accepted
		// as the view.
		page().getWebViewClient().shouldOverrideUrlLoading(null, "http://cookbook.example/food/banana");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("banana", content().getArguments().getString("itemId"));

		// a swipe left asks the page for the next item
		WebPageFragment item = (WebPageFragment) content();
		PageGestures.swipeLeft(item);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:getNextItem();", page().getLastLoadedUrl());
		PageGestures.swipeRight(item);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:getPrevItem();", page().getLastLoadedUrl());

		// Fetched again, because the banana page is a new fragment with its own bridge.
		bridge = page().getJavascriptInterface("Android");
		bridge.getClass().getMethod("exitPage").invoke(bridge);
		shadowOf(Looper.getMainLooper()).idle();
		// exitPage returns to the previous page, apple's.
		assertEquals("apple", content().getArguments().getString("itemId"));
	}

	@Test
	public void backAndHomeGoWhereTheStackSays() {
		tap(grid(), 0);
		// Opens the about page on top of the item grid.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.about));
		shadowOf(Looper.getMainLooper()).idle();
		back();
		assertTrue(content() instanceof ItemGridFragment);
		back();
		assertTrue(content() instanceof CategoryGridFragment);
		assertEquals("http://foodsite.example/dictionary", shared());

		// a reader's close leaves the others working: another category opens
		tap(grid(), 2);
		assertEquals(List.of("Bell Pepper", "Carrot", "Spinach"), titles(grid()));
		// Opens Bell Pepper's page; home then goes straight back to the category grid, leaving one
		// back-stack entry.
		tap(grid(), 0);
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content() instanceof CategoryGridFragment);
		assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

		// Home on the category grid opens the drawer instead.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));

		// Back with the drawer open finishes the activity.
		back();
		assertTrue(main.isFinishing());
	}
}
