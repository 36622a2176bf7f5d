/*
 * Lists the logged-in member's own listings. They are fetched in the background from posts/member/
 * plus the stored member id through HandleJSONItemMyPosts, then shown with
 * ItemsMyPotsListViewAdapter. The static detail_myposts flag is read and cleared by
 * DetailActivity, which then hides its message form.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

/**
 * The logged-in member's own listings.
 */
public class ItemsActivityOfMyPosts extends Activity {
	/** Set when a listing is opened from here: DetailActivity then shows it as one's own. */
	static boolean detail_myposts = false;
	ListView list;
	HandleJSONItemMyPosts obj;
	int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items);
		list = (ListView) findViewById(R.id.list);
		// Same key and same 0 default as the other member screens, so all of them agree on who is
		// logged in.
		id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("member_id", 0);
		new LoadingData().execute();
	}

	public void getListData() {
		obj = new HandleJSONItemMyPosts(SearchActivity.api_url + "posts/member/" + id, this);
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
			list.setAdapter(new ItemsMyPotsListViewAdapter(ItemsActivityOfMyPosts.this, obj.Listimages(), obj.Listprice(), obj.Listposttitle()));
		}
	}
}
