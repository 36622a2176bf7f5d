/*
 * Sends a photo into a conversation from the camera or the gallery through the thread's upload
 * dialog. Checks that the reloaded thread shows it as an image message whose file the server
 * serves back. A failed upload must report an error.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/**
	 * Path of the gallery image, which the gallery test sets before the provider's query is made.
	 */
	static File picked;

	/** The device's MediaStore: a picked image's row holds its file path; a scanned file gets a content Uri. */
	public static class Media extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Whatever Uri is asked for, the query returns one row whose DATA column holds
			// picked's path.
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[]{picked.getPath()});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void server() throws Exception {
		Api.restart();
	}

	/** Anna's conversation with Lena, and the photo source chosen in its "upload image" dialog. */
	static ShadowActivity.IntentForResult choose(SendMessage thread, int source) {
		Robolectric.setupContentProvider(Media.class, "media");
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.name = "Camera";
		camera.activityInfo.applicationInfo = new ApplicationInfo();
		camera.activityInfo.packageName = camera.activityInfo.applicationInfo.packageName = "camera.app";
		// Registers an activity for the image-capture intent so that a lookup for a camera finds
		// one.
		shadowOf(thread.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// In the dialog that opens, item 0 is the camera and item 1 the gallery, as the request
		// codes checked in the tests show.
		thread.uplaod_image_sendmsg.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
		return shadowOf(thread).getNextStartedActivityForResult();
	}

	static void photo(File file) throws Exception {
		// Creates the folder first, since the app's photo path may point into a folder not yet
		// made.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	/** The image message that the reloaded thread shows last, checked against what the server serves. */
	static void sentImageComesBack(SendMessage thread) throws Exception {
		// Index 1 is the new message. An allimg value of 1 marks it an image, so its bubble shows
		// the image and hides the text layout.
		Api.waitFor(() -> HandleJSONInboxDetail.allimg.size() == 2 && thread.linear_layout_msgs.getChildCount() == 2);
		assertEquals("1", HandleJSONInboxDetail.allimg.get(1));
		View bubble = thread.linear_layout_msgs.getChildAt(1);
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.image_item).getVisibility());
		assertEquals(View.INVISIBLE, bubble.findViewById(R.id.sent_msg_outer_layout).getVisibility());
		// The text of an image message is the stored file name under which the server serves the
		// file.
		try (InputStream in = new URL("http://marketplace.example/public/frontend/images/chat/" + HandleJSONInboxDetail.allmessages.get(1)).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	@Test
	public void cameraPhotoIsPostedAndShownAsAnImageMessage() throws Exception {
		SendMessage thread = InboxTest.conversation(0, 1);
		ShadowActivity.IntentForResult camera = choose(thread, 0);
		assertEquals(0, camera.requestCode);
		assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo(new File(thread.mCurrentPhotoPath));
		// A capture returns no data; the picture is read from the file given as EXTRA_OUTPUT,
		// which was written just above.
		shadowOf(thread).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// a landscape photo that says nothing of its orientation is sent as it was taken
		assertEquals(80, thread.rotatedBMP.getWidth());
		sentImageComesBack(thread);
	}

	@Test
	public void galleryPhotoIsFoundThroughMediaStore() throws Exception {
		picked = new File(System.getProperty("java.io.tmpdir"), "picked.png");
		photo(picked);
		SendMessage thread = InboxTest.conversation(0, 1);
		ShadowActivity.IntentForResult gallery = choose(thread, 1);
		assertEquals(1, gallery.requestCode);
		// The Uri's number does not matter: Media answers every query with picked's path, and the
		// app takes the file name from that path.
		shadowOf(thread).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(picked.getPath(), thread.mCurrentPhotoPath);
		assertEquals("picked.png", thread.filename);
		sentImageComesBack(thread);
	}

	@Test
	public void failedUploadSaysSo() throws Exception {
		SendMessage thread = InboxTest.conversation(0, 1);
		ShadowActivity.IntentForResult camera = choose(thread, 0);
		photo(new File(thread.mCurrentPhotoPath));
		// This is the runnable that reloads the thread; a new one in its place shows that a reload
		// was scheduled after the failure.
		Runnable reload = thread.myRunnable;
		Api.stop();
		shadowOf(thread).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// the upload fails at once; the server is back before the thread reloads
		Thread.sleep(500);
		Api.start();
		Api.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Er is iets misgegaan , proberen agaian", ShadowToast.getTextOfLatestToast());
		Api.waitFor(() -> thread.myRunnable != reload);
	}
}
