/*
 * Static helpers for activities: one copies a JSONArray into a String array, one reads a UTF-8
 * asset into a string, one shows a single-button alert, and three reformat fixed-pattern date and
 * time strings into the device locale's short style. No helper throws; each catches any exception
 * and logs it under a tag naming itself.
 */
package com.quaderia.android.zpcgtimetable.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class Utils {

	// /////////////////////////////////////////////////////////////////////
	// JSON helper functions
	public static String[] jsonStringArray(JSONArray jsa) {
		// A null array gives an empty result rather than null, so callers can loop without a
		// check.
		String[] str = new String[jsa != null ? jsa.length() : 0];
		if (jsa != null) {
			try {
				for (int i = 0; i < jsa.length(); i++) {
					str[i] = jsa.get(i).toString();
				}
			} catch (Exception e) {
				Log.d("Utils.jsonStringArray", e.toString());
			}
		}
		return str;
	}

	// /////////////////////////////////////////////////////////////////////
	// Load text asset
	public static String loadTextAsset(String asset, Activity activity) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					activity.getAssets().open(asset), "UTF-8"));
			StringBuffer sb = new StringBuffer("");
			// Each line read gets the platform separator appended, so a non-empty result ends with
			// one and the asset's own line endings are normalised.
			String NL = System.getProperty("line.separator");
			String str;
			while ((str = br.readLine()) != null) {
				sb.append(str + NL);
			}
			br.close();
			return sb.toString();
		} catch (Exception e) {
			Log.d("Utils.loadTextAsset", e.toString());
		}
		// Null signals that the asset could not be opened or read.
		return null;
	}

	// /////////////////////////////////////////////////////////////////////
	// Show message dialog
	public static void showMessage(Activity activity, int titleResID,
			int messageResID) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setTitle(titleResID);
		adb.setMessage(activity.getResources().getString(messageResID));
		// Cancelable lets the back button close the dialog as well as the OK button.
		adb.setCancelable(true);
		adb.setNeutralButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		adb.create().show();
	}

	// /////////////////////////////////////////////////////////////////////
	// Format date and time
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String isoDateStr) {
		// If parsing fails the input string is returned unchanged.
		String formatedStr = isoDateStr;
		try {
			SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
			// parse reads from the start of the string and ignores trailing text, so extra
			// characters after the date do not cause a failure.
			formatedStr = SimpleDateFormat.getDateInstance(
					SimpleDateFormat.SHORT).format(dtf.parse(isoDateStr));
		} catch (Exception e) {
			Log.d("Utils.formatDate", e.toString());
		}
		return formatedStr;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String isoTimeStr) {
		String formatedStr = isoTimeStr;
		try {
			SimpleDateFormat dtf = new SimpleDateFormat("HH:mm");
			// For example "14:05" becomes "2:05 PM" under a US English locale.
			formatedStr = SimpleDateFormat.getTimeInstance(
					SimpleDateFormat.SHORT).format(dtf.parse(isoTimeStr));
		} catch (Exception e) {
			Log.d("Utils.formatTime", e.toString());
		}
		return formatedStr;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(String isoDateTimeStr) {
		String formatedStr = isoDateTimeStr;
		try {
			// Date and time must be separated by a single space to match this pattern.
			SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			formatedStr = SimpleDateFormat.getDateTimeInstance(
					SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(
					dtf.parse(isoDateTimeStr));
		} catch (Exception e) {
			Log.d("Utils.formatDateTime", e.toString());
		}
		return formatedStr;
	}

}
