package com.quaderia.android.zpcgtimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    /**
     * A new rule per test gives each test a fresh server, so its request list holds only that
     * test's queries.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the screen that the activity started, with its intent passed through a parcel as Android does. */
    private static <T extends Activity> T open(Class<T> screen, Activity starter) {
        Intent started = shadowOf(starter).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each start can be opened only once.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back marshals the extras for real, so the
        // ResultParcel list must survive writing and reading. setDataPosition(0) rewinds before
        // the read. The extras class loader lets the app's parcelables be found when the extras
        // are unpacked.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(screen.getClassLoader());
        parcel.recycle();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private ResultsActivity results(String from, String to) throws Exception {
        return open(ResultsActivity.class, SearchActivityTest.search(stub, from, to));
    }

    private static String text(View container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    private static TextView cell(TableLayout grid, int row, int column) {
        // Assumes every child of the grid is a TableRow and every cell a TextView.
        return (TextView) ((TableRow) grid.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void resultsShowARowPerDeparture() throws Exception {
        // On the search's Saturday, the stub has two departures from Bar to Podgorica. Row 1 is
        // the later one, and its HH:mm times are shown with AM/PM.
        ResultsActivity activity = results("Bar", "Podgorica");

        assertEquals(View.VISIBLE, activity.lblFrom.getVisibility());
        assertEquals("Bar", activity.lblStationFrom.getText().toString());
        assertEquals("Podgorica", activity.lblStationTo.getText().toString());
        ListAdapter rows = activity.lvResults.getAdapter();
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, activity.lvResults);
        assertEquals("6103", text(row, R.id.lblTrainNumber));
        assertEquals("Local", text(row, R.id.lblTrainType));
        assertEquals("9:00 AM", text(row, R.id.lblDepartureTime));
        assertEquals("9:55 AM", text(row, R.id.lblArrivalTime));
    }

    @Test
    public void resultsHideTheStationNotSearchedFor() throws Exception {
        // An empty From hides both From labels. The partial "nik" comes back as the server's full
        // station name, accent included.
        ResultsActivity activity = results("", "nik");

        assertEquals(View.GONE, activity.lblFrom.getVisibility());
        assertEquals(View.GONE, activity.lblStationFrom.getVisibility());
        assertEquals(View.VISIBLE, activity.lblStationTo.getVisibility());
        assertEquals("Nikšić", activity.lblStationTo.getText().toString());
    }

    @Test
    public void tapOnADepartureOpensItsDetails() throws Exception {
        ResultsActivity results = results("Bar", "Podgorica");
        // Tapping row 0 asks for the details of the first departure, whose timetable id is 101.
        shadowOf(results.lvResults).performItemClick(0);
        stub.finishRequests();

        assertEquals("r=api/details&timetable=101&locale=" + Locale.getDefault(),
                stub.lastRequest());
        DetailsActivity details = open(DetailsActivity.class, results);
        assertEquals("Bar", details.lblStationFrom.getText().toString());
        assertEquals("6100", text(details.findViewById(R.id.layResultItem), R.id.lblTrainNumber));
        assertEquals("6:40 AM", text(details.findViewById(R.id.layResultItem), R.id.lblArrivalTime));

        // Each of the three tabs must show its own grid as the first child of the tab's content.
        int[] grids = {R.id.gvTimes, R.id.gvPrices, R.id.gvProvisions};
        for (int tab = 0; tab < grids.length; tab++) {
            details.tabHost.setCurrentTab(tab);
            int content = shadowOf(shadowOf(details.tabHost).getCurrentTabSpec()).getContentViewId();
            assertEquals(grids[tab], ((ViewGroup) details.findViewById(content)).getChildAt(0).getId());
        }

        // One row per stop of the ten. The first stop has no arrival and the last no departure, so
        // those cells are empty.
        assertEquals(10, details.gvTimes.getChildCount());
        assertEquals("Bar", cell(details.gvTimes, 0, 0).getText().toString());
        assertEquals("", cell(details.gvTimes, 0, 1).getText().toString());
        assertEquals("5:45 AM", cell(details.gvTimes, 0, 2).getText().toString());
        assertEquals("5:49 AM", cell(details.gvTimes, 1, 1).getText().toString());
        assertEquals("", cell(details.gvTimes, 9, 2).getText().toString());

        assertEquals("Šušanj", cell(details.gvPrices, 1, 0).getText().toString());
        // Fares from the first stop are shown with two decimals and a euro sign, 2nd class before
        // 1st.
        assertEquals("0.40€", cell(details.gvPrices, 1, 1).getText().toString());
        assertEquals("0.60€", cell(details.gvPrices, 1, 2).getText().toString());

        // Group names are bold rows at 0 and 3, each followed by its items prefixed " » ". An item
        // with no amount gets a single cell, as row 1 shows.
        assertEquals(6, details.gvProvisions.getChildCount());
        assertEquals("Tickets", cell(details.gvProvisions, 0, 0).getText().toString());
        assertEquals(Typeface.BOLD, cell(details.gvProvisions, 0, 0).getTypeface().getStyle());
        assertEquals(" » Return ticket, 20% off", cell(details.gvProvisions, 1, 0).getText().toString());
        assertEquals(1, ((TableRow) details.gvProvisions.getChildAt(1)).getChildCount());
        assertEquals("Luggage", cell(details.gvProvisions, 3, 0).getText().toString());
        assertEquals("1.00€", cell(details.gvProvisions, 4, 1).getText().toString());
    }

    @Test
    public void failedDetailsRequestsStayOnTheResults() throws Exception {
        ResultsActivity results = results("Bar", "Podgorica");

        // From here on every request gets a 500, so the tap's details request fails and an error
        // dialog shows.
        stub.answerAll(500, "");
        shadowOf(results.lvResults).performItemClick(0);
        stub.finishRequests();
        assertEquals(results.getString(R.string.err_get_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The answer parses as JSON, but its object has stops and no provisions, so it counts as a
        // parse error.
        stub.answerAll(200, "[{\"d\": []}]");
        shadowOf(results.lvResults).performItemClick(0);
        stub.finishRequests();
        assertEquals(results.getString(R.string.err_parse_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Neither failed tap started the details screen.
        assertNull(shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void tapOnTheTitleBarClosesResultsAndDetails() throws Exception {
        ResultsActivity results = results("Bar", "Podgorica");
        shadowOf(results.lvResults).performItemClick(0);
        stub.finishRequests();
        DetailsActivity details = open(DetailsActivity.class, results);

        // Each title bar finishes only its own activity, so both screens are tapped and checked in
        // turn.
        details.findViewById(R.id.layTitlebar).performClick();
        assertTrue(details.isFinishing());
        results.findViewById(R.id.layTitlebar).performClick();
        assertTrue(results.isFinishing());
    }
}
