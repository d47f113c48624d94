package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.zenmezo.dictionary.FoodDictionaryMain;
import in.zenmezo.dictionary.ItemGridFragment;
import in.zenmezo.dictionary.R;
import in.zenmezo.dictionary.WebPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import syncserver.SyncServer;

/** Jobs 5 to 8 and 19: the screens of the main activity after a sync. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private SyncServer server;
	private ActivityController<FoodDictionaryMain> controller;
	private FoodDictionaryMain main;

	@Before
	public void syncAndOpen() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		server = AppRun.startServer(AppRun.DATA);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		controller = AppRun.openMain(AppRun.runSplash(splash));
		main = controller.get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, grid);
			titles.add(((TextView) row.findViewById(R.id.dashboard_item_name)).getText().toString());
		}
		return titles;
	}

	private static void tap(GridView grid, int position) {
		grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeGridListsCategoriesByNameAndOpensTheirItems() {
		GridView grid = content().getView().findViewById(R.id.dashboard_grid);
		assertEquals(List.of("Fruits", "Spices", "Vegetables"), titles(grid));
		assertEquals("Food Dictionary", main.getSupportActionBar().getTitle().toString());

		tap(grid, 0);
		assertTrue(content() instanceof ItemGridFragment);
		assertEquals("Fruits", main.getSupportActionBar().getTitle().toString());
		GridView items = content().getView().findViewById(R.id.dashboard_grid);
		assertEquals(List.of("Apple", "Banana", "Mango"), titles(items));

		tap(items, 2);
		assertTrue(content() instanceof WebPageFragment);
	}
}
