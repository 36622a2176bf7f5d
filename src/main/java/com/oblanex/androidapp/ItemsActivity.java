/*
 * Lists search results. A background load builds the search URL from SearchActivity's static
 * category_id, city_id and distance, fetches it through HandleJSONItems and waits until
 * parsingComplete clears. The list then gets an ItemsListViewAdapter over the parsed images,
 * dates, prices and titles. The three ids must be set before this screen starts, as
 * SearchActivity's Opener does.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Search results for the category, city and distance chosen in SearchActivity.
 */
public class ItemsActivity extends Activity {
	ListView list;
	HandleJSONItems obj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items);
		list = (ListView) findViewById(R.id.list);
		new LoadingData().execute();
	}

	public void getListData() {
		// A value of "0" in any of the three means no choice was made on the form.
		obj = new HandleJSONItems(SearchActivity.api_url + "posts/search?category=" + SearchActivity.category_id
				+ "&city=" + SearchActivity.city_id + "&distance=" + SearchActivity.distance, this);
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
			list.setAdapter(new ItemsListViewAdapter(ItemsActivity.this, obj.Listimages(), obj.Listdates(), obj.Listprice(), obj.Listposttitle()));
		}
	}
}
