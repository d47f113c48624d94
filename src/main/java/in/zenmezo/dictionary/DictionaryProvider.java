/*
 * Serves a content provider over the food dictionary for Android search. A UriMatcher maps
 * food_dict, food_dict/<number> and the search-suggestion paths to codes. query picks search,
 * getSuggestions or getWord by that code, and each delegates to static DictionaryDatabase queries.
 * getType returns a MIME type per code. Search text comes from the first selection argument,
 * lowercased with Locale.US, and insert, update and delete always throw.
 */
package in.zenmezo.dictionary;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.Locale;

public class DictionaryProvider extends ContentProvider {

    public static String AUTHORITY = "in.zenmezo.dictionary.DictionaryProvider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DictionaryProvider.AUTHORITY + "/food_dict");


    private static final int SEARCH_WORDS = 0;
    private static final int GET_WORD = 1;
    private static final int SEARCH_SUGGEST = 2;
    private static final int REFRESH_SHORTCUT = 3;

    /**
     * Built during class initialization; AUTHORITY and the codes are declared earlier, so their
     * values are set when the patterns are added.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    String TAG = "DictionaryProvider";

    private DictionaryDatabase dictionaryHelper;

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = AUTHORITY;
        matcher.addURI(authority, "food_dict", SEARCH_WORDS);
        // # matches only a numeric segment, so food_dict/12 maps to GET_WORD while food_dict/abc
        // matches nothing.
        matcher.addURI(authority, "food_dict/#", GET_WORD);

        // to get suggestions...
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        // * matches any single segment, so a suggestion URI with the typed text appended as a path
        // segment also maps to SEARCH_SUGGEST.
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        // to get shortcuts...
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, REFRESH_SHORTCUT);
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", REFRESH_SHORTCUT);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        dictionaryHelper = new DictionaryDatabase(getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Codes with no case, including REFRESH_SHORTCUT and UriMatcher.NO_MATCH, fall to default
        // and throw.
        switch (uriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }

                // Only selectionArgs[0] is read, so an empty array throws; args {"Apple"} searches
                // for "apple".
                return getSuggestions(selectionArgs[0].toLowerCase(Locale.US));
            case SEARCH_WORDS:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }

                return search(selectionArgs[0].toLowerCase(Locale.US));
            case GET_WORD:
                return getWord(uri);
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    private Cursor search(String query) {
        // Returns _id plus the two suggestion text columns; getSuggestions also asks for the
        // intent data id column so a chosen suggestion can carry its row id.
        return DictionaryDatabase.queryByTag(query, new String[] {"_id",
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2});
    }

    private Cursor getSuggestions(String query) {
        return DictionaryDatabase.queryByTag(query, new String[] {"_id",
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID});
    }

    private Cursor getWord(Uri uri) {
        String tableRowId = uri.getLastPathSegment();
        return DictionaryDatabase.query("rowid = ?", new String[] {tableRowId},
            new String[]{"tag", "category"});
    }

    @Override
    public String getType(Uri uri) {
        // REFRESH_SHORTCUT has no case here, so shortcut URIs throw like unknown ones.
        switch (uriMatcher.match(uri)) {
            case SEARCH_WORDS:
                return WORDS_MIME_TYPE;
            case GET_WORD:
                return DEFINITION_MIME_TYPE;
            case SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both types share one vnd subtype; the dir base type marks a cursor of many rows and the item
     * base type a single row.
     */
    public final static String WORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + "example.android.searchabledict";
    public final static String DEFINITION_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + "example.android.searchabledict";
}
