/*
 * Pages through a list of image URLs. Each page is a new ImageView that Picasso fills, showing a
 * loading image first and a thumbnail on error. The page view itself is the key object, so
 * isViewFromObject compares by identity and destroyItem removes that view from the container.
 */
package com.oblanex.androidapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblanex.androidapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page a image URL, loaded with Picasso.
 */
public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	List<String> paths;

	public ViewPagerAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		// The size is read from the held list at each call.
		return paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		Picasso.with(context).load(paths.get(position)).placeholder(R.drawable.loading).error(R.drawable.thumb).into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
