/*
 * Keeps no state; the constructor ignores its context, and images are loaded with Picasso instead.
 */
package com.oblanex.androidapp;

import android.content.Context;

/**
 * Built by the list adapters; the images themselves are loaded with Picasso.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
