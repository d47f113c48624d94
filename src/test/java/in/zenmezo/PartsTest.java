/*
 * Robolectric checks of the parts the screens rely on, each test building its own objects from the
 * application context: an image put in a disk cache and read back through a second cache, a
 * GsonRequest's header, parsing and parse error, a SyncResponse's exact JSON, a long Latin-1
 * stream read back as text, and which flings count as swipes.
 */
package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.selneno.assets.disk.DiskImageCache;
import com.selneno.net.GsonRequest;

import in.zenmezo.model.ApiCategory;
import in.zenmezo.model.ApiStatus;
import in.zenmezo.model.SyncResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs 20 to 23 and the swipe rule of the item page: the parts that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void diskImageCacheGivesBackAStoredBitmap() {
		DiskImageCache cache = new DiskImageCache(context, "images", Bitmap.CompressFormat.PNG, 100);
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		cache.putBitmap("http://d.recipes.example/img/fruits.png", bitmap);

		// A second cache on the same folder must find the bitmap, so keeping it only in the first
		// object's memory fails the test.
		Bitmap stored = new DiskImageCache(context, "images", Bitmap.CompressFormat.PNG, 100)
				.getBitmap("http://d.recipes.example/img/fruits.png");
		assertEquals(8, stored.getWidth());
		assertEquals(6, stored.getHeight());
		assertNull(cache.getBitmap("http://d.recipes.example/img/spices.png"));
	}

	@Test
	public void gsonRequestParsesJsonSendsThePackageAndRejectsBadJson() {
		List<ApiStatus> delivered = new ArrayList<>();
		GsonRequest<ApiStatus> request = new GsonRequest<>(context, "http://d.recipes.example/get-fd-ver?ver=31",
				ApiStatus.class, delivered::add, error -> { });
		// The package name must sit under the key spelled exactly "User-agent".
		assertEquals("in.zenmezo.dictionary", request.getHeaders().get("User-agent"));

		// The keys msg, db_ver and app_ver must reach message, dbVersion and appVersion.
		Response<ApiStatus> parsed = request.parseNetworkResponse(new NetworkResponse(
				"{\"status\":1,\"msg\":\"old\",\"db_ver\":26,\"app_ver\":31}".getBytes(StandardCharsets.UTF_8)));
		request.deliverResponse(parsed.result);
		assertEquals(1, delivered.get(0).status);
		assertEquals("old", delivered.get(0).message);
		assertEquals(26, delivered.get(0).dbVersion);
		assertEquals(31, delivered.get(0).appVersion);

		// JSON cut off after a key must yield a failed Response holding a ParseError rather than a
		// thrown exception.
		Response<ApiStatus> bad = request.parseNetworkResponse(new NetworkResponse("{\"status\":".getBytes(StandardCharsets.UTF_8)));
		assertFalse(bad.isSuccess());
		assertTrue(bad.error instanceof ParseError);
	}

	@Test
	public void syncResponseToStringIsItsJson() {
		SyncResponse response = new SyncResponse();
		response.currentDbVersion = 26;
		response.categoryCount = 1;
		ApiCategory category = new ApiCategory();
		category.id = 3;
		category.name = "Salt & <Spices>";
		response.categories = new ApiCategory[] { category };
		assertEquals("{\"status\":0,\"current_db_ver\":26,\"category_count\":1,"
				+ "\"categories\":[{\"_id\":3,\"cat_name\":\"Salt \\u0026 \\u003cSpices\\u003e\"}],"
				+ "\"item_count\":0,\"tag_count\":0,\"relation_count\":0}", response.toString());
	}

	@Test
	public void streamTextIsReadWholeInItsEncoding() throws Exception {
		StringBuilder text = new StringBuilder();
		// At 21 characters an append, the loop stops at 10,017 characters, which are 10,017
		// Latin-1 bytes; ü, ß, è, û and é make any UTF-8 reading differ from the text.
		while (text.length() < 10_000) {
			text.append("Grüße, crème brûlée; ");
		}
		assertEquals(text.toString(), org.apache.a.a.b.a(
				new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.ISO_8859_1)), "ISO-8859-1"));
	}

	@Test
	public void onlyLongFastHorizontalFlingsAreSwipes() {
		List<String> swipes = new ArrayList<>();
		SwipeGestureListener listener = new SwipeGestureListener(context) {
			@Override
			public void onSwipeLeft() {
				swipes.add("left");
			}

			@Override
			public void onSwipeRight() {
				swipes.add("right");
			}

			@Override
			public boolean onTouch(android.view.View view, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		// The FlingListener is created on this listener so that its calls reach the overridden
		// onSwipeLeft and onSwipeRight.
		SwipeGestureListener.FlingListener fling = listener.new FlingListener();
		fling.onFling(at(100, 100), at(250, 140), 300, 0);
		fling.onFling(at(300, 100), at(150, 100), -300, 0);
		// Too short: 80 pixels across, where 150 passes.
		fling.onFling(at(100, 100), at(180, 100), 300, 0);
		// Too slow: speed 50, where 300 passes.
		fling.onFling(at(100, 100), at(250, 100), 50, 0);
		// A y drift of 200, unlike the 40 that passes, makes the move no swipe.
		fling.onFling(at(100, 100), at(250, 300), 300, 0);
		assertEquals(List.of("right", "left"), swipes);
	}

	private static MotionEvent at(float x, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
	}
}
