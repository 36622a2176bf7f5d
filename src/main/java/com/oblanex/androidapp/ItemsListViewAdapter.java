/*
 * Turns parallel lists of thumbnails, titles and prices into item rows for a list view, building a
 * fresh row in each getView and loading thumbnails with Picasso. Rows animate according to scroll
 * direction, and prices are shown followed by SearchActivity.currency. When a connection is
 * available, a tap stores that position's post id and image from HandleJSONItems in the static
 * item_clicked and image_url, then opens DetailActivity. ItemsCatListViewAdapter writes the same
 * two fields, so they hold the row tapped last in either list.
 */
package com.oblanex.androidapp;

import android.app.Activity;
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

public class ItemsListViewAdapter extends BaseAdapter {

    ArrayList<String> allimages, alldate, allprice, allposttiltle;
    Context context;
    /**
     * Each row's allimages entry is appended to this prefix to form the thumbnail URL.
     */
    String img_URL = "http://listing-images.example/public/frontend/images/posts/img_thumb/";
    /**
     * Static, so each new adapter replaces the shared inflater.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader = null;
    ProgressDialog mProgressDialog;
    static Bitmap bitmap;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    static String url, list_item_id, artist_name;
    /**
     * Static, so the selection outlives this adapter and is shared with ItemsCatListViewAdapter.
     */
    static String item_clicked, image_url;
    View rowView;

    public ItemsListViewAdapter(Activity activity, ArrayList<String> allimages1, ArrayList<String> alldate1,
                                ArrayList<String> allprice1, ArrayList<String> allposttiltle1) {
        allimages = allimages1;
        context = activity;
        alldate = alldate1;
        allprice = allprice1;
        allposttiltle = allposttiltle1;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(((ContextWrapper) context).getBaseContext());
    }

    @Override
    public int getCount() {
        // allposttiltle and allprice must hold at least as many entries as allimages.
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

    public class Holder {
        TextView tv;
        ImageView img;
        public TextView text;
        public TextView text_description;
    }

    private int lastPosition = -1;

    /**
     * Ignores convertView and inflates a new row on every call.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        try {
            rowView = inflater.inflate(R.layout.tabitem, null);
            holder.img = (ImageView) rowView.findViewById(R.id.flag);
            holder.text = (TextView) rowView.findViewById(R.id.text1);
            holder.text_description = (TextView) rowView.findViewById(R.id.text2);

            // Shows the loading drawable while fetching and the thumb drawable if the load fails.
            Picasso.with(context)
                    .load(img_URL + allimages.get(position))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.thumb)
                    .into(holder.img);

            holder.text.setText(allposttiltle.get(position));
            holder.text_description.setText(allprice.get(position) + " " + SearchActivity.currency);

            // Rows past the last shown position slide up, and earlier ones drop from the top.
            Animation animation = AnimationUtils.loadAnimation(context,
                    (position > lastPosition) ? R.anim.up_from_bottom
                            : R.anim.down_from_top);
            rowView.startAnimation(animation);
            // After row 7 is shown, row 8 slides up and row 6 drops from the top.
            lastPosition = position;

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError, shows a centred long toast and still returns the row.
            Toast toast = Toast.makeText(context, "Oopps!..There Is Some Issue With These Contents", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            e.printStackTrace();
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                url = "";
                // Reset before the connection check, so a tap while offline leaves them empty.
                item_clicked = "";
                image_url = "";
                NetorkConnection ntwrk_con = new NetorkConnection(context);
                // check Internet status
                if (ntwrk_con.isConnectingToInternet()) {
                    // Looks up the position in HandleJSONItems, not in the lists given to the
                    // constructor.
                    ItemsListViewAdapter.item_clicked = HandleJSONItems.allpostid.get(position);
                    ItemsListViewAdapter.image_url = HandleJSONItems.allimg.get(position);
                    Intent i = new Intent(context, DetailActivity.class);
                    context.startActivity(i);
                } else {
                    Toast toast = Toast.makeText(context, "Internet Connection is Not Available", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        return rowView;
    }
}
