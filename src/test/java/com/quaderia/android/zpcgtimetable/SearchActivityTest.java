/*
 * Tests the search screen: station suggestions from the server or from the bundled lists, the date
 * picker, and the search that sends the query and starts the results screen. open and search are
 * also used by ResultsActivityTest to reach the later screens. Each action that reaches the server
 * is followed by stub.finishRequests, which waits out the background request and runs its answer
 * on the main looper.
 */
package com.quaderia.android.zpcgtimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.quaderia.android.zpcgtimetable.common.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Creating the activity sends the stations request, so open waits for it before returning.
     */
    static SearchActivity open(StubServerRule stub) throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        stub.finishRequests();
        return activity;
    }

    @Test
    public void stationFieldsSuggestTheServersStations() throws Exception {
        SearchActivity activity = open(stub);

        assertEquals("r=api/stations&locale=" + Locale.getDefault(), stub.lastRequest());
        ListAdapter stations = activity.txtStationFrom.getAdapter();
        // The stub answers with the 13 distinct stop names of its timetable, in timetable order.
        // Both station fields share one adapter.
        assertEquals(13, stations.getCount());
        assertEquals("Šušanj", stations.getItem(1));
        assertSame(stations, activity.txtStationTo.getAdapter());
        // A null input gives an empty array rather than throwing.
        assertEquals(0, Utils.jsonStringArray(null).length);
    }

    @Test
    public void withoutTheServerTheBundledStationsOfTheLocaleAreSuggested() throws Exception {
        // With the server failing, the bundled list of 15 names is used. For the default locale it
        // holds unaccented names such as "Susanj"; for sr-ME it holds accented ones.
        stub.answerAll(500, "");
        ListAdapter stations = open(stub).txtStationFrom.getAdapter();
        assertEquals(15, stations.getCount());
        assertEquals("Susanj", stations.getItem(1));

        Locale locale = Locale.getDefault();
        // The default locale is restored in finally, so later tests keep it even if open throws.
        Locale.setDefault(new Locale("sr", "ME"));
        try {
            stations = open(stub).txtStationTo.getAdapter();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(15, stations.getCount());
        assertEquals("Šušanj", stations.getItem(1));
    }

    private static DatePicker latestPicker() {
        // Reads the latest dialog on each call, so it follows whichever picker the last click
        // opened.
        return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
    }

    @Test
    public void tapOnTheDateFieldPicksTheTravelDate() throws Exception {
        SearchActivity activity = open(stub);
        Calendar today = Calendar.getInstance();

        // With the field still empty, the picker opens on today.
        activity.txtTravelDate.performClick();
        assertEquals(today.get(Calendar.YEAR), latestPicker().getYear());
        assertEquals(today.get(Calendar.MONTH), latestPicker().getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), latestPicker().getDayOfMonth());

        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper delivers the date-set callback, which writes the date into the
        // field in the default date format.
        ShadowLooper.idleMainLooper();
        assertEquals(SimpleDateFormat.getDateInstance().format(new GregorianCalendar(2027, Calendar.MARCH, 5).getTime()),
                activity.txtTravelDate.getText().toString());

        // The picker reopens on the date already in the field rather than on today.
        activity.txtTravelDate.performClick();
        assertEquals(2027, latestPicker().getYear());
        assertEquals(Calendar.MARCH, latestPicker().getMonth());
        assertEquals(5, latestPicker().getDayOfMonth());
    }

    /** Searches for the given text; the date is a Saturday, when the express doesn't run. */
    static SearchActivity search(StubServerRule stub, String from, String to) throws Exception {
        SearchActivity activity = open(stub);
        activity.txtStationFrom.setText(from);
        activity.txtStationTo.setText(to);
        // The date is typed in the same default format the picker writes, and the app sends it as
        // 2026-12-19.
        activity.txtTravelDate.setText(SimpleDateFormat.getDateInstance().format(
                new GregorianCalendar(2026, Calendar.DECEMBER, 19).getTime()));
        activity.btnSearch.performClick();
        stub.finishRequests();
        return activity;
    }

    @Test
    public void searchOpensTheResultsWithTheServersDepartures() throws Exception {
        SearchActivity activity = search(stub, "Bar", "Podgorica");

        // The query carries from, to, the ISO date and the default locale, in that order.
        assertEquals("r=api/search&from=Bar&to=Podgorica&date=2026-12-19&locale=" + Locale.getDefault(),
                stub.lastRequest());
        // The progress dialog is gone once the answer has been handled.
        assertFalse(activity.dlgSearchProgress.isShowing());
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Bar", results.getStringExtra("stationFromName"));
        assertEquals("Podgorica", results.getStringExtra("stationToName"));
        // The departures travel as ResultParcel extras and keep the server's HH:mm times. Their
        // first and last stops are the train's own ends: the train runs Bar to Bijelo Polje, not
        // just the stations searched.
        ArrayList<ResultParcel> departures = results.getParcelableArrayListExtra("departures");
        assertEquals(2, departures.size());
        ResultParcel first = departures.get(0);
        assertEquals(101, first.timetableID);
        assertEquals("6100", first.trainNumber);
        assertEquals("Local", first.trainType);
        assertEquals("05:45", first.departureTime);
        assertEquals("Bar", first.firstStopName);
        assertEquals("06:40", first.arrivalTime);
        assertEquals("Bijelo Polje", first.lastStopName);
        assertEquals("6103", departures.get(1).trainNumber);
    }

    @Test
    public void failedSearchesStayOnTheSearchScreen() throws Exception {
        SearchActivity activity = open(stub);
        // The request count is taken first, so the empty search can be shown to send nothing.
        int requests = stub.server.requests.size();

        // With both stations empty, a toast asks for data and no request is made.
        activity.btnSearch.performClick();
        assertEquals(activity.getString(R.string.msg_enter_data), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, stub.server.requests.size());

        activity.txtStationFrom.setText("Bijelo Polje");
        activity.txtStationTo.setText("Nikšić");
        // The stub has no train calling at Bijelo Polje before Nikšić, so an empty list comes back
        // and only a toast shows.
        activity.btnSearch.performClick();
        stub.finishRequests();
        assertEquals(activity.getString(R.string.msg_empty_results), ShadowToast.getTextOfLatestToast());

        activity.txtStationTo.setText("Mojkovac");
        activity.btnSearch.performClick();
        // Cancelling the progress dialog before the answer arrives means the answer starts no
        // screen and shows no error; the latest alert stays the progress dialog.
        activity.dlgSearchProgress.cancel();
        stub.finishRequests();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(activity.dlgSearchProgress, ShadowAlertDialog.getLatestAlertDialog());

        stub.answerAll(500, "");
        activity.btnSearch.performClick();
        stub.finishRequests();
        assertEquals(activity.getString(R.string.err_get_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The answer lacks the departures list, so it counts as a parse error.
        stub.answerAll(200, "[{\"f\": \"Bar\", \"t\": null}]");
        activity.btnSearch.performClick();
        stub.finishRequests();
        assertEquals(activity.getString(R.string.err_parse_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // None of the failed or cancelled searches started the results screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
