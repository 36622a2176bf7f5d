/*
 * Lists every listing of the category chosen on the home form. The id comes from
 * SearchActivity.category_id, the fetch runs in the background through HandleJSONItemsCat, and the
 * list gets an ItemsCatListViewAdapter once parsingComplete clears.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

/**
 * All listings of the category chosen in SearchActivity.
 */
public class ItemsCatActivity extends Activity {
	ListView list;
	HandleJSONItemsCat obj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items);
		list = (ListView) findViewById(R.id.list);
		new LoadingData().execute();
	}

	public void getListData() {
		// With no category chosen, category_id is "0" and the request goes to posts/category/0.
		obj = new HandleJSONItemsCat(SearchActivity.api_url + "posts/category/" + SearchActivity.category_id, this);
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
			list.setAdapter(new ItemsCatListViewAdapter(ItemsCatActivity.this, obj.Listimages(), obj.Listdates(), obj.Listprice(), obj.Listposttitle()));
		}
	}
}
