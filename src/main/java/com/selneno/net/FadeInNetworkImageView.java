/*
 * Volley network image view that fades each delivered bitmap in instead of swapping it abruptly.
 */
package com.selneno.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class FadeInNetworkImageView extends NetworkImageView {

	public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FadeInNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadeInNetworkImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Wraps the bitmap as the second layer of a TransitionDrawable over a transparent first
		// layer; startTransition(250) then cross-fades from nothing to the image in 250 ms, on
		// every bitmap set.
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(android.graphics.Color.TRANSPARENT),
				new BitmapDrawable(getContext().getResources(), bm) });
		setImageDrawable(td);
		td.startTransition(250);
	}

}
