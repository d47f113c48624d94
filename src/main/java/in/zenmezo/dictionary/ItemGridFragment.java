/*
 * Lists the items of one category in a grid and reports a tapped item to the host activity. The
 * category comes from the fragment arguments: cat_name sets the toolbar title, and cat_id selects
 * rows in onCreateLoader. That method queries food_item joined with relations up front and passes
 * the cursor to a PreparedCursorLoader. The chosen id is also kept in the static
 * currentCategoryId, which WebPageFragment reads and temporarily clears. onDestroy closes the item
 * database, destroys the loader and closes the last cursor.
 */
package in.zenmezo.dictionary;

import android.annotation.SuppressLint;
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

import in.zenmezo.Item;
import in.zenmezo.ItemListener;
import in.zenmezo.database.ItemDatabase;

public final class ItemGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private ItemAdapter adapter;
	private ItemDatabase itemRepository;
	private ItemListener itemSelectListener;
	private FragmentMessageListener toolbarListener;
	private GridView gridView;
	/**
	 * Shared across instances and read by WebPageFragment's JavaScript bridge; it holds the cat_id
	 * of the latest loader created here.
	 */
	public static int currentCategoryId;
	private String categoryName;
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The click id is the row's f._id narrowed to int, so the item is fetched again by
			// that id.
			Item item = itemRepository.getItem((int)id);
			itemSelectListener.onItemSelected(item);
		}
	};
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (itemRepository == null)
			itemRepository = new ItemDatabase(getActivity());
		View view = inflater.inflate(R.layout.widget_dashboard,
				container, false);
		gridView =
				(GridView) view.findViewById(R.id.dashboard_grid);
		gridView.setOnItemClickListener(onItemClickListener);
		return view;
	}
	
	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// The bundle is the argument bundle passed to initLoader and must carry cat_id; for cat_id
		// 7 the query ends in "r.cat_id = 7 order by item_name;". The column order _id, item_name,
		// img_url is what ItemAdapter reads by index. If the repository has no open database, the
		// loader gets a null cursor.
		int categoryId = bundle.getInt("cat_id");
		Cursor cursor = itemRepository.database != null
				? itemRepository.database.rawQuery(
						"SELECT f._id, item_name, img_url from food_item f, relations r where f._id = r.dict_id and r.cat_id = "
						+ categoryId + " order by item_name;", null)
				: null;
		currentCategoryId = bundle.getInt("cat_id");
		return new PreparedCursorLoader(getActivity(), cursor);
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.itemSelectListener = (ItemListener) activity;
			this.toolbarListener = (FragmentMessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ItemListener and FragmentMessageListener");
		}
	}
	
	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}
	
	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		Bundle args = getArguments();
		if (args != null)
			categoryName = args.getString("cat_name");
		// An absent or empty category name falls back to the app name as the title.
		if (categoryName != null && categoryName.length() > 0)
			toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_SET_TITLE, categoryName);
		else
			toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_SET_TITLE, getResources().getString(R.string.app_name));
		String[] from = new String[] {"item_name", "img_url" };
		int[] to = new int[] {R.id.dashboard_item_name, R.id.dashboard_item_img };
		// Created before initLoader because onLoadFinished swaps straight into it.
		adapter = new ItemAdapter(getActivity(), from, to);
		gridView.setAdapter(adapter);
		LoaderManager.getInstance(this).initLoader(0, args, this);
	}
	
	@Override
	public final void onDestroy() {
		if (itemRepository != null)
			itemRepository.close();
		try {
			LoaderManager.getInstance(this).destroyLoader(0);
			if (adapter != null) {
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
