/*
 * Shows all categories in a grid and reports a tapped category to the host activity. onCreateView
 * builds the view and opens the category database. onActivityCreated then sets the title through
 * the toolbar listener, attaches a CategoryAdapter and starts loader 0. That loader's
 * onCreateLoader queries the categories up front and wraps the cursor in a PreparedCursorLoader.
 * Loader results are swapped into the adapter, and onDestroy closes the database, destroys the
 * loader and closes the last cursor.
 */
package in.zenmezo.dictionary;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selneno.FragmentMessageListener;
import com.selneno.loader.PreparedCursorLoader;

import in.zenmezo.Category;
import in.zenmezo.CategoryListener;
import in.zenmezo.database.CategoryDatabase;

public final class CategoryGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private CategoryAdapter adapter;
	private CategoryDatabase categories;
	private CategoryListener categorySelectListener;
	private FragmentMessageListener toolbarListener;
	private GridView gridView;
	
	/**
	 * For a cursor adapter the click id is the row's _id value; it is narrowed to int and looked
	 * up again in the database to build the Category handed to the activity.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Category category = categories.getCategory((int)id);
			categorySelectListener.onCategorySelected(category);
		}
	};
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (categories == null)
			categories = new CategoryDatabase(getActivity());
		View view = inflater.inflate(R.layout.widget_dashboard,
				container, false);
		gridView =
				(GridView) view.findViewById(R.id.dashboard_grid);
		gridView.setOnItemClickListener(onItemClickListener);
		return view;
	}
	
	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		Cursor cursor = categories.queryCategories();
		return new PreparedCursorLoader(getActivity(), cursor);
	}
	
	/**
	 * The host activity must implement both listener interfaces; a host that does not fails at
	 * attach time with a message naming the activity.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.categorySelectListener = (CategoryListener) activity;
			this.toolbarListener = (FragmentMessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CategoryListener and FragmentMessageListener");
		}
	}
	
	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor does not close the cursor it replaces.
		adapter.swapCursor(data);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_SET_TITLE, getResources().getString(R.string.app_name));
		String[] from = new String[] { "cat_name","img_url" };
		int[] to = new int[] {
				R.id.dashboard_item_name,
				R.id.dashboard_item_img };
		// The adapter must exist before initLoader, because a finished load goes straight to
		// adapter.swapCursor.
		adapter = new CategoryAdapter(getActivity(), from, to);
		gridView.setAdapter(adapter);
		Bundle args = getArguments();
		LoaderManager.getInstance(this).initLoader(0, args, this);
	}
	
	@Override
	public final void onDestroy() {
		if (categories != null)
			categories.close();
		try {
			LoaderManager.getInstance(this).destroyLoader(0);
			if (adapter != null) {
				// changeCursor, unlike swapCursor, closes the cursor it drops.
				adapter.changeCursor(null);
				adapter = null;
			}
		} catch (Throwable tr) {
			// Errors while releasing the loader and cursor are ignored.
		}
		super.onDestroy();
	}
	
	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}
	
}
