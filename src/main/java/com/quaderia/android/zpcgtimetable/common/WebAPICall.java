/*
 * Fetches data through a Communicator on a background thread and parses the reply into a
 * JSONArray, which goes to AsyncTask's result callback. Cancelling the task also cancels the
 * communicator.
 */
package com.quaderia.android.zpcgtimetable.common;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;

public abstract class WebAPICall extends AsyncTask<String, String, JSONArray> {

	private Communicator communicator = new Communicator();

	@Override
	protected void onPreExecute() {
	}

	protected void onProgressUpdate(String str) {
	}

	@Override
	protected void onCancelled() {
		communicator.cancel();
	}

	@Override
	protected JSONArray doInBackground(String... params) {
		JSONArray jsa = null;
		// At least two parameters are required; with fewer, or once cancelled, null is returned.
		if (!isCancelled() && params.length > 1) {
			String json = communicator.get(params[0], params[1]);
			if (json != null) {
				Log.d("WebAPICall", "Got JSON: " + json);
				try {
					jsa = new JSONArray(json);
				} catch (Exception e) {
					Log.d("WebAPICall", e.toString());
				}
			} else {
				Log.d("WebAPICall", "Got no response");
			}
		}
		return jsa;
	}
}
