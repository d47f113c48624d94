/*
 * Binds category rows to menu list rows, each with a text label and a network icon, reusing rows
 * through a ViewHolder stored as the view's tag. The name is read from column 1 and the icon URL
 * from column 2, bypassing the from/to arrays given to the constructor.
 */
package in.zenmezo.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.selneno.net.FadeInNetworkImageView;
import com.selneno.net.RequestManager;

import in.zenmezo.ViewHolder;

public final class MenuAdapter extends SimpleCursorAdapter {
	private Cursor cursor;
	private final Context context;
	private final int layoutRes;
	private final LayoutInflater inflater;
	
	public MenuAdapter(Context context, String[] from, int[] to) {
		// No cursor at first; MenuListFragment swaps one in when loading finishes.
		super(context, R.layout.menu_list_row, null, from, to);
		this.context = context;
		this.layoutRes = R.layout.menu_list_row;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		String name;
		String imageUrl;
		ViewHolder holder;
		cursor = getCursor();
		if (cursor.moveToPosition(position)) {
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, null);
				holder = new ViewHolder();
				holder.image = (FadeInNetworkImageView) convertView
						.findViewById(R.id.list_menu_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.list_menu_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			name = cursor.getString(1);
			imageUrl = cursor.getString(2);
			holder.title.setText(name);
			// A null or empty URL shows the local drawable as the icon itself, where the grid
			// adapters set it as a background.
			if (imageUrl != null && imageUrl.length() > 0) {
				holder.image.setImageUrl(imageUrl, RequestManager
						.getImageLoader(context));
			} else
				holder.image.setImageResource(R.drawable.ic_dashboard_test);
		}
		return convertView;
	}
}
