package in.zenmezo.dictionary;

import android.app.Activity;
import android.app.SearchManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.c.a.d;
import androidx.e.a.q;

import com.selneno.FragmentMessageListener;
import in.zenmezo.Item;
import in.zenmezo.database.ItemDatabase;

public final class SearchResultsFragment extends q {

    private String query;
    private TextView countText;
    private Bundle arguments;
    private FragmentMessageListener listener;
    private d adapter;
    private ItemDatabase database;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        database = new ItemDatabase(e());
        View rootview = inflater.inflate(R.layout.search_list, container, false);
        countText = (TextView) rootview.findViewById(R.id.mytext);
        return rootview;
    }

    @Override
    public final void a(Activity context) {
        super.a(context);
        try {
            // A host that does not implement FragmentMessageListener fails here when attached,
            // rather than at the first click.
            listener = (FragmentMessageListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnMenuClickListener");
        }
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        String searchQuery = query;

        @SuppressWarnings("deprecation")
        final Cursor cursor = e().managedQuery(DictionaryProvider.CONTENT_URI, null, null, new String[] {
                searchQuery
        }, null
        );

        // A null cursor counts as no match: the no-results text is shown and no adapter is set, so
        // the list keeps whatever it had before.
        if (cursor == null) {
            countText.setText(f().getString(R.string.no_results, new Object[] {
                    searchQuery
            }));
            return;
        }

        int len = cursor.getCount();

        // len picks the plural form and is the first format argument, with the query second, so 3
        // matches on "salt" give 3 and "salt".
        String search_results = f().getQuantityString(R.plurals.search_results, len, new Object[] {
                len, searchQuery
        });

        countText.setText(search_results);

        // from and to pair by index, so the first suggestion column fills R.id.word and the second
        // fills R.id.definition. Keep both arrays in the same order and length.
        String[] from = new String[] {
                SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2
        };

        int[] to = new int[] {
                R.id.word, R.id.definition
        };

        adapter = new d(e(), R.layout.result, cursor, from, to);
        a(adapter);
    }

    @Override
    public final void a(ListView parent, View view, int position, long id) {
        super.a(parent, view, position, id);
        Item item = database.getItem((int) id);
        listener.onMenuClick(12, item.slug);
    }

    @Override
    public final void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        arguments = h;
        query = arguments.getString("query");
    }

    @Override
    public final void l() {
        if (database != null)
            database.close();
        super.l();
    }
}
