/*
 * Shows the departures found by a search and, when one is tapped, fetches that departure's stops
 * and prices and opens DetailsActivity with them. onCreate reads the station names and the
 * departure list from the launching Intent, then builds the title bar and the form from those
 * fields. A tap records the row position in clickedResultIndex, shows a cancellable spinner and
 * starts a DetailsWebAPICall. That call's onPostExecute reads the same index and list to pick the
 * departure it forwards. The spinner is kept in a field so the callback can dismiss it.
 */
package com.quaderia.android.zpcgtimetable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaderia.android.zpcgtimetable.common.Utils;
import com.quaderia.android.zpcgtimetable.common.WebAPICall;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultsActivity extends Activity {
    /**
     * Position of the last tapped row; it stays -1 until a tap, is set before the details request
     * starts and is read back when the response arrives.
     */
    private int clickedResultIndex = -1;
    /**
     * Lets anonymous listeners and dialogs reach the activity, where this would mean the listener
     * itself.
     */
    public ResultsActivity thisActivity = this;
    public String stationFromName, stationToName;
    public ArrayList<ResultParcel> departures;

    public View layTitlebar;
    public TextView lblFrom, lblTo, lblStationFrom, lblStationTo;
    public ListView lvResults;
    public TextView lblEmptyText;
    public ProgressDialog dlgDetailsProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        // Get parameters
        Intent intent = getIntent();
        stationFromName = intent.getStringExtra("stationFromName");
        stationToName = intent.getStringExtra("stationToName");
        // SearchActivity starts this screen only with a non-empty list, which both the adapter and
        // the tap handler index into.
        departures = intent.getParcelableArrayListExtra("departures");

        createTitlebar();
        createResultsForm();
    }

    private void createTitlebar()
    {
        layTitlebar = findViewById(R.id.layTitlebar);
        // A tap anywhere on the title bar acts as back, because finishing returns to the screen
        // that launched this one.
        layTitlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                // Finish this activity
                thisActivity.finish();
            }});
    }

    private void createResultsForm()
    {
        // Init UI
        lblFrom = (TextView)findViewById(R.id.lblFrom);
        lblTo = (TextView)findViewById(R.id.lblTo);
        lblStationFrom = (TextView)findViewById(R.id.lblStationFrom);
        lblStationTo = (TextView)findViewById(R.id.lblStationTo);
        lvResults = (ListView)findViewById(R.id.lvResults);
        lblEmptyText = (TextView)findViewById(R.id.lblEmptyText);

        // Make from station visible or hide it
        if (null == stationFromName || stationFromName.equalsIgnoreCase("null")) {
            lblFrom.setVisibility(View.GONE);
            lblStationFrom.setVisibility(View.GONE);
        } else {
            lblFrom.setVisibility(View.VISIBLE);
            lblStationFrom.setVisibility(View.VISIBLE);
            lblStationFrom.setText(stationFromName);
        }

        // Make to station visible or hide it
        if (null == stationToName || stationToName.equalsIgnoreCase("null")) {
            lblTo.setVisibility(View.GONE);
            lblStationTo.setVisibility(View.GONE);
        } else {
            lblTo.setVisibility(View.VISIBLE);
            lblStationTo.setVisibility(View.VISIBLE);
            lblStationTo.setText(stationToName);
        }

        // Assign adapter to ListView
        ResultListAdapter resultAdapter = new ResultListAdapter(this, R.layout.result_item, departures);
        lvResults.setAdapter(resultAdapter);

        // Set click event handler
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get departure details
                clickedResultIndex = position;

                // Query the server for details
                final DetailsWebAPICall detailsWebAPICall = new DetailsWebAPICall();

                // Show progress dialog
                dlgDetailsProgress = new ProgressDialog(thisActivity);
                dlgDetailsProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgDetailsProgress.setTitle(R.string.connecting);
                dlgDetailsProgress.setMessage(getResources().getString(R.string.please_wait));
                // Back or a tap outside cancels the dialog, which cancels the request; the
                // callback then only logs.
                dlgDetailsProgress.setCancelable(true);
                dlgDetailsProgress.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        detailsWebAPICall.cancel(true);
                    }});
                dlgDetailsProgress.show();

                // Build query URL
                Uri.Builder detailsURI = Uri.parse(Settings.API_URL + "/details").buildUpon();
                // The server picks the departure by its timetable ID, e.g. a row with timetableID
                // 42 becomes timetable=42, sent next to the device locale such as en_US.
                detailsURI.appendQueryParameter("timetable", Integer.toString(departures.get(position).timetableID)); // Timetable ID
                detailsURI.appendQueryParameter("locale", Locale.getDefault().toString()); // Locale
                // The second argument is null, so no bundled data goes with this request, unlike
                // the station query in SearchActivity.
                detailsWebAPICall.execute(detailsURI.build().toString(), null);
            }});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    private class DetailsWebAPICall extends WebAPICall
    {
        @Override
        protected void onPostExecute(JSONArray result)
        {
            // The spinner is dismissed before any branching so it goes away on every outcome,
            // including cancel and errors.
            dlgDetailsProgress.dismiss();
            // A cancelled request shows nothing, not even an error.
            if (!isCancelled()) {
                if (null != result) {
                    Log.d("DetailsWebAPICall", "Got result");

                    try {
                        // Get data
                        JSONObject jsonObject = result.getJSONObject(0);

                        // Get departure data
                        ResultParcel departure = departures.get(clickedResultIndex);

                        // Details
                        ArrayList<DetailsParcel> details = new ArrayList<DetailsParcel>();
                        JSONArray jsonDetails = jsonObject.getJSONArray("d");
                        for (int i=0; i<jsonDetails.length(); i++)
                        {
                            JSONObject o = jsonDetails.getJSONObject(i);
                            // Every field is read with getString, so a missing key throws to the
                            // parse error below instead of opening an incomplete screen.
                            details.add(new DetailsParcel(o.getString("s"),
                                    o.getString("d"),
                                    o.getString("a"),
                                    o.getString("c1"),
                                    o.getString("c2")));
                        }

                        // Prices
                        ArrayList<PriceParcel> prices = new ArrayList<PriceParcel>();
                        JSONArray jsonPrices = jsonObject.getJSONArray("p");
                        for (int i=0; i<jsonPrices.length(); i++)
                        {
                            JSONObject o = jsonPrices.getJSONObject(i);
                            prices.add(new PriceParcel(o.getString("g"),
                                    o.getString("d"),
                                    o.getString("a")));
                        }

                        // Call details activity
                        Intent detailsIntent = new Intent(ResultsActivity.this, DetailsActivity.class);
                        detailsIntent.putExtra("stationFromName", stationFromName);
                        detailsIntent.putExtra("stationToName", stationToName);
                        detailsIntent.putExtra("departure", departure);
                        detailsIntent.putParcelableArrayListExtra("details", details);
                        detailsIntent.putParcelableArrayListExtra("prices", prices);
                        startActivity(detailsIntent);
                    } catch (Exception e) {
                        Log.d("DetailsWebAPICall.parseJSON", e.toString());
                        Utils.showMessage(thisActivity, R.string.error, R.string.err_parse_data);
                    }
                } else {
                    // A null result is treated as a failed download rather than as an empty
                    // answer.
                    Log.d("DetailsWebAPICall", "Result is null");
                    Utils.showMessage(thisActivity, R.string.error, R.string.err_get_data);
                }
            } else {
                Log.d("DetailsWebAPICall", "Cancelled");
            }
        }
    }
}
