/*
 * Checks DetailActivity along the user's path: home, a category's listings, a row, then the detail
 * screen built from the intent the row started. It checks the filled fields, the label/value table
 * and the image pager dialog, and that the pager survives recreation. It also checks how
 * HandleJSONDetail handles a missing listing and entries with empty fields. Each test waits on the
 * title or the dialog, since these appear only after background loads post back.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.oblanex.androidapp.dialogs.ImageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	@BeforeClass
	public static void server() throws Exception {
		Api.restart();
	}

	/** A listing as a user reaches it: home, a category's listings, a row. */
	static ActivityController<DetailActivity> screen(int category, int row) throws InterruptedException {
		SearchActivity home = SearchTest.home();
		// A spinner position, so category 2 becomes allids element 1 through Opener's mapping.
		home.spinner_category.setSelection(category);
		home.findViewById(R.id.category).performClick();
		ItemsCatActivity cat = Api.next(home, ItemsCatActivity.class);
		ListingsTest.row(Api.list(cat), row).performClick();
		// Built here instead of through Api.next so the controller is returned, which the
		// recreation test needs.
		ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class, Api.started(cat, DetailActivity.class)).setup();
		// A non-empty title marks the detail load as done.
		Api.waitFor(() -> screen.get().title.getText().length() > 0);
		return screen;
	}

	static DetailActivity open(int category, int row) throws InterruptedException {
		return screen(category, row).get();
	}

	static ViewPager pager(DetailActivity detail) {
		ImageDialog dialog = (ImageDialog) detail.getSupportFragmentManager().findFragmentByTag(ImageDialog.TAG);
		// Null while the dialog is absent or its view is not yet created.
		return dialog == null || dialog.getView() == null ? null : (ViewPager) dialog.getView().findViewById(R.id.pager);
	}

	@Test
	public void listingShowsItsFieldsTableAndImagePager() throws InterruptedException {
		DetailActivity detail = open(2, 0);
		assertEquals("BBS Alufelgen 7Jx17 5x112", detail.title.getText().toString());
		assertEquals("450 €", detail.price.getText().toString());
		assertEquals("Satz mit 4 Felgen, keine Bordsteinschäden.", detail.details.getText().toString());
		List<String> table = new ArrayList<>();
		TableLayout rows = (TableLayout) detail.findViewById(R.id.table);
		for (int i = 0; i < rows.getChildCount(); i++)
			for (int j = 0; j < 2; j++)
				table.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(j)).getText().toString());
		// Cells in table order, two per row, with each label kept as the data gives it.
		assertEquals(Arrays.asList("Kategorie", "Felgen", "ET", "45", "Felgenbreite", "7J", "Felgenhersteller", "BBS",
				"Lochkreis:", "5x112", "Anzahl Löcher", "5", "Unterkategorie", "Alufelgen", "Preis Typ", "VB"), table);
		detail.findViewById(R.id.show_images).performClick();
		Api.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag(ImageDialog.TAG) != null);
		ImageDialog dialog = (ImageDialog) detail.getSupportFragmentManager().findFragmentByTag(ImageDialog.TAG);
		ViewPager pager = (ViewPager) dialog.getView().findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("http://classifieds.example/public/frontend/images/posts/p103c.jpg", detail.obj.listMultiImages().get(2));
		assertTrue(detail.findViewById(R.id.message_form).isShown());
		// its pager reads the shared image list, which the next listing's load refills
		dialog.dismiss();
		// Waiting for the dismissal keeps the dialog from holding this listing's pager into the
		// next test.
		Api.waitFor(() -> dialog.getDialog() == null);
	}

	@Test
	public void imagePagerKeepsItsImagesWhenTheScreenIsRecreated() throws InterruptedException {
		ActivityController<DetailActivity> screen = screen(2, 0);
		screen.get().findViewById(R.id.show_images).performClick();
		Api.waitFor(() -> pager(screen.get()) != null);
		// Recreation rebuilds the activity; the restored dialog must show the 3 pages again once
		// the new load ends.
		screen.recreate();
		Api.waitFor(() -> screen.get().title.getText().length() > 0 && pager(screen.get()) != null);
		assertEquals(3, pager(screen.get()).getAdapter().getCount());
	}

	@Test
	public void missingListingLeavesEmptyListsAndMissingFieldsKeepTablePairs() throws InterruptedException {
		// Called directly with an unknown id, with no screen involved.
		HandleJSONDetail detail = new HandleJSONDetail(Api.URL + "posts/detail/999", RuntimeEnvironment.getApplication());
		detail.fetchJSON();
		Api.waitFor(() -> !detail.parsingComplete);
		assertTrue(HandleJSONDetail.all_postid.isEmpty() && HandleJSONDetail.table_values.isEmpty());
		// The empty marke field must add no pair, so the table stays in label/value alignment; one
		// listing is counted and one multi image is listed.
		detail.readAndParseJSON("[{\"post_id\":\"5\",\"cat_title\":\"Reifen\",\"marke\":\"\",\"et\":\"35\"},{\"image\":\"a.jpg\",\"mutli_image\":\"a.jpg\"}]");
		assertFalse(detail.parsingComplete);
		assertEquals(Arrays.asList("Kategorie", "Reifen", "ET", "35"), HandleJSONDetail.table_values);
		assertEquals(1, detail.getCountValue());
		assertEquals(1, detail.listMultiImages().size());
	}
}
