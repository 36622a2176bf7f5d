/*
 * Shows one listing, ItemsListViewAdapter.item_clicked. Its main image is requested at once
 * through Picasso from image_URL plus ItemsListViewAdapter.image_url. Meanwhile a background load
 * fetches the detail and waits on HandleJSONDetail's parsingComplete. When that load ends, the
 * title, price, description and a two-column table of label/value pairs are filled from
 * HandleJSONDetail's static lists, and the image and contact buttons are wired.
 * ItemsActivityOfMyPosts.detail_myposts is read and reset here, so it hides the message form for
 * one opening only.
 */
package com.oblanex.androidapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblanex.androidapp.dialogs.ImageDialog;
import com.squareup.picasso.Picasso;

/**
 * One listing: ItemsListViewAdapter.item_clicked, with its image, details, images and a message
 * form for its seller.
 */
public class DetailActivity extends FragmentActivity {
	String image_URL = "http://classifieds.example/public/frontend/images/posts/";
	/**
	 * Copied from the form when contact is pressed; static so that SendMessage, started next, can
	 * read them.
	 */
	static String name_for_msg1, phone_for_msg1;
	HandleJSONDetail obj;
	TextView title, price, details;
	TableLayout table;
	EditText name_for_msg, phone_for_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		details = (TextView) findViewById(R.id.details);
		table = (TableLayout) findViewById(R.id.table);
		name_for_msg = (EditText) findViewById(R.id.name_for_msg);
		phone_for_msg = (EditText) findViewById(R.id.phone_for_msg);
		if (ItemsActivityOfMyPosts.detail_myposts) {
			// one's own listing: there is nobody to write to
			findViewById(R.id.message_form).setVisibility(View.GONE);
			// Reset at once so a listing opened later from another screen keeps its message form.
			ItemsActivityOfMyPosts.detail_myposts = false;
		}
		Picasso.with(this).load(image_URL + ItemsListViewAdapter.image_url).placeholder(R.drawable.loading)
				.error(R.drawable.thumb).into((ImageView) findViewById(R.id.image));
		new LoadingData().execute();
	}

	public void getListData() {
		obj = new HandleJSONDetail(SearchActivity.api_url + "posts/detail/" + ItemsListViewAdapter.item_clicked, this);
		obj.fetchJSON();
		while (obj.parsingComplete);
	}

	public class LoadingData extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... args) {
			getListData();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// An unknown listing leaves the lists empty; returning here leaves the title blank and
			// the buttons unwired instead of reading element 0 of an empty list.
			if (HandleJSONDetail.all_postid.isEmpty())
				return;
			title.setText(HandleJSONDetail.all_posttitle.get(0));
			price.setText(obj.Listprice().get(0) + " " + SearchActivity.currency);
			details.setText(obj.Listdetails().get(0));
			// table_values alternates label and value, and each pass turns one pair into a row;
			// the i + 1 < size test drops an odd last entry. Example: 16 values give 8 rows.
			for (int i = 0; i + 1 < HandleJSONDetail.table_values.size(); i += 2) {
				TableRow row = new TableRow(DetailActivity.this);
				for (int j = i; j < i + 2; j++) {
					TextView cell = new TextView(DetailActivity.this);
					cell.setText(HandleJSONDetail.table_values.get(j));
					cell.setPadding(0, 0, 24, 0);
					row.addView(cell);
				}
				table.addView(row);
			}
			// Wired only after the load, so clicks made before the load ends do nothing.
			findViewById(R.id.show_images).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageDialog.newInstance(obj.listMultiImages()).show(getSupportFragmentManager(), ImageDialog.TAG);
				}
			});
			findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					name_for_msg1 = name_for_msg.getText().toString();
					phone_for_msg1 = phone_for_msg.getText().toString();
					startActivity(new Intent(DetailActivity.this, SendMessage.class));
				}
			});
		}
	}
}
