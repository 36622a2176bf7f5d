/*
 * Queries the content resolver for the image's DATA column and returns the first row's value as
 * the file path.
 */
package com.oblanex.androidapp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves a picked image's content Uri to its file path.
 */
public class RealPathUtil {

	public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Reads only the first row; the cursor is closed before returning, after its value has
		// been read into result.
		cursor.moveToFirst();
		String result = cursor.getString(column_index);
		cursor.close();
		return result;
	}
}
