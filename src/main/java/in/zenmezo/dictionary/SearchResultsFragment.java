/*
 * Shows the dictionary search results for the query passed in the fragment's arguments, and tells
 * the hosting activity which result was tapped. Android runs these callbacks in lifecycle order:
 * onAttach keeps the activity as the listener, onCreate reads the query, onCreateView inflates the
 * layout and opens the database, and onViewCreated runs the query through the content provider and
 * binds the rows. onListItemClick uses that database to turn a tapped row into an item and sends
 * the item's slug to the listener. The database is closed in onDestroy.
 */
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

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;

import com.selneno.FragmentMessageListener;
import in.zenmezo.Item;
import in.zenmezo.database.ItemDatabase;

public final class SearchResultsFragment extends ListFragment {

    private String query;
    private TextView countText;
    private Bundle arguments;
    private FragmentMessageListener listener;
    private SimpleCursorAdapter adapter;
    private ItemDatabase database;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is rebuilt while the fragment lives on, so the
        // existing database is kept and only closed in onDestroy.
        if (database == null)
            database = new ItemDatabase(getActivity());
        View rootview = inflater.inflate(R.layout.search_list, container, false);
        countText = (TextView) rootview.findViewById(R.id.mytext);
        return rootview;
    }

    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming the activity.
            listener = (FragmentMessageListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentMessageListener");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String searchQuery = query;

        // The query text is the only selection argument. Projection, selection and sort order are
        // left to the provider.
        @SuppressWarnings("deprecation")
        final Cursor cursor = getActivity().managedQuery(DictionaryProvider.CONTENT_URI, null, null, new String[] {
                searchQuery
        }, null
        );

        // Without a cursor no adapter is set, so the list stays empty and only the no-results text
        // is shown.
        if (cursor == null) {
            countText.setText(getResources().getString(R.string.no_results, new Object[] {
                    searchQuery
            }));
            return;
        }

        int len = cursor.getCount();

        // The count picks the plural form. For example, 1 result uses the singular wording,
        // formatted with 1 and the query.
        String search_results = getResources().getQuantityString(R.plurals.search_results, len, new Object[] {
                len, searchQuery
        });

        countText.setText(search_results);

        String[] from = new String[] {
                SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2
        };

        int[] to = new int[] {
                R.id.word, R.id.definition
        };

        // Each row of the result layout shows suggestion text 1 in the word view and text 2 in the
        // definition view.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.result, cursor, from, to);
        setListAdapter(adapter);
    }

    @Override
    public final void onListItemClick(ListView parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);
        // The id is the row id the adapter reports for the tapped cursor row. It is narrowed to
        // int for the database lookup.
        Item item = database.getItem((int) id);
        listener.onFragmentMessage(FoodDictionaryMain.APP_SHOW_ITEM_DETAIL, item.slug);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getArguments();
        query = arguments.getString("query");
    }

    @Override
    public final void onDestroy() {
        if (database != null)
            database.close();
        super.onDestroy();
    }
}
