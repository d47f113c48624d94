// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the banner view. Once it has a request it shows a plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the Mobile Ads AdView, a ViewGroup, this is a TextView and fetches nothing.
 */
public final class AdView extends TextView {
	public d_2 request;
	public boolean paused;
	public boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads an ad: the placeholder banner. */
	public void a(d_2 adRequest) {
		request = adRequest;
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
		setTextColor(Color.WHITE);
		setText("Ad");
	}

	/** Resume. */
	public void a() {
		paused = false;
	}

	/** Pause. */
	public void b() {
		paused = true;
	}

	/** Destroy. */
	public void c() {
		destroyed = true;
		request = null;
	}
}
