/*
 * Shows the categories as a side menu list and turns taps into category selections or numbered
 * messages for the host activity. onCreateView opens the category database. onActivityCreated
 * attaches a MenuAdapter and starts loader 0, and onCreateLoader queries all categories up front
 * for a PreparedCursorLoader. onDestroy closes the database, destroys the loader and closes the
 * last cursor through changeCursor.
 */
package in.zenmezo.dictionary;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selneno.loader.PreparedCursorLoader;

import in.zenmezo.Category;
import in.zenmezo.CategoryListener;
import in.zenmezo.database.CategoryDatabase;

public final class MenuListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private CategoryDatabase categories;
	private MenuAdapter menuAdapter;

	private CategoryListener categorySelectListener;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_list_view, container, false);
		if (categories == null)
			categories = new CategoryDatabase(getActivity());
		return view;
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Cursor cursor = categories.queryCategories();
		return new PreparedCursorLoader(getActivity(), cursor);
	}
	/**
	 * The host must implement CategoryListener, which receives both selections and messages.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.categorySelectListener = (CategoryListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CategoryListener");
		}
	}
	/**
	 * ListFragment routes list taps here, and the id is the row's _id. For example, id 12 loads
	 * category 12, while id 10003 reaches the activity as onMessage(10003, "").
	 */
	@Override
	public final void onListItemClick(ListView parent, View v, int position,
			long id) {
		// Ids below 10000 are category rows; other ids are passed on as messages.
		if(id < 10000) {
			Category category = categories.getCategory((int)id); 
			categorySelectListener.onCategorySelected(category);
		} else
			categorySelectListener.onMessage((int)id, "");
	}
	
	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor leaves the replaced cursor open; only changeCursor in onDestroy closes one.
		menuAdapter.swapCursor(data);
	}

	@Override
	public final void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		String[] from = new String[] {"cat_name", "img_url" };
		int[] to = new int[] {R.id.list_menu_text, R.id.list_menu_icon };
		// The adapter is set before initLoader, so a finished load always has an adapter to swap
		// into.
		menuAdapter = new MenuAdapter(getActivity(), from, to);
		setListAdapter(menuAdapter);
		Bundle args = getArguments();
		LoaderManager.getInstance(this).initLoader(0, args, this);
	}

	@Override
	public final void onDestroy() {
		if (categories != null)
			categories.close();
		try {
			LoaderManager.getInstance(this).destroyLoader(0);
			if (menuAdapter != null) {
				menuAdapter.changeCursor(null);
				menuAdapter = null;
			}
		} catch (Throwable tr) {
			// Errors while releasing the loader and cursor are ignored.
		}
		super.onDestroy();
	}
	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		menuAdapter.swapCursor(null);
	}

}
