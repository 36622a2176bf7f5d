/*
 * Builds the ad form's option spinners for a chosen category. A button click stores the button's
 * label as the category and starts a background load. That load asks HandleJSONAdpost for the
 * category's lists and spins until its parsingComplete flag goes false. Back on the main thread,
 * the same label picks which static HandleJSONAdpost lists to show, and each list becomes one
 * spinner after the old spinners are removed. The spinners therefore show whatever the last fetch
 * left in those shared lists.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad form's option lists for the chosen category, one spinner a list.
 */
public class AddPost extends Activity {
	/**
	 * Built from SearchActivity.api_url when this class is initialized, so a later change to
	 * api_url does not reach these three URLs.
	 */
	static String base_url_reifen = SearchActivity.api_url + "adpost/reifen";
	static String base_url_felgen = SearchActivity.api_url + "adpost/felgen";
	static String base_url_kom = SearchActivity.api_url + "adpost/komplettraeder";
	LinearLayout form;
	HandleJSONAdpost obj;
	String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpost);
		form = (LinearLayout) findViewById(R.id.form);
		obj = new HandleJSONAdpost(this);
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label decides both the fetch and the display: any text other than "Reifen"
				// or "Felgen" falls to the complete-wheel lists.
				category = ((Button) v).getText().toString();
				new LoadingData().execute();
			}
		};
		findViewById(R.id.reifen).setOnClickListener(choose);
		findViewById(R.id.felgen).setOnClickListener(choose);
		findViewById(R.id.komplettraeder).setOnClickListener(choose);
	}

	/**
	 * Runs on the background thread: starts the category's fetch, then spins while parsingComplete
	 * stays true, so onPostExecute reads lists whose parse has ended.
	 */
	public void getListData() {
		if (category.equals("Reifen"))
			obj.fetchJSONReifen();
		else if (category.equals("Felgen"))
			obj.fetchJSONFelgen();
		else
			obj.fetchJSONKomplater();
		while (obj.parsingComplete);
	}

	public class LoadingData extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... args) {
			getListData();
			// The result is not used; onPostExecute reads the static lists instead.
			return null;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onPostExecute(Boolean result) {
			List<ArrayList<String>> lists;
			if (category.equals("Reifen"))
				lists = Arrays.asList(HandleJSONAdpost.sub_cat, HandleJSONAdpost.tyre_height, HandleJSONAdpost.tyre_width,
						HandleJSONAdpost.tyre_inch, HandleJSONAdpost.brands, HandleJSONAdpost.years, HandleJSONAdpost.profile);
			else if (category.equals("Felgen"))
				lists = Arrays.asList(HandleJSONAdpost.sub_cat_felgen, HandleJSONAdpost.rim_width, HandleJSONAdpost.rim_inch_size,
						HandleJSONAdpost.rim_holes, HandleJSONAdpost.rim_pcd, HandleJSONAdpost.rim_manufacturer);
			else
				lists = Arrays.asList(HandleJSONAdpost.kom_sub_cat, HandleJSONAdpost.kom_tyre_height, HandleJSONAdpost.kom_tyre_width,
						HandleJSONAdpost.kom_tyre_inch, HandleJSONAdpost.kom_brands, HandleJSONAdpost.kom_years, HandleJSONAdpost.kom_profile,
						HandleJSONAdpost.kom_rim_width, HandleJSONAdpost.kom_rim_inch_size, HandleJSONAdpost.kom_rim_holes,
						HandleJSONAdpost.kom_rim_pcd, HandleJSONAdpost.kom_rim_manufacturer);
			// Clearing first makes a category switch replace the spinners instead of adding to
			// them; the tests expect 6, 12 and 7 children for Felgen, Komplettraeder and Reifen.
			form.removeAllViews();
			for (ArrayList<String> list : lists) {
				Spinner spinner = new Spinner(AddPost.this);
				// Each list goes in whole, so its first entry, the field's prompt, is the
				// spinner's first item.
				spinner.setAdapter(SearchActivity.adapter(AddPost.this, list));
				form.addView(spinner);
			}
		}
	}
}
