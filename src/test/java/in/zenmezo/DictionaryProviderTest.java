/*
 * Each test syncs the test data and opens the main activity first, so the provider reads a filled
 * database. The tests then reach it only through the ContentResolver, checking rows, MIME types
 * and which calls throw.
 */
package in.zenmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import in.zenmezo.dictionary.DictionaryProvider;
import in.zenmezo.dictionary.FoodDictionaryMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import syncserver.SyncServer;

/** Job 10: the provider over the synced tags, through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryProviderTest {
	/**
	 * The search-suggestion URI under the provider's authority.
	 */
	private static final Uri SUGGEST = Uri.parse("content://" + DictionaryProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
	private SyncServer server;
	private ContentResolver resolver;

	@Before
	public void sync() throws Exception {
		server = AppRun.startServer(AppRun.DATA);
		AppRun.syncAndOpen(FoodDictionaryMain.class);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Reads from the cursor's current position without moveToFirst, so it expects the provider's
	 * cursor to sit on its first row already; an empty cursor yields an empty list. Columns are
	 * joined with |, a null column shows as null, and the cursor is closed.
	 */
	private static List<String> rows(Cursor cursor) {
		List<String> rows = new ArrayList<>();
		while (!cursor.isAfterLast()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.append(i > 0 ? "|" : "").append(cursor.getString(i));
			}
			rows.add(row.toString());
			cursor.moveToNext();
		}
		cursor.close();
		return rows;
	}

	@Test
	public void searchSuggestionsWordsAndTypes() {
		// The word comes from selectionArgs[0] and matches ignoring case: PEPP finds both peppers,
		// each row as id, word and category.
		assertEquals(List.of("203|bell pepper|Vegetables", "301|black pepper|Spices"),
				rows(resolver.query(DictionaryProvider.CONTENT_URI, null, null, new String[] { "PEPP" }, null)));
		// nan matches inside banana, so suggestions are not prefix-only; their rows carry a fourth
		// column repeating the id.
		assertEquals(List.of("102|banana|Fruits|102"),
				rows(resolver.query(SUGGEST, null, null, new String[] { "nan" }, null)));
		// No match gives null, not an empty cursor.
		assertNull(resolver.query(SUGGEST, null, null, new String[] { "zzz" }, null));
		// An appended number selects one entry and returns only its word and category.
		assertEquals(List.of("mango|Fruits"),
				rows(resolver.query(Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "3"), null, null, null, null)));

		assertEquals(DictionaryProvider.WORDS_MIME_TYPE, resolver.getType(DictionaryProvider.CONTENT_URI));
		assertEquals(DictionaryProvider.DEFINITION_MIME_TYPE, resolver.getType(Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "3")));
		assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(SUGGEST));
	}

	@Test
	public void unknownUrisMissingArgumentsAndWritesThrow() {
		// A path the provider does not know fails both query and getType; both search URIs fail
		// without selectionArgs; all writes are unsupported.
		Uri unknown = Uri.parse("content://" + DictionaryProvider.AUTHORITY + "/food_dict/apple");
		assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(SUGGEST, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(DictionaryProvider.CONTENT_URI, null, null, null, null));
		assertThrows(UnsupportedOperationException.class, () -> resolver.insert(DictionaryProvider.CONTENT_URI, new ContentValues()));
		assertThrows(UnsupportedOperationException.class, () -> resolver.update(DictionaryProvider.CONTENT_URI, new ContentValues(), null, null));
		assertThrows(UnsupportedOperationException.class, () -> resolver.delete(DictionaryProvider.CONTENT_URI, null, null));
	}
}
