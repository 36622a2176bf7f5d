/*
 * Opens the logged-in member's own posts from the home screen. Checks that a row leads to the
 * listing's detail screen without the message form.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
	@BeforeClass
	public static void server() throws Exception {
		Api.restart();
	}

	@Test
	public void myPostsOpenAsOwnListingWithoutMessageForm() throws InterruptedException {
		Api.login(1);
		SearchActivity home = SearchTest.home();
		home.findViewById(R.id.myposts).performClick();
		ItemsActivityOfMyPosts mine = Api.next(home, ItemsActivityOfMyPosts.class);
		ListView list = Api.list(mine);
		// Member 1, Anna, owns posts 101 and 103; row 1 is post 103 at 450.
		assertEquals(2, list.getCount());
		assertEquals("Michelin Sommerreifen 205/55 R16", ListingsTest.text(ListingsTest.row(list, 0), R.id.text1));
		assertEquals("450 €", ListingsTest.text(ListingsTest.row(list, 1), R.id.text2));
		ListingsTest.row(list, 1).performClick();
		assertEquals("103", ItemsListViewAdapter.item_clicked);
		DetailActivity detail = Api.next(mine, DetailActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.message_form).getVisibility());
		// detail_myposts is expected false again once the detail screen is up.
		assertFalse(ItemsActivityOfMyPosts.detail_myposts);
		Api.waitFor(() -> detail.title.getText().toString().equals("BBS Alufelgen 7Jx17 5x112"));
	}
}
