/*
 * Runs the JSON loaders against the server and checks which shared lists they fill, including
 * lists one loader reuses for another category's options. It also checks that every loader clears
 * its parsingComplete flag when the server is down or the answer lacks its array.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
	@BeforeClass
	public static void server() throws Exception {
		Api.restart();
	}

	/**
	 * Builds a category-options loader for one of the categories paths: reifen, felgen or
	 * komplettraeder.
	 */
	static HandleJSONCategoriesDetail categories(String kind) {
		return new HandleJSONCategoriesDetail(Api.URL + "categories/" + kind, RuntimeEnvironment.getApplication());
	}

	@Test
	public void tyreFilterListsFollowTheirPromptsAndIdsLagByOne() throws InterruptedException {
		HandleJSONCategoriesDetail lists = categories("reifen");
		lists.fetchJSON();
		Api.waitFor(() -> !lists.parsingComplete);
		// Each list opens with its prompt, so Berlin sits at index 1 of the names while its id,
		// 10, sits at index 0 of cities_id. The ids run one index behind the names.
		assertEquals(Arrays.asList("ORT", "Berlin", "Hamburg"), lists.cities().subList(0, 3));
		assertEquals("10", HandleJSONCategoriesDetail.cities_id.get(0));
		assertEquals(Arrays.asList("Preis Typ", "Festpreis", "VB", "Verschenken"), lists.price_types());
		assertEquals(Arrays.asList("Profil", "3mm"), lists.profile().subList(0, 2));
		assertEquals(Arrays.asList("Reifendimension", "175"), HandleJSONCategoriesDetail.tyre_width.subList(0, 2));
	}

	@Test
	public void rimAndCompleteWheelListsLandInTheReusedLists() throws InterruptedException {
		HandleJSONCategoriesDetail rims = categories("felgen");
		rims.fetchJSONFelgen();
		Api.waitFor(() -> !rims.parsingComplete);
		// The rim loader fills lists named for tyre filters: car brands land in distance_city,
		// inch sizes in profile, hole counts in years, manufacturers in tyre_height and price
		// types in tyre_width.
		assertEquals(Arrays.asList("Automarke", "VW", "BMW", "Audi", "Mercedes"), rims.distance_city());
		assertEquals(Arrays.asList("ZollgroBe", "15"), rims.profile().subList(0, 2));
		assertEquals(Arrays.asList("Lochzahl", "4", "5"), rims.years());
		assertEquals(Arrays.asList("Felgenhersteller", "BBS"), HandleJSONCategoriesDetail.tyre_height.subList(0, 2));
		assertEquals(Arrays.asList("Preis Typ", "Festpreis"), HandleJSONCategoriesDetail.tyre_width.subList(0, 2));

		HandleJSONCategoriesDetail wheels = categories("komplettraeder");
		wheels.fetchJSONKomplater();
		Api.waitFor(() -> !wheels.parsingComplete);
		assertEquals(Arrays.asList("Preis Typ", "Festpreis"), HandleJSONCategoriesDetail.price_types_komplater.subList(0, 2));
		assertEquals(Arrays.asList("Felgentyp", "Stahlfelgen", "Alufelgen"), HandleJSONCategoriesDetail.rim_types_komplater);
		assertEquals(Arrays.asList("Felgenhersteller", "BBS"), HandleJSONCategoriesDetail.rim_manufacturer_komplater.subList(0, 2));
		// tyre_height is static and shared, so the wheel load has replaced the rim manufacturers
		// that the first load stored there. The two loads must run in this order for both checks
		// to hold.
		assertEquals(Arrays.asList("Reifendimension", "45"), HandleJSONCategoriesDetail.tyre_height.subList(0, 2));
	}

	@Test
	public void memberProfileLoads() throws InterruptedException {
		HandleJSONUserProfile profile = new HandleJSONUserProfile(Api.URL + "members/profile/2", RuntimeEnvironment.getApplication());
		profile.fetchJSON();
		Api.waitFor(() -> !profile.parsingComplete);
		assertEquals(1, profile.getCountValue());
		// Member 2 in the seeded data is Jonas, with postcode 20095.
		assertEquals(Arrays.asList("Jonas"), HandleJSONUserProfile.allfnames);
		assertEquals(Arrays.asList("jonas@example.com"), HandleJSONUserProfile.allmailid);
		assertEquals(Arrays.asList("20095"), HandleJSONUserProfile.allzipcode);
	}

	@Test
	public void memberListingsLoad() throws InterruptedException {
		HandleJSONItemDetail listings = new HandleJSONItemDetail(Api.URL + "members/listings/3", RuntimeEnvironment.getApplication());
		listings.fetchJSON();
		Api.waitFor(() -> !listings.parsingComplete);
		// Member 3 owns posts 104, 106 and 107. Listprice holds the bare price, 260 for post 107,
		// with no currency sign.
		assertEquals(3, listings.getCountValue());
		assertEquals(Arrays.asList("104", "106", "107"), HandleJSONItemDetail.allpostid);
		assertEquals("Kompletträder BMW 3er Winter", listings.Listposttitle().get(1));
		assertEquals("260", listings.Listprice().get(2));
	}

	@Test
	public void everyLoaderEndsItsWaitWhenTheServerIsDown() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HandleJSONItems items = new HandleJSONItems(Api.URL + "posts/search", app);
		HandleJSONItemsCat cat = new HandleJSONItemsCat(Api.URL + "posts/category/1", app);
		HandleJSONDetail detail = new HandleJSONDetail(Api.URL + "posts/detail/101", app);
		HandleJSONInbox inbox = new HandleJSONInbox(Api.URL + "messages/inbox/1", app);
		HandleJSONInboxDetail thread = new HandleJSONInboxDetail(Api.URL + "messages/get_messages/1/2/101", app);
		HandleJSONItemMyPosts mine = new HandleJSONItemMyPosts(Api.URL + "posts/member/1", app);
		HandleJSONSearch search = new HandleJSONSearch(Api.URL + "search/form", app);
		HandleJSONUserProfile profile = new HandleJSONUserProfile(Api.URL + "members/profile/2", app);
		HandleJSONItemDetail listings = new HandleJSONItemDetail(Api.URL + "members/listings/3", app);
		HandleJSONCategoriesDetail tyres = categories("reifen"), rims = categories("felgen"), wheels = categories("komplettraeder");
		HandleJSONAdpost reifen = new HandleJSONAdpost(app), felgen = new HandleJSONAdpost(app), kom = new HandleJSONAdpost(app);
		// Every loader is built while the server is up and fetches only after it stops, so each
		// must fail to connect and still clear its flag, or this wait never ends.
		Api.stop();
		try {
			items.fetchJSON(); cat.fetchJSON(); detail.fetchJSON(); inbox.fetchJSON(); thread.fetchJSON(); mine.fetchJSON();
			search.fetchJSON(); profile.fetchJSON(); listings.fetchJSON(); tyres.fetchJSON(); rims.fetchJSONFelgen();
			wheels.fetchJSONKomplater(); reifen.fetchJSONReifen(); felgen.fetchJSONFelgen(); kom.fetchJSONKomplater();
			Api.waitFor(() -> !(items.parsingComplete || cat.parsingComplete || detail.parsingComplete || inbox.parsingComplete
					|| thread.parsingComplete || mine.parsingComplete || search.parsingComplete || profile.parsingComplete
					|| listings.parsingComplete || tyres.parsingComplete || rims.parsingComplete || wheels.parsingComplete
					|| reifen.parsingComplete || felgen.parsingComplete || kom.parsingComplete));
		} finally {
			// Restarts in finally so that a failed wait does not leave later tests in this class
			// without a server.
			Api.start();
		}
	}

	@Test
	public void answersWithoutTheirArrayEndTheWaitWithNothing() {
		Context app = RuntimeEnvironment.getApplication();
		HandleJSONInbox inbox = new HandleJSONInbox(Api.URL + "messages/inbox/1", app);
		HandleJSONInboxDetail thread = new HandleJSONInboxDetail(Api.URL + "messages/get_messages/1/2/101", app);
		HandleJSONItemMyPosts mine = new HandleJSONItemMyPosts(Api.URL + "posts/member/1", app);
		HandleJSONInbox.count_limit = HandleJSONInboxDetail.count_limit = HandleJSONItemMyPosts.count_limit = 2;
		// readAndParseJSON runs synchronously here. An object without the inbox, thread or post
		// array must leave the flag false and the count at zero.
		inbox.readAndParseJSON("{}");
		thread.readAndParseJSON("{}");
		mine.readAndParseJSON("{}");
		assertFalse(inbox.parsingComplete || thread.parsingComplete || mine.parsingComplete);
		assertEquals(0, inbox.getCountValue() + thread.getCountValue() + mine.getCountValue());
	}
}
