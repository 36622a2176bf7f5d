/*
 * Home screen. A background load fetches the search form through HandleJSONSearch and fills the
 * category, city and distance spinners. Every navigation button uses an Opener, which first turns
 * the spinner positions into the static category_id, city_id and distance fields and then starts
 * its screen. The list screens read those statics in their own loads. The static adapter helper
 * also builds AddPost's spinners.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Home screen: the search form, and the way to every other screen.
 */
public class SearchActivity extends Activity {
	static String a_umlaut = "ä";
	/** Currency shown after prices. */
	static String currency = "€";
	/**
	 * Base of every request URL; AddPost reads it into its own static URLs when that class is
	 * initialized.
	 */
	static String api_url = "http://marketplace.example/api/";
	/** The choices of the form when a screen was last opened from here; "0" is none. */
	static String category_id = "0", city_id = "0", distance = "0";
	Spinner spinner_category, spinner_city, spinner_distance;
	Button login;
	HandleJSONSearch obj;
	static SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// Stored before any button can be clicked, since Opener reads it on every click.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		spinner_category = (Spinner) findViewById(R.id.spinner_category);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_distance = (Spinner) findViewById(R.id.spinner_distance);
		login = (Button) findViewById(R.id.login);
		findViewById(R.id.search).setOnClickListener(new Opener(ItemsActivity.class, false));
		findViewById(R.id.category).setOnClickListener(new Opener(ItemsCatActivity.class, false));
		findViewById(R.id.inbox).setOnClickListener(new Opener(ItemsActivityInbox.class, true));
		findViewById(R.id.myposts).setOnClickListener(new Opener(ItemsActivityOfMyPosts.class, true));
		findViewById(R.id.addpost).setOnClickListener(new Opener(AddPost.class, false));
		login.setOnClickListener(new Opener(Login.class, false));
		// A stored member_id other than 0 means logged in, so the login button is hidden.
		if (sharedPreferences.getInt("member_id", 0) != 0)
			login.setVisibility(View.GONE);
		new LoadingData().execute();
	}

	/** Opens a screen with the form's choices; a member's screen opens Login when nobody is logged in. */
	class Opener implements View.OnClickListener {
		Class<?> screen;
		boolean member_only;

		Opener(Class<?> screen, boolean member_only) {
			this.screen = screen;
			this.member_only = member_only;
		}

		@Override
		public void onClick(View v) {
			// the category at title position p has id p - 1, the city at name position c has id c + 2
			int p = spinner_category.getSelectedItemPosition();
			int c = spinner_city.getSelectedItemPosition();
			int d = spinner_distance.getSelectedItemPosition();
			// Position 0 counts as no choice and gives "0". Example: category position 3 takes
			// allids element 2, and city position 1 takes allids element 3; both read the same
			// allids list.
			category_id = p > 0 ? HandleJSONSearch.allids.get(p - 1) : "0";
			city_id = c > 0 ? HandleJSONSearch.allids.get(c + 2) : "0";
			// Distance comes from the same list the spinner shows, so the stored value is the
			// shown text itself.
			distance = d > 0 ? HandleJSONSearch.alldistance.get(d) : "0";
			boolean logged_in = sharedPreferences.getInt("member_id", 0) != 0;
			// Member-only screens go to Login while member_id is 0; the form choices are stored
			// either way.
			startActivity(new Intent(SearchActivity.this, member_only && !logged_in ? Login.class : screen));
		}
	}

	public void getListData() {
		obj = new HandleJSONSearch(api_url + "search/form", this);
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
			// Until these adapters are set the spinners are empty, their selected position is -1,
			// and Opener stores "0" for all three.
			spinner_category.setAdapter(adapter(SearchActivity.this, obj.ListTitle()));
			spinner_city.setAdapter(adapter(SearchActivity.this, obj.Listnames()));
			spinner_distance.setAdapter(adapter(SearchActivity.this, HandleJSONSearch.alldistance));
		}
	}

	/**
	 * Shared with AddPost's spinners, using the platform's plain spinner item layout.
	 */
	static ArrayAdapter<String> adapter(Context context, ArrayList<String> items) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
	}
}
