/*
 * Lists the logged-in member's conversations. The member id is read from the default shared
 * preferences and the inbox is fetched in the background through HandleJSONInbox. Once the fetch
 * ends, an ItemInboxListViewAdapter shows the images, message ids, sender names and titles.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

/**
 * The logged-in member's conversations.
 */
public class ItemsActivityInbox extends Activity {
	ListView list;
	HandleJSONInbox obj;
	int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items);
		list = (ListView) findViewById(R.id.list);
		// Gives 0 when nobody is logged in; SearchActivity opens Login instead of this screen in
		// that case.
		id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("member_id", 0);
		new LoadingData().execute();
	}

	public void getListData() {
		obj = new HandleJSONInbox(SearchActivity.api_url + "messages/inbox/" + id, this);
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
			list.setAdapter(new ItemInboxListViewAdapter(ItemsActivityInbox.this, obj.Listimages(), obj.ListM_id(), obj.ListSenderName(), obj.ListInboxTitle()));
		}
	}
}
