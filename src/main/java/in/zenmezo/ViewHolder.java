/*
 * Groups a row's fade-in network image view and title text view in public fields.
 */
package in.zenmezo;

import android.widget.TextView;

import com.selneno.net.FadeInNetworkImageView;

public final class ViewHolder {
    public FadeInNetworkImageView image;
    public TextView title;
}
