/*
 * Robolectric tests that sync from a local SyncServer, open FoodDictionaryMain and buy premium
 * from the options menu or the drawer, checking the premium flag, the thanks dialog, the banner
 * and the menu offer, then the ad setup and the banner's lifecycle. Owned purchases come from
 * BillingClient's static test list; the ad state sits in the shared djm.a() object.
 */
package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.f;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.djm;

import in.zenmezo.dictionary.FoodDictionaryMain;
import in.zenmezo.dictionary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import syncserver.SyncServer;

/** Jobs 14 and 15: the premium purchase and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class PremiumAdsTest {
	private SyncServer server;
	private ActivityController<FoodDictionaryMain> controller;
	private FoodDictionaryMain main;
	private AdView ad;

	@Before
	public void syncAndOpen() throws Exception {
		server = AppRun.startServer(AppRun.DATA);
		// djm.a() keeps one object for the whole process, so b is cleared to make the later check
		// see only what this activity's start set.
		djm.a().b = null;
		controller = AppRun.syncAndOpen(FoodDictionaryMain.class);
		main = controller.get();
		ad = main.findViewById(R.id.ad_view);
	}

	@After
	public void stop() {
		// Called with nothing, it empties the static purchase list, which would otherwise carry a
		// purchase into the next test.
		BillingClient.setTestPurchases();
		server.stop();
	}

	private boolean premiumOffered() {
		// A new menu on each call shows the offer as it stands now.
		MenuBuilder menu = new MenuBuilder(main);
		main.onCreateOptionsMenu(menu);
		return menu.findItem(R.id.goPremium).isVisible();
	}

	private void goPremium() {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.goPremium));
		// BillingClient posts its answers to the main looper, so the purchase result arrives only
		// when the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean premium() {
		return ((App) main.getApplication()).isPremium();
	}

	@Test
	public void unpaidUserStaysUnpaidWithTheAdAndTheOffer() {
		AlertDialog synced = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		goPremium();
		assertFalse(premium());
		// Still the dialog from the sync: a cancelled purchase shows nothing new.
		assertEquals(synced, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(premiumOffered());
	}

	@Test
	public void purchaseOfRemoveAdsThanksAndRemovesTheAdAndTheOffer() throws Exception {
		// The flow compares this productId with the requested sku, so the app must ask for exactly
		// this id.
		BillingClient.setTestPurchases(new f("{\"productId\":\"in.zenmezo.dictionary.removeads\"}"));
		goPremium();
		assertTrue(premium());
		AlertDialog thanks = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.thanks_for_purchase), shadowOf(thanks).getMessage().toString());
		assertEquals(View.GONE, ad.getVisibility());
		assertFalse(premiumOffered());
	}

	@Test
	public void removeAdsInTheDrawerRunsThePurchase() throws Exception {
		BillingClient.setTestPurchases(new f("{\"productId\":\"in.zenmezo.dictionary.removeads\"}"));
		android.widget.ListView menu = main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		menu.performItemClick(null, 0, FoodDictionaryMain.FD_REMOVE_ADS);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(premium());
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void adsAreInitialisedAndTheBannerFollowsTheActivity() {
		assertNotNull(djm.a().b);
		assertTrue(djm.a().b());
		assertEquals("ca-app-pub-0000000000000000~0000000000", djm.a().b.appId);
		assertNotNull(ad.request);
		assertEquals("Ad", ad.getText().toString());

		// AdView's paused flag follows the activity; destroy also drops the request.
		controller.pause();
		assertTrue(ad.paused);
		controller.resume();
		assertFalse(ad.paused);
		controller.pause().stop().destroy();
		assertTrue(ad.destroyed);
		assertNull(ad.request);
	}
}
