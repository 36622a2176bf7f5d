/*
 * Builds the rows of the list of the user's own posts from three parallel lists: image file names,
 * prices and titles. getView inflates a new row on every call, loads the thumbnail through Picasso
 * from a base URL plus the file name, fills in title and price, and slides the row in. A tap on a
 * row stores the chosen post's id and image in static fields of ItemsListViewAdapter, taken from
 * the HandleJSONItemMyPosts lists at the same position, and opens DetailActivity, but only when
 * there is a connection.
 */
package com.oblanex.androidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This Is ListView Adapter Class . This Class Disply Information In a View . 
 */
public class ItemsMyPotsListViewAdapter extends BaseAdapter {
	/**
	 * The lists are read by row position. getCount uses only allimages, so allprice and
	 * allposttiltle must have at least as many entries or getView throws.
	 */
	ArrayList<String> allimages;
	String img_URL="http://marketplace-app.example/public/frontend/images/posts/img_thumb/";
	Context context ;
	ArrayList<String> allprice;
	ArrayList<String> allposttiltle;
	
	// add for imageloader.
	public ImageLoader imageLoader = null;
	
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;
	public class Holder {
		TextView tv;
		ImageView img;
		public TextView text;
		public TextView text_description;
	}
	static int item_clicked1;
	static String list_item_id,artist_name;
	static Bitmap bitmap;
	static SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;
	ProgressDialog mProgressDialog;
	View rowView;
	public ItemsMyPotsListViewAdapter(ItemsActivityOfMyPosts activity,ArrayList<String> allimages1, ArrayList<String> allprice1,ArrayList<String> allposttiltle1) {
		this.allimages=allimages1;
		this.context=activity;
		this.allprice=allprice1;
		this.allposttiltle=allposttiltle1;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast requires a ContextWrapper; an Activity is one, so the activity passed in
		// satisfies it.
		imageLoader = new ImageLoader(((ContextWrapper) context).getBaseContext());
		
	}
	@Override
	public int getCount() {
		return allimages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	/**
	 * Picks the direction of the row animation. Going from row 3 to row 4 plays up_from_bottom;
	 * going back from 4 to 2 plays down_from_top.
	 */
	private int lastPosition = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final Holder holder = new Holder();
		try
		{
			// convertView is ignored, so every call pays for a fresh inflate and a fresh Holder.
			rowView = inflater.inflate(R.layout.tabitem, null);

			holder.img = (ImageView) rowView.findViewById(R.id.flag);
					
		holder.text = (TextView) rowView.findViewById(R.id.text1);
		holder.text_description = (TextView) rowView.findViewById(R.id.text2);

		// For a file name "a.jpg" the request is img_URL + "a.jpg". The loading drawable shows
		// while it loads and thumb shows if it fails.
		Picasso.with(context).load(img_URL+allimages.get(position)).placeholder(R.drawable.loading)
		.error(R.drawable.thumb).into(holder.img);
		
		holder.text.setText(allposttiltle.get(position));
		// The price, a space, then the currency string; a price "25" shows as "25 " followed by
		// the currency.
		holder.text_description.setText(allprice.get(position)+" "+SearchActivity.currency);
     
		// Here we use the index passed onto us. Calling this method is
        // what actually sets the animation into motion.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom
                : R.anim.down_from_top);
        rowView.startAnimation(animation);
        lastPosition = position;
		}
		catch(OutOfMemoryError e)
		{
			// Only OutOfMemoryError is caught; the user sees a centred message and the method
			// still goes on to return rowView.
			Toast toast2 = Toast.makeText(context,
					"Oopps!..There Is Some Issue With These Contents", Toast.LENGTH_LONG);
			toast2.setGravity(Gravity.CENTER, 0, 0);
			toast2.show();
			e.printStackTrace();
		}

		rowView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The selection travels to the detail screen through static fields, not Intent
				// extras.
				ItemsActivityOfMyPosts.detail_myposts=true;
				item_clicked1=0;				
				item_clicked1=position;
				// Cleared before the connection check, so an offline tap leaves them empty and not
				// holding an earlier post's id.
				ItemsListViewAdapter.item_clicked="";
				ItemsListViewAdapter.image_url="";
				final NetorkConnection ntwrk_con = new NetorkConnection(context);
				if((ntwrk_con.isConnectingToInternet()) == true)
				{
				// Indexed with the adapter's position, so the HandleJSONItemMyPosts lists must be
				// in the same order as the adapter's lists.
				ItemsListViewAdapter.item_clicked=HandleJSONItemMyPosts.allpostid.get(position);
				ItemsListViewAdapter.image_url=HandleJSONItemMyPosts.img.get(position);
				
				Intent i = new Intent(context, DetailActivity.class);
				context.startActivity(i);
				}
				else
				{	
					Toast toast2 = Toast.makeText(context,
							"Internet Connection is Not Available", Toast.LENGTH_LONG);
					toast2.setGravity(Gravity.CENTER, 0, 0);
					toast2.show();
				}

			}
		}); 
		return rowView;
	}
	}
