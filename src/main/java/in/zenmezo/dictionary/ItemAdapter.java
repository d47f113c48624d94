/*
 * Binds each cursor row of an item grid to a cell with a name and a network image, reusing cells
 * through a ViewHolder kept as the view's tag. getView reads the name from column 1 and the image
 * URL from column 2. This matches the SELECT in ItemGridFragment (_id, item_name, img_url), so the
 * from/to arrays given to the constructor are not what fills the cell.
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

public final class ItemAdapter extends SimpleCursorAdapter {
	private Cursor cursor;
	private Context context;
	private final int layoutRes;
	private LayoutInflater inflater;
	
	/**
	 * Starts without a cursor; the fragment swaps one in when its loader finishes.
	 */
	public ItemAdapter(Context context, String[] from, int[] to) {
		super(context, R.layout.dashboard_item_light_red, null, from, to);
		this.context = context;
		this.layoutRes = R.layout.dashboard_item_light_red;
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
						.findViewById(R.id.dashboard_item_img);
				// Set once when the cell is first inflated, so recycled cells keep these
				// drawables.
				holder.image.setErrorImageResId(R.drawable.just_cooking);
				holder.image.setDefaultImageResId(R.drawable.just_cooking);

				holder.title = (TextView) convertView
						.findViewById(R.id.dashboard_item_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			name = cursor.getString(1);
			imageUrl = cursor.getString(2);
			// A null URL becomes an empty string so that it takes the fallback branch below.
			if (imageUrl == null) {
				imageUrl = "";
			}
			holder.title.setText(name);
			if (imageUrl.length() > 0 && imageUrl != null) {
				holder.image.setImageUrl(imageUrl, RequestManager
						.getImageLoader(context));
			} else {
				// A recycled cell drops the image of the item that it showed before.
				holder.image.setImageUrl(null, RequestManager.getImageLoader(context));
				holder.image.setBackgroundResource(R.drawable.ic_dashboard_test);
			}
		}
		return convertView;
	}
}
