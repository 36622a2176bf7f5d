package com.oblanex.androidapp;

import android.content.Context;

/**
 * Kept by the list adapters; the images themselves are loaded with Picasso.
 */
public class ImageLoader {
	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
