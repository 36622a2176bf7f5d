/*
 * Sends a message from a listing's contact form to its seller, then loads the seller's inbox and
 * the thread to see it arrive. Also checks an empty message and a send with the server down.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@BeforeClass
	public static void server() throws Exception {
		Api.restart();
	}

	/** The message form of a listing by Jonas (member 2), opened by Anna (member 1). */
	static SendMessage write() throws InterruptedException {
		Api.login(1);
		DetailActivity detail = DetailTest.open(1, 1);
		((EditText) detail.findViewById(R.id.name_for_msg)).setText("Anna & Ben");
		((EditText) detail.findViewById(R.id.phone_for_msg)).setText("0170");
		// The ampersand in the name checks that it reaches the server intact, since the server
		// reads the name from the request's query string.
		detail.findViewById(R.id.contact).performClick();
		return Api.next(detail, SendMessage.class);
	}

	@Test
	public void messageFromAListingReachesTheSellersInboxAndThread() throws InterruptedException {
		SendMessage form = write();
		form.type_msg.setText("Noch zu haben?");
		form.send_msg.performClick();
		Api.waitFor(() -> form.line != null);
		HandleJSONInbox inbox = new HandleJSONInbox(Api.URL + "messages/inbox/2", RuntimeEnvironment.getApplication());
		inbox.fetchJSON();
		Api.waitFor(() -> !inbox.parsingComplete);
		// The inbox names a member sender by member name (Anna Becker), while the thread shows the
		// name typed on the form. The new message is still unread.
		assertEquals("Anna Becker", HandleJSONInbox.allsender_name.get(0));
		assertEquals("102", HandleJSONInbox.allpost_id.get(0));
		assertEquals("0", HandleJSONInbox.allis_read.get(0));
		// Loading the thread as member 2 marks messages to member 2 read, so the inbox must be
		// read before it.
		HandleJSONInboxDetail thread = new HandleJSONInboxDetail(Api.URL + "messages/get_messages/2/1/102", RuntimeEnvironment.getApplication());
		thread.fetchJSON();
		Api.waitFor(() -> !thread.parsingComplete);
		assertEquals("Noch zu haben?", HandleJSONInboxDetail.allmessages.get(0));
		assertEquals("1", HandleJSONInboxDetail.allsender_id.get(0));
		assertEquals("Anna & Ben", HandleJSONInboxDetail.allsender_name.get(0));
	}

	@Test
	public void emptyOrUndeliveredMessageSaysSo() throws Exception {
		SendMessage form = write();
		form.send_msg.performClick();
		assertEquals("U kunt niet sturen Lege Message", ShadowToast.getTextOfLatestToast());
		assertEquals(0, form.linear_layout_msgs.getChildCount());
		assertNull(form.line);
		ShadowToast.reset();
		form.type_msg.setText("Noch zu haben?");
		Api.stop();
		try {
			// The failed request must still end in an error toast.
			form.send_msg.performClick();
			Api.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			Api.start();
		}
		assertEquals("Er is iets misgegaan , proberen agaian", ShadowToast.getTextOfLatestToast());
	}
}
