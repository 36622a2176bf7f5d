/*
 * Turns parallel lists of thumbnails, sender names and titles into inbox rows for a list view.
 * Each getView inflates a new row, loads the thumbnail by URL with Picasso, shows an unread marker
 * from HandleJSONInbox.allis_read, and animates the row according to scroll direction. When a
 * connection is available, tapping a row copies that position's sender and post ids into static
 * fields and opens SendMessage. The constructor lists and the HandleJSONInbox lists are read at
 * the same position, so each must be at least as long as allimages.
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

public class ItemInboxListViewAdapter extends BaseAdapter {

    ArrayList<String> allimages,allm_id,allsender_name,alltitle;
    Context context;
    /**
     * Each row's image URL is this prefix followed by the row's allimages entry.
     */
    String img_URL = "http://listing-images.example/public/frontend/images/posts/img_thumb/";
    /**
     * Static, so the most recently constructed adapter of this class sets it for all of them.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader = null;
    ProgressDialog mProgressDialog;
    static Bitmap bitmap;
    /**
     * Static fields filled from the tapped row just before SendMessage starts.
     */
    static String sender_id,post_id;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    static String list_item_id,artist_name;
    View rowView;
    /**
     * Set to true on every row click; nothing here resets it.
     */
    static boolean inbox_value=false;

    public ItemInboxListViewAdapter(Activity activity, ArrayList<String> allimages1, ArrayList<String> allm_id1,
                                    ArrayList<String> allsender_name1,ArrayList<String> alltitle1) {
        allimages = allimages1;
        context = activity;
        allm_id = allm_id1;
        allsender_name = allsender_name1;
        alltitle=alltitle1;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(((ContextWrapper) context).getBaseContext());
    }

    @Override
    public int getCount() {
        // The row count comes from allimages alone.
        return allimages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's data.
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
        TextView new_value;
    }

    private int lastPosition = -1;
    /**
     * Ignores convertView, so every call inflates a fresh row, and the click listener below
     * attaches to the row just built.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        try {
            rowView = inflater.inflate(R.layout.tabitem, null);
            holder.img = (ImageView) rowView.findViewById(R.id.flag);
            holder.new_value = (TextView) rowView.findViewById(R.id.new_value);
            holder.text = (TextView) rowView.findViewById(R.id.text1);
            holder.text_description = (TextView) rowView.findViewById(R.id.text2);

            Picasso.with(context)
                    .load(img_URL+allimages.get(position))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.thumb)
                    .into(holder.img);

            // show the "new" marker for unread messages
            if(Integer.parseInt(HandleJSONInbox.allis_read.get(position))==0){
                // The else branch uses INVISIBLE, so the marker keeps its layout space.
                holder.new_value.setVisibility(View.VISIBLE);
            }else{
                holder.new_value.setVisibility(View.INVISIBLE);
            }

            holder.text.setText(allsender_name.get(position));
            holder.text_description.setText(alltitle.get(position));

            // Rows past the last shown position slide up from the bottom, and earlier ones drop
            // from the top.
            Animation animation = AnimationUtils.loadAnimation(context,
                    (position > lastPosition) ? R.anim.up_from_bottom
                            : R.anim.down_from_top);
            rowView.startAnimation(animation);
            // Later calls compare against this value: after row 7, row 8 slides up and row 6 drops
            // from the top.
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
                NetorkConnection ntwrk_con = new NetorkConnection(context);
                // check Internet status
                if (ntwrk_con.isConnectingToInternet()) {
                    // Cleared first, so no id from an earlier tap survives if a lookup below
                    // throws.
                    sender_id="";
                    post_id="";
                    // Records the tapped position alongside the ids.
                    item_Clicked=position;
                    sender_id=HandleJSONInbox.allsender_id.get(position);
                    post_id=HandleJSONInbox.allpost_id.get(position);
                    inbox_value=true;
                    Intent i = new Intent(context, SendMessage.class);
                    context.startActivity(i);
                }else{
                    Toast toast = Toast.makeText(context, "Internet Connection is Not Available", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        return rowView;
    }

    /**
     * Static, so it keeps the last tapped position across adapter instances.
     */
    static int item_Clicked;
}
