/*
 * Fetches a URL with HTTP GET and returns the body decoded as UTF-8, or the caller's fallback when
 * the status isn't 200 or anything throws. The connection from the latest get stays in a field, so
 * cancel can disconnect it.
 */
package com.quaderia.android.zpcgtimetable.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Communicator {

	/**
	 * Set by each get and kept afterwards, so cancel always acts on the connection opened last; it
	 * is null before the first get.
	 */
	private HttpURLConnection connection;

	// /////////////////////////////////////////////////////////////////////
	// HTTP GET
	public String get(String url, String fallback) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status but 200 counts as a failed request.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				// Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
				// character split across two 4096-byte reads stays whole.
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					body.write(buffer, 0, count);
				}
				in.close();
				return body.toString("UTF-8");
			}
		} catch (Exception e) {
			Log.d("Communicator.get", e.toString());
		}
		// The caller's fallback stands in for a failed request; it may be null.
		return fallback;
	}

	// /////////////////////////////////////////////////////////////////////
	// Cancel the request under way
	public void cancel() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
