/*
 * Adds a shortcut to the httpmime multipart body: a stream plus a file name becomes an
 * InputStreamBody part under the given field name.
 */
package com.oblanex.androidapp;

import java.io.InputStream;

import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * multipart/form-data request body, built by httpmime.
 */
@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public void addPart(String name, String fileName, InputStream in) {
		addPart(name, new InputStreamBody(in, fileName));
	}
}
