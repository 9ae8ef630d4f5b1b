/*
 * Collects a departure station, a destination and an optional date, queries the timetable server,
 * and opens ResultsActivity with the departures it returns. While the form is built, a
 * StationsWebAPICall fetches station names for the two autocomplete fields, passing a bundled
 * station list chosen by locale. The Search button checks the input, shows a cancellable spinner
 * and starts a SearchWebAPICall. Its onPostExecute dismisses that spinner, parses the response
 * into ResultParcel objects, and starts the results screen only when at least one departure
 * exists. The date field cannot be typed in: pickTravelDate fills it in the locale's default date
 * format, which the search later parses back.
 */
package com.quaderia.android.zpcgtimetable;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderia.android.zpcgtimetable.common.Utils;
import com.quaderia.android.zpcgtimetable.common.WebAPICall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity {
    /**
     * Lets anonymous listeners and dialogs reach the activity, where this would mean the listener
     * itself.
     */
    private Activity thisActivity = this;

    public AutoCompleteTextView txtStationFrom, txtStationTo;
    public TextView txtTravelDate;
    public Button btnSearch;
    public ProgressDialog dlgSearchProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        createSearchForm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    private void createSearchForm()
    {
        // Get UI components
        txtStationFrom = (AutoCompleteTextView)findViewById(R.id.txtStationFrom);
        txtStationTo = (AutoCompleteTextView)findViewById(R.id.txtStationTo);
        txtTravelDate = (TextView)findViewById(R.id.txtTravelDate);
        btnSearch = (Button)findViewById(R.id.btnSearch);

        // Disable keyboard
        txtTravelDate.setKeyListener(null);

        // Add event handlers
        txtTravelDate.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus && v == txtTravelDate) pickTravelDate();
            }});

        txtTravelDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { pickTravelDate(); }});

        btnSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Check data
                String stationFrom = txtStationFrom.getText().toString();
                String stationTo = txtStationTo.getText().toString();
                // One station is enough: with from empty and to "Bar", 0 + 3 > 0, so the search
                // runs with only a to parameter. When both are empty a prompt is shown instead.
                if (stationFrom.length() + stationTo.length() > 0) {
                    // Query the server for search results
                    final SearchWebAPICall searchWebAPICall = new SearchWebAPICall();

                    // Show progress dialog
                    dlgSearchProgress = new ProgressDialog(thisActivity);
                    dlgSearchProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dlgSearchProgress.setTitle(R.string.searching);
                    dlgSearchProgress.setMessage(getResources().getString(R.string.please_wait));
                    // Cancelling the dialog cancels the request, and the callback then skips all
                    // result handling.
                    dlgSearchProgress.setCancelable(true);
                    dlgSearchProgress.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            searchWebAPICall.cancel(true);
                        }});
                    dlgSearchProgress.show();

                    // Build query URL
                    Uri.Builder searchURI = Uri.parse(Settings.API_URL + "/search").buildUpon();
                    // Empty fields are left out of the query rather than sent as blank values.
                    if (stationFrom.length() > 0)
                        searchURI.appendQueryParameter("from", stationFrom); // From station
                    if (stationTo.length() > 0)
                        searchURI.appendQueryParameter("to", stationTo); // To station

                    // Travel date
                    String travelDateStr = txtTravelDate.getText().toString();
                    if (travelDateStr.length() > 0) {
                        Date travelDate = null;
                        try {
                            // The text is parsed with the same default-locale format that
                            // pickTravelDate writes, then re-sent as yyyy-MM-dd. Text that fails
                            // to parse leaves date out, and the search still runs.
                            travelDate = SimpleDateFormat.getDateInstance().parse(travelDateStr);
                        } catch (Exception e) {
                            Log.d("SearchActivity.btnSearch.click()", e.toString());
                        }
                        if (null != travelDate)
                            searchURI.appendQueryParameter("date", DateFormat.format("yyyy-MM-dd", travelDate).toString());
                    }
                    // The device locale goes with every search, as it does with the station and
                    // details queries.
                    searchURI.appendQueryParameter("locale", Locale.getDefault().toString()); // Locale

                    searchWebAPICall.execute(searchURI.build().toString(), null);
                } else {
                    // Nothing entered
                    Toast.makeText(thisActivity, getResources().getString(R.string.msg_enter_data), Toast.LENGTH_SHORT).show();
                }
            }});

        // Get list of stations using web query
        Uri.Builder stationsURI = Uri.parse(Settings.API_URL + "/stations").buildUpon();
        String locale = Locale.getDefault().toString();
        stationsURI.appendQueryParameter("locale", locale);
        // Pass the bundled station list along with the query
        StationsWebAPICall query = new StationsWebAPICall();
        // A locale beginning with sr, e.g. sr_ME, selects stations_me.json; every other locale
        // gets stations.json.
        query.execute(stationsURI.build().toString()
                , Utils.loadTextAsset(locale.startsWith("sr") ? "stations_me.json" : "stations.json", thisActivity));
    }

    protected void pickTravelDate()
    {
        // Get current travel date or system date
        Date date;
        try {
            String dateStr = txtTravelDate.getText().toString();
            if (dateStr.length() > 0) {
                date = SimpleDateFormat.getDateInstance().parse(dateStr);
            } else date = Calendar.getInstance().getTime();
        } catch (Exception e) {
            date = Calendar.getInstance().getTime();
            Log.d("SearchActivity", e.toString());
        }

        // Use date to init calendar
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Show date picker
        DatePickerDialog dlgTravelDate = new DatePickerDialog(thisActivity,
                new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // monthOfYear is zero-based like Calendar.MONTH, so it goes into set
                        // unchanged. Only the date part is written out, so the time of day the
                        // calendar keeps has no effect.
                        GregorianCalendar selectedDate = new GregorianCalendar();
                        selectedDate.set(year, monthOfYear, dayOfMonth);
                        txtTravelDate.setText(SimpleDateFormat.getDateInstance().format(selectedDate.getTime()));
                    }}
                , cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dlgTravelDate.show();
    }

    private class SearchWebAPICall extends WebAPICall
    {
        @Override
        protected void onPostExecute(JSONArray result)
        {
            // The spinner is dismissed before any branching so it goes away on every outcome,
            // including cancel and errors.
            dlgSearchProgress.dismiss();
            // A cancelled search shows nothing, not even an error.
            if (!isCancelled()) {
                if (null != result) {
                    Log.d("SearchWebAPICall", "Got result");
                    try {
                        // Get data
                        JSONObject jsonObject = result.getJSONObject(0);

                        // Assign view fields
                        Intent resultsIntent = new Intent(SearchActivity.this, ResultsActivity.class);
                        // ResultsActivity hides a station whose name comes through as the text
                        // "null".
                        resultsIntent.putExtra("stationFromName", jsonObject.getString("f"));
                        resultsIntent.putExtra("stationToName", jsonObject.getString("t"));

                        // Assign result list
                        ArrayList<ResultParcel> departures = new ArrayList<ResultParcel>();
                        JSONArray jsonDepartures = jsonObject.getJSONArray("s");
                        // An empty list gets a toast and no screen change, so ResultsActivity
                        // never opens with zero departures.
                        if (jsonDepartures.length() > 0) {
                            for (int i=0; i<jsonDepartures.length(); i++)
                            {
                                JSONObject o = jsonDepartures.getJSONObject(i);
                                // i is the only field read as an integer; the other six are
                                // strings, and any missing key aborts to the parse error below.
                                departures.add(new ResultParcel(o.getInt("i"),
                                        o.getString("n"),
                                        o.getString("t"),
                                        o.getString("d"),
                                        o.getString("f"),
                                        o.getString("a"),
                                        o.getString("l")));
                            }

                            resultsIntent.putParcelableArrayListExtra("departures", departures);
                            startActivity(resultsIntent);
                        } else {
                            // No departures found
                            Toast.makeText(thisActivity, getResources().getString(R.string.msg_empty_results), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.d("SearchWebAPICall.parseJSON", e.toString());
                        Utils.showMessage(thisActivity, R.string.error, R.string.err_parse_data);
                    }
                } else {
                    // A null result is reported as a failed download, apart from the parse error
                    // case.
                    Log.d("SearchWebAPICall", "Result is null");
                    Utils.showMessage(thisActivity, R.string.error, R.string.err_get_data);
                }
            } else {
                Log.d("SearchWebAPICall", "Cancelled");
            }
        }
    }

    private class StationsWebAPICall extends WebAPICall
    {
        @Override
        protected void onPostExecute(JSONArray result)
        {
            // A failed station fetch only logs, and the fields keep working without suggestions.
            if (null != result) {
                Log.d("StationsWebAPICall", "Got result");
                // Assign list of stations to AutoCompleteTextViews
                ArrayAdapter<String> stationsAdapter = new ArrayAdapter<String>(thisActivity, android.R.layout.simple_dropdown_item_1line, Utils.jsonStringArray(result));
                // Both fields share one adapter, so they offer the same station names.
                txtStationFrom.setAdapter(stationsAdapter);
                txtStationTo.setAdapter(stationsAdapter);
            } else {
                Log.d("StationsWebAPICall", "Result is null");
            }
        }
    }
}
