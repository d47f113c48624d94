package in.zenmezo.dictionary;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selneno.FragmentMessageListener;
import com.selneno.loader.PreparedCursorLoader;

import in.zenmezo.Category;
import in.zenmezo.CategoryListener;
import in.zenmezo.database.CategoryDatabase;

public final class CategoryGridFragment extends androidx.e.a.c implements androidx.h.a.a.a_2 {
	private CategoryAdapter adapter;
	private CategoryDatabase categories;
	private CategoryListener categorySelectListener;
	private FragmentMessageListener toolbarListener;
	private GridView gridView;
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Category category = categories.getCategory((int)id);
			categorySelectListener.onCategorySelected(category);
		}
	};
	
	@Override
	public final View a(LayoutInflater inflater, ViewGroup container) {
		categories = new CategoryDatabase(e());
		View view = inflater.inflate(R.layout.widget_dashboard,
				container, false);
		gridView =
				(GridView) view.findViewById(R.id.dashboard_grid);
		gridView.setOnItemClickListener(onItemClickListener);
		return view;
	}
	
	@Override
	public final androidx.h.b.b<Cursor> a(Bundle bundle) {
		Cursor cursor = categories.queryCategories();
		return new PreparedCursorLoader(e(), cursor);
	}
	
	@Override
	public final void a(Activity activity) {
		super.a(activity);
		try {
			this.categorySelectListener = (CategoryListener) activity;
			this.toolbarListener = (FragmentMessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CategorySelectListener");
		}
	}
	
	@Override
	public final void a(Object data) {
		Cursor cursor = (Cursor)data;
		adapter.c(cursor);
	}
	
	@Override
	public final void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
	}
	
	@Override
	public final void d(Bundle savedState) {
		super.d(savedState);
		toolbarListener.onFragmentMessage(48, f().getString(R.string.app_name));
		String[] from = new String[] { "cat_name","img_url" };
		int[] to = new int[] {
				R.id.dashboard_item_name,
				R.id.dashboard_item_img };
		adapter = new CategoryAdapter(e(), from, to);
		gridView.setAdapter(adapter);
		Bundle args = this.h;
		androidx.h.a.a.a(this).a(args, this);
	}
	
	@Override
	public final void l() {
		if (categories != null)
			categories.close();
		try {
			androidx.h.a.a.a(this).a();
			if (adapter != null) {
				adapter.a((Cursor) null);
				adapter = null;
			}
		} catch (Throwable tr) {
			// Errors while releasing the loader and cursor are ignored.
		}
		super.l();
	}
	
	@Override
	public final void q_() {
		adapter.c(null);
	}
	
}
