/*
 * Checks the inbox and conversation screens against a server restarted before every test, since
 * sending changes its messages. Tests log in member 1, open the inbox from home, open a row into
 * SendMessage and wait for its bubbles. Replies from the other side are posted straight to the
 * server's add_msg URL. The last two tests count the reload runnables waiting on the main looper:
 * the ten-second reload must stay one chain, a reply must not start another, and leaving the
 * screen must stop it.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
	@Before
	public void server() throws Exception {
		// Runs before each test, not once per class, because each test sends messages and needs
		// the seeded state.
		Api.restart();
	}

	/** Anna's inbox (member 1), from the home screen. */
	static ItemsActivityInbox inbox() throws InterruptedException {
		// Stored before the click, since Opener checks member_id at that moment.
		Api.login(1);
		SearchActivity home = SearchTest.home();
		home.findViewById(R.id.inbox).performClick();
		return Api.next(home, ItemsActivityInbox.class);
	}

	/** The conversation of an inbox row, once its history is shown. */
	static SendMessage conversation(int row, int messages) throws InterruptedException {
		ItemsActivityInbox inbox = inbox();
		ListingsTest.row(Api.list(inbox), row).performClick();
		SendMessage thread = Api.next(inbox, SendMessage.class);
		// messages is the bubble count expected once the history is drawn.
		Api.waitFor(() -> thread.linear_layout_msgs.getChildCount() == messages);
		return thread;
	}

	/** Text of a bubble: sent ones stand in sent_msg, received ones in sent_msg1. */
	static String bubble(SendMessage thread, int i, boolean sent) {
		View b = thread.linear_layout_msgs.getChildAt(i);
		// Each bubble holds both layouts and shows one, keeping the other INVISIBLE.
		assertEquals(sent ? View.VISIBLE : View.INVISIBLE, b.findViewById(R.id.sent_msg_outer_layout).getVisibility());
		assertEquals(sent ? View.INVISIBLE : View.VISIBLE, b.findViewById(R.id.sent_msg_outer_layout1).getVisibility());
		return ListingsTest.text(b, sent ? R.id.sent_msg : R.id.sent_msg1);
	}

	static void jonasWrites(String text) throws Exception {
		// Sends text straight to the server outside the app, so the open conversation can only see
		// it by reloading.
		try (InputStream in = new URL(Api.URL + "messages/add_msg/2/101/1?text=" + text).openStream()) {
			in.readAllBytes();
		}
	}

	@Test
	public void inboxListsConversationsAndMarksUnreadOnes() throws InterruptedException {
		ItemsActivityInbox inbox = inbox();
		ListView list = Api.list(inbox);
		assertEquals(2, list.getCount());
		View lena = ListingsTest.row(list, 0), jonas = ListingsTest.row(list, 1);
		assertEquals("Lena Schmidt", ListingsTest.text(lena, R.id.text1));
		assertEquals("BBS Alufelgen 7Jx17 5x112", ListingsTest.text(lena, R.id.text2));
		// new_value is visible only on the row with the unread conversation.
		assertEquals(View.INVISIBLE, lena.findViewById(R.id.new_value).getVisibility());
		assertEquals(View.VISIBLE, jonas.findViewById(R.id.new_value).getVisibility());
		jonas.performClick();
		// The click stores the row's sender and listing ids in static fields before starting
		// SendMessage.
		assertEquals("2", ItemInboxListViewAdapter.sender_id);
		assertEquals("101", ItemInboxListViewAdapter.post_id);
		Api.started(inbox, SendMessage.class);
	}

	@Test
	public void conversationShowsBubblesTakesARepliesAndReloadsUntilLeft() throws Exception {
		SendMessage thread = conversation(1, 3);
		assertEquals("JONAS WEBER", thread.header_text.getText().toString());
		assertEquals("Sind die Reifen noch da?", bubble(thread, 0, false));
		assertEquals("Ja, noch zu haben.", bubble(thread, 1, true));
		thread.type_msg.setText("Samstag passt.");
		thread.send_msg.performClick();
		// Waits until both the parsed message list and the bubbles reach 4, the reply included.
		Api.waitFor(() -> HandleJSONInboxDetail.allm_id.size() == 4 && thread.linear_layout_msgs.getChildCount() == 4);
		assertEquals("Samstag passt.", bubble(thread, 3, true));

		jonasWrites("Bis%20dann");
		// Moves the looper clock ten seconds so the pending reload runs and fetches the new
		// message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Api.waitFor(() -> thread.linear_layout_msgs.getChildCount() == 5);
		assertEquals("Bis dann", bubble(thread, 4, false));

		// After back, the reload must stop: 30 seconds of looper time and a short real wait draw
		// no new bubble, and the count stays 5.
		thread.onBackPressed();
		jonasWrites("Hallo");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, thread.linear_layout_msgs.getChildCount());
	}

	/** Reloads waiting on the main looper: posts of a runnable like the thread's last one. */
	static int reloads(SendMessage thread) {
		int n = 0;
		// Walks the main looper's pending message queue through its internal fields, counting
		// callbacks of the same class as thread.myRunnable.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			if (m.getCallback() != null && m.getCallback().getClass() == thread.myRunnable.getClass())
				n++;
		return n;
	}

	@Test
	public void reloadStaysOneChainAndEndsWithTheScreen() throws Exception {
		ItemsActivityInbox inbox = inbox();
		ListingsTest.row(Api.list(inbox), 1).performClick();
		ActivityController<SendMessage> screen = Robolectric.buildActivity(SendMessage.class, Api.started(inbox, SendMessage.class)).setup();
		SendMessage thread = screen.get();
		Api.waitFor(() -> thread.linear_layout_msgs.getChildCount() == 3);
		// a reply sent while the ten-second reload runs: both end by scheduling the next reload
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		thread.type_msg.setText("Samstag passt.");
		thread.send_msg.performClick();
		View sent = thread.linear_layout_msgs.getChildAt(3);
		// Waits until the bubbles have been redrawn after the send, when the view at index 3 is a
		// new one.
		Api.waitFor(() -> thread.linear_layout_msgs.getChildCount() == 4 && thread.linear_layout_msgs.getChildAt(3) != sent);
		// Exactly one reload is pending, so the send and the timed reload did not each schedule
		// their own.
		assertEquals(1, reloads(thread));

		// the screen is left, not by back, while a reload runs
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		View first = thread.linear_layout_msgs.getChildAt(0);
		// Leaves through pause, stop and destroy instead of back, while a reload is running.
		screen.pause().stop().destroy();
		// The first bubble changes when the running reload redraws, so that reload has ended
		// before the pending reloads are counted.
		Api.waitFor(() -> thread.linear_layout_msgs.getChildAt(0) != first);
		assertEquals(0, reloads(thread));
	}
}
