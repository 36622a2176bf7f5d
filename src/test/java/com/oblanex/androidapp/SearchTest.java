/*
 * Checks the home search form: its spinners filled from the server, the login screen that inbox
 * and my posts open for a visitor, and the search loader's placeholders when the answer fails or
 * is short.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@BeforeClass
	public static void server() throws Exception {
		Api.restart();
	}

	static SearchActivity home() throws InterruptedException {
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The spinners get their adapters only once the search form has loaded, so callers wait
		// for that before touching them.
		Api.waitFor(() -> home.spinner_category.getAdapter() != null);
		return home;
	}

	static List<Object> items(Spinner spinner) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i));
		return items;
	}

	@Test
	public void homeFormFillsItsSpinnersFromTheServer() throws InterruptedException {
		SearchActivity home = home();
		// Category titles arrive with &auml; in place of ä and are shown decoded. The city names
		// come from the elements after the three categories.
		assertEquals(Arrays.asList("Was Suchen Sie?", "Reifen", "Felgen", "Kompletträder"), items(home.spinner_category));
		assertEquals(Arrays.asList("ORT", "Berlin", "Hamburg", "München", "Köln", "Frankfurt", "Potsdam", "Stuttgart"), items(home.spinner_city));
		List<Object> distances = items(home.spinner_distance);
		// The list holds a prompt and 80 distances, from 5 at index 1 to 400 at index 80.
		assertEquals(81, distances.size());
		assertEquals(Arrays.asList("KM", "5", "10"), distances.subList(0, 3));
		assertEquals("400", distances.get(80));
	}

	@Test
	public void inboxAndMyPostsOpenLoginForNobody() throws InterruptedException {
		SearchActivity home = home();
		// No member is logged in, so both buttons lead to Login.
		home.findViewById(R.id.inbox).performClick();
		Api.next(home, Login.class);
		home.findViewById(R.id.myposts).performClick();
		Api.next(home, Login.class);
	}

	@Test
	public void failedOrShortAnswerEndsTheWaitWithPlaceholdersOnly() throws InterruptedException {
		HandleJSONSearch search = new HandleJSONSearch(Api.URL + "no/such/list", RuntimeEnvironment.getApplication());
		search.fetchJSON();
		// An unknown path gets a 404 answer, so only the prompts remain.
		Api.waitFor(() -> !search.parsingComplete);
		assertEquals(Arrays.asList("Was Suchen Sie?"), search.ListTitle());
		assertEquals(Arrays.asList("ORT"), search.Listnames());
		// two elements: no fourth title to decode, so no distances either
		search.parsingComplete = true;
		search.readAndParseJSON("[{\"city_name\":\"\",\"category_id\":\"1\",\"status\":\"1\",\"title\":\"Reifen\"},"
				+ "{\"city_name\":\"\",\"category_id\":\"2\",\"status\":\"1\",\"title\":\"Felgen\"}]");
		assertFalse(search.parsingComplete);
		assertEquals(Arrays.asList("Was Suchen Sie?", "Reifen", "Felgen"), search.ListTitle());
		assertEquals(Arrays.asList("KM"), HandleJSONSearch.alldistance);
	}
}
