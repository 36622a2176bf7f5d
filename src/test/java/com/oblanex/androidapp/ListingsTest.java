/*
 * Drives the item lists opened from the home screen, which are the search results and a category's
 * listings. It checks their rows and the detail screen that a row click starts. It also checks
 * that a loader handed rows without its expected key keeps none of them.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListingsTest {
	@BeforeClass
	public static void server() throws Exception {
		Api.restart();
	}

	/**
	 * Builds a row straight from the adapter without laying the list out; a null convertView makes
	 * the adapter create a fresh view on each call.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void searchFindsTheCategoryNearTheCityAndOpensARow() throws InterruptedException {
		SearchActivity home = SearchTest.home();
		// Position 1 is Reifen and Berlin. Of the seeded Reifen posts, 101 in Berlin and 102 in
		// Hamburg are expected back, while 107 in Frankfurt, farther away, is not.
		home.spinner_category.setSelection(1);
		home.spinner_city.setSelection(1);
		home.spinner_distance.setSelection(60);
		home.findViewById(R.id.search).performClick();
		ItemsActivity items = Api.next(home, ItemsActivity.class);
		ListView list = Api.list(items);
		assertEquals(2, list.getCount());
		assertEquals("Michelin Sommerreifen 205/55 R16", text(row(list, 0), R.id.text1));
		assertEquals("120 €", text(row(list, 1), R.id.text2));
		row(list, 1).performClick();
		assertEquals("102", ItemsListViewAdapter.item_clicked);
		Api.started(items, DetailActivity.class);
	}

	@Test
	public void searchWithNothingChosenFindsEverything() throws InterruptedException {
		SearchActivity home = SearchTest.home();
		home.findViewById(R.id.search).performClick();
		// With every spinner left on its prompt, no filter applies and all seven seeded posts come
		// back.
		assertEquals(7, Api.list(Api.next(home, ItemsActivity.class)).getCount());
	}

	@Test
	public void categoryListingsOpenTheirRow() throws InterruptedException {
		SearchActivity home = SearchTest.home();
		// Position 2 is Felgen, whose seeded posts are 103 (BBS, 450) and 104 (Stahlfelgen, 90).
		// The click on the second row records post 104 and its first image.
		home.spinner_category.setSelection(2);
		home.findViewById(R.id.category).performClick();
		ItemsCatActivity cat = Api.next(home, ItemsCatActivity.class);
		ListView list = Api.list(cat);
		assertEquals(2, list.getCount());
		assertEquals("BBS Alufelgen 7Jx17 5x112", text(row(list, 0), R.id.text1));
		assertEquals("90 €", text(row(list, 1), R.id.text2));
		row(list, 1).performClick();
		assertEquals("104", ItemsListViewAdapter.item_clicked);
		assertEquals("p104a.jpg", ItemsListViewAdapter.image_url);
		Api.started(cat, DetailActivity.class);
	}

	@Test
	public void aRowLackingAKeyLeavesNoPartOfItBehind() throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		// other lists' rows: a category row has no inch_tyre, a search row no city_title, a profile no post_id
		HandleJSONItems items = new HandleJSONItems(Api.URL + "posts/category/0", app);
		HandleJSONItemsCat cat = new HandleJSONItemsCat(Api.URL + "posts/search", app);
		HandleJSONItemDetail listings = new HandleJSONItemDetail(Api.URL + "members/profile/2", app);
		// The limits are static fields, shared by every loader of each class.
		HandleJSONItems.count_limit = HandleJSONItemsCat.count_limit = HandleJSONItemDetail.count_limit = 3;
		items.fetchJSON();
		cat.fetchJSON();
		listings.fetchJSON();
		// A loader's parsingComplete stays true until its parse ends, so the wait lasts until all
		// three are done. None of them may count or keep a row.
		Api.waitFor(() -> !(items.parsingComplete || cat.parsingComplete || listings.parsingComplete));
		assertEquals(0, items.getCountValue() + cat.getCountValue() + listings.getCountValue());
		assertEquals(0, items.Listimages().size() + items.Listposttitle().size() + cat.Listimages().size() + cat.Listposttitle().size());
	}
}
