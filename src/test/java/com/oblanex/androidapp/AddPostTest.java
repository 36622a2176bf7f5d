/*
 * Checks AddPost against a server restarted with only its seeded data. Clicking each category
 * button must rebuild the form with that category's spinners, prompt first, and the parser's id
 * lists must line up with the names. The second test checks the stored counts and feeds
 * HandleJSONAdpost a document directly to show how a malformed element ends the parse.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddPostTest {
	@BeforeClass
	public static void server() throws Exception {
		// A fresh server for this class, so data written by other test classes cannot change the
		// lists.
		Api.restart();
	}

	/**
	 * The item at a position of the form's nth spinner.
	 */
	static Object item(LinearLayout form, int spinner, int position) {
		return ((Spinner) form.getChildAt(spinner)).getItemAtPosition(position);
	}

	@Test
	public void eachCategoryShowsItsOptionListsPromptFirst() throws InterruptedException {
		SearchActivity home = SearchTest.home();
		home.findViewById(R.id.addpost).performClick();
		AddPost form = Api.next(home, AddPost.class);
		form.findViewById(R.id.felgen).performClick();
		// Waits on the child count, since the form is rebuilt only in onPostExecute.
		Api.waitFor(() -> form.form.getChildCount() == 6);
		assertEquals(Arrays.asList("Unterkatogerie", "Stahlfelgen", "Alufelgen"), SearchTest.items((Spinner) form.form.getChildAt(0)));
		assertEquals(Arrays.asList("Felgenbreite", "6J", "6.5J", "7J", "7.5J", "8J"), SearchTest.items((Spinner) form.form.getChildAt(1)));
		assertEquals("Ronal", item(form.form, 5, 4));
		// a sub-category's id stands at its name's position
		assertEquals("31", HandleJSONAdpost.sub_cat_felgen_id.get(2));
		// Switches category on the same screen: the spinner count must become the new category's,
		// not add up.
		form.findViewById(R.id.komplettraeder).performClick();
		Api.waitFor(() -> form.form.getChildCount() == 12);
		assertEquals("Alufelgen", item(form.form, 0, 1));
		assertEquals("16", HandleJSONAdpost.kom_sub_cat_id.get(1));
		assertEquals("3mm", item(form.form, 6, 1));
		assertEquals("Lochkreis", item(form.form, 10, 0));
		assertEquals("5x120", item(form.form, 10, 4));
		form.findViewById(R.id.reifen).performClick();
		Api.waitFor(() -> form.form.getChildCount() == 7);
		assertEquals(Arrays.asList("Reifen Marke *", "Michelin", "Continental", "Pirelli", "Bridgestone", "Goodyear"),
				SearchTest.items((Spinner) form.form.getChildAt(4)));
		assertEquals("Sommerreifen", item(form.form, 0, 1));
		assertEquals("24", HandleJSONAdpost.sub_cat_id.get(1));
	}

	@Test
	public void countsIncludeThePromptAndAMalformedElementEndsTheParse() throws InterruptedException {
		HandleJSONAdpost lists = new HandleJSONAdpost(RuntimeEnvironment.getApplication());
		lists.fetchJSONReifen();
		Api.waitFor(() -> !lists.parsingComplete);
		// A reifen_count of 7 includes the prompt entry, as the test name states.
		assertEquals(7, HandleJSONAdpost.reifen_count);
		assertEquals(Arrays.asList("0", "1"), HandleJSONAdpost.profile_id.subList(0, 2));
		lists.fetchJSONFelgen();
		Api.waitFor(() -> !lists.parsingComplete);
		assertEquals(5, HandleJSONAdpost.felgen_count);
		lists.fetchJSONKomplater();
		Api.waitFor(() -> !lists.parsingComplete);
		assertEquals(5, HandleJSONAdpost.kom_count);

		// Set by hand, so the assertion below shows that the parse itself clears the flag.
		lists.parsingComplete = true;
		// The bare 7 in tyre_height is not an object: the entry before it is still added, then the
		// parse stops. So tyre_width keeps its earlier 7 entries and the count is unchanged.
		lists.readAndParseJSONReifen("{\"tyre_height\":[{\"id\":\"9\",\"title\":\"70\"},7],\"tyre_width\":[{\"id\":\"9\",\"title\":\"255\"}]}");
		assertFalse(lists.parsingComplete);
		assertEquals("70", HandleJSONAdpost.tyre_height.get(HandleJSONAdpost.tyre_height.size() - 1));
		assertEquals(7, HandleJSONAdpost.tyre_width.size());
		assertEquals(7, HandleJSONAdpost.reifen_count);
	}
}
