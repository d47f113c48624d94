package in.zenmezo.dictionary;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.e.a.q;

import com.selneno.loader.PreparedCursorLoader;

import in.zenmezo.Category;
import in.zenmezo.CategoryListener;
import in.zenmezo.database.CategoryDatabase;

public final class MenuListFragment extends q implements androidx.h.a.a.a_2 {
	private CategoryDatabase categories;
	private MenuAdapter menuAdapter;

	private CategoryListener categorySelectListener;
	
	@Override
	public final View a(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.menu_list_view, container, false);
		categories = new CategoryDatabase(e());
		return view;
	}

	@Override
	public final androidx.h.b.b<Cursor> a(Bundle arg0) {
		Cursor cursor = categories.queryCategories();
		return new PreparedCursorLoader(e(), cursor);
	}
	@Override
	public final void a(Activity activity) {
		super.a(activity);
		try {
			this.categorySelectListener = (CategoryListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CategorySelectListener");
		}
	}
	@Override
	public final void a(ListView parent, View v, int position,
			long id) {
		// Ids below 10000 are category rows; other ids are passed on as messages.
		if(id < 10000) {
			Category category = categories.getCategory((int)id); 
			categorySelectListener.onCategorySelected(category);
		} else
			categorySelectListener.onMessage((int)id, "");
	}
	
	@Override
	public final void a(Object data) {
		Cursor cursor = (Cursor)data;
		menuAdapter.c(cursor);
	}

	@Override
	public final void d(Bundle savedState) {
		super.d(savedState);
		String[] from = new String[] {"cat_name", "img_url" };
		int[] to = new int[] {R.id.list_menu_text, R.id.list_menu_icon };
		menuAdapter = new MenuAdapter(e(), from, to);
		a(menuAdapter);
		Bundle args = this.h;
		androidx.h.a.a.a(this).a(args, this);
	}

	@Override
	public final void l() {
		if (categories != null)
			categories.close();
		try {
			androidx.h.a.a.a(this).a();
			if (menuAdapter != null) {
				menuAdapter.a((Cursor) null);
				menuAdapter = null;
			}
		} catch (Throwable tr) {
			// Errors while releasing the loader and cursor are ignored.
		}
		super.l();
	}
	@Override
	public final void q_() {
		menuAdapter.c(null);
	}

}
