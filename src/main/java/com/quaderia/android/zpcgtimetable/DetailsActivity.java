/*
 * Shows the details of one train connection: onCreate reads the station names, the departure
 * summary, the list of stops and the list of price items from the launching Intent into public
 * fields, then builds the screen from them. setContentView has to come first because every later
 * findViewById looks up views in that layout. createDetailsForm fills a summary row at the top
 * with the same binding the results list uses, sets up three icon-only tabs and then fills three
 * tables. The times table and the prices table both walk the details list, one row per stop. The
 * provisions table walks the prices list and groups its items under header rows.
 */
package com.quaderia.android.zpcgtimetable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quaderia.android.zpcgtimetable.common.Utils;

import java.util.ArrayList;

public class DetailsActivity extends Activity {
	
	/**
	 * Cell padding in pixels, because View.setPadding takes raw pixels rather than dp; it is
	 * applied only on the text side of each cell.
	 */
	private final int padding = 6;
	
	public TextView lblStationFrom;
	public TextView lblStationTo;
	public TextView lblFrom;
	public TextView lblTo;
	public TableLayout gvTimes;
	public TableLayout gvPrices;
	public TableLayout gvProvisions;
	public View layTitlebar;
	
	public TabHost tabHost;
	
	/**
	 * Lets the anonymous click listener in createTitlebar reach the activity; it is the same
	 * object as DetailsActivity.this.
	 */
	public DetailsActivity thisActivity = this;

	public String stationFromName;
	public String stationToName;
	public ResultParcel departure;
	public ArrayList<DetailsParcel> details;
	public ArrayList<PriceParcel> prices;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		
		// pobranie obiektu intent, którym wywołano aktywność
		Intent intent = getIntent();
		
		// ustawienie stacji początkowej
		stationFromName = intent.getStringExtra("stationFromName");
		// ustawienie stacji końcowej
		stationToName = intent.getStringExtra("stationToName");
		// ustawienie odjazdu tego połączenia
		departure = intent.getParcelableExtra("departure");
		// ustawienie listy szczegółów
		details = intent.getParcelableArrayListExtra("details");
		// ustawienie listy cen
		prices = intent.getParcelableArrayListExtra("prices");
		
		// Both calls rely on the layout set above and on the extras already read, so they must
		// stay after those steps.
		createTitlebar();
		createDetailsForm();
	}
	
	// utworzenie paska tytułowego okna; kliknięcie zamyka aktywność
	private void createTitlebar() {
		layTitlebar = findViewById(R.id.layTitlebar);
		layTitlebar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisActivity.finish();
			}
		});
	}
	
	private void createDetailsForm() {
		lblFrom = (TextView)findViewById(R.id.lblFrom);
		lblTo = (TextView)findViewById(R.id.lblTo);
		lblStationFrom = (TextView)findViewById(R.id.lblStationFrom);
		lblStationTo = (TextView)findViewById(R.id.lblStationTo);
		gvTimes = (TableLayout)findViewById(R.id.gvTimes);
		gvPrices = (TableLayout)findViewById(R.id.gvPrices);
		gvProvisions = (TableLayout)findViewById(R.id.gvProvisions);
		
		// ustawienie widocznosci i treści stacji pocztakowej
		if(stationFromName == null || stationFromName.equalsIgnoreCase("null")) {
			lblFrom.setVisibility(View.GONE);
			lblStationFrom.setVisibility(View.GONE);
		}
		else {
			lblFrom.setVisibility(View.VISIBLE);
			lblStationFrom.setVisibility(View.VISIBLE);
			lblStationFrom.setText(stationFromName);
		}
		
		// ustawienie widoczności i treści stacji koncowej
		if(stationToName == null || stationToName.equalsIgnoreCase("null")) {
			lblTo.setVisibility(View.GONE);
			lblStationTo.setVisibility(View.GONE);
		}
		else {
			lblTo.setVisibility(View.VISIBLE);
			lblStationTo.setVisibility(View.VISIBLE);
			lblStationTo.setText(stationToName);
		}
		
		// The departure extra must be present, because populateResultView reads its fields without
		// a null check.
		ResultListAdapter.populateResultView(getApplicationContext(), findViewById(R.id.layResultItem), departure);
		
		tabHost = (TabHost)findViewById(R.id.tabHost);
		// setup() is required before addTab when the TabHost is found with findViewById rather
		// than hosted by a TabActivity.
		tabHost.setup();
		// utworzenie pierwszej zakladki
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
		// The label is an empty string, so the tab shows only the icon.
		spec1.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_agenda));
		spec1.setContent(R.id.tab1);
	
		// utworzenie drugiej zakladki
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
		spec2.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_info_details));
		spec2.setContent(R.id.tab2);
		
		// utworzenie trzeciej zakladki
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3");
		spec3.setContent(R.id.tab3);
		spec3.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_recent_history));
		
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);

		// The tables are filled after the tabs exist, and each fill adds rows to a table that
		// setContentView already created.
		fillTimesGrid();
		fillPricesGrid();
		fillProvisionsGrid();
	}
	
	private void fillTimesGrid() {
		// One row per stop, with weights 0.4/0.3/0.3 and zero widths so the name, arrival and
		// departure columns share the row width 40/30/30. Even rows are grey and fillPricesGrid
		// shades the odd ones; with three stops, rows 0 and 2 are grey here and row 1 is grey
		// there.
		for(int i=0; i< details.size(); i++) {			
			DetailsParcel detail = details.get(i);
			TableRow stopRow = new TableRow(this);
			if(i % 2 == 0)
				stopRow.setBackgroundColor(Color.rgb(240, 240, 240));
			
			TextView txtStopName = new TextView(this);
			txtStopName.setText(detail.stopName);
			txtStopName.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f));
			txtStopName.setPadding(padding, 0, 0, 0);
			stopRow.addView(txtStopName);
			
			TextView txtArrivalTime = new TextView(this); 
			txtArrivalTime.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
			txtArrivalTime.setGravity(Gravity.RIGHT);
			txtArrivalTime.setPadding(0, 0, padding, 0);
			// A missing arrival or departure time leaves the cell blank, but the cell is still
			// added so the columns stay aligned.
			if(detail.arrivalTime != null && !detail.arrivalTime.equalsIgnoreCase("null")) {
				txtArrivalTime.setText(Utils.formatTime(detail.arrivalTime));
			}
			stopRow.addView(txtArrivalTime);
			
			TextView txtDepartureTime = new TextView(this);
			txtDepartureTime.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
			txtDepartureTime.setGravity(Gravity.RIGHT);
			txtDepartureTime.setPadding(0, 0, padding, 0);
			if(detail.departureTime != null && !detail.departureTime.equalsIgnoreCase("null")) {
				txtDepartureTime.setText(Utils.formatTime(detail.departureTime));
			}
			stopRow.addView(txtDepartureTime);
			
			gvTimes.addView(stopRow);
		}
	}
	
	private void fillPricesGrid() {
		for(int i=0; i< details.size(); i++) {			
			DetailsParcel detail = details.get(i);
			TableRow stopRow = new TableRow(this);
			if(i % 2 != 0)
				stopRow.setBackgroundColor(Color.rgb(240, 240, 240));
			
			TextView txtStopName = new TextView(this);
			txtStopName.setText(detail.stopName);
			txtStopName.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f));
			txtStopName.setPadding(padding, 0, 0, 0);
			stopRow.addView(txtStopName);
			
			TextView txtClass2Price = new TextView(this); 
			txtClass2Price.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
			txtClass2Price.setGravity(Gravity.RIGHT);
			txtClass2Price.setPadding(0, 0, padding, 0);
			if(detail.class2Price != null && !detail.class2Price.equalsIgnoreCase("null")) {
				// The second-class price fills the middle column and the first-class price the
				// last one, and each gets Settings.CURRENCY appended.
				txtClass2Price.setText(detail.class2Price + Settings.CURRENCY);
			}
			stopRow.addView(txtClass2Price);
			
			TextView txtClass1Price = new TextView(this);
			txtClass1Price.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
			txtClass1Price.setGravity(Gravity.RIGHT);
			txtClass1Price.setPadding(0, 0, padding, 0);
			if(detail.class1Price != null && !detail.class1Price.equalsIgnoreCase("null")) {
				txtClass1Price.setText(detail.class1Price + Settings.CURRENCY);
			}
			stopRow.addView(txtClass1Price);
			
			gvPrices.addView(stopRow);
		}
	}
	
	/**
	 * A bold header row is added whenever groupName differs from the previous item's, so items of
	 * one group must be adjacent; with groups A, B, A, the header for A appears twice. Because the
	 * tracker starts as "", the first item gets a header unless its group name is empty.
	 */
	private void fillProvisionsGrid() {
		String lastGroupName = "";
		for(int i=0; i<prices.size(); i++) {
			PriceParcel priceParcel = prices.get(i);
			if(lastGroupName.equals(priceParcel.groupName) == false) {
				lastGroupName = priceParcel.groupName;
				TableRow groupRow = new TableRow(this);
				
				TextView txtGroupName = new TextView(this);
				txtGroupName.setText(lastGroupName);
				txtGroupName.setTypeface(null, Typeface.BOLD);
				txtGroupName.setPadding(padding, 0, 0, 0);
				
				groupRow.setBackgroundColor(Color.rgb(200, 200, 200));
				groupRow.addView(txtGroupName);
				gvProvisions.addView(groupRow);
			}
			
			TableRow provisionRow = new TableRow(this);			
			
			TextView txtDescription = new TextView(this);
			txtDescription.setText(Settings.BULLET + priceParcel.description);
			txtDescription.setPadding(padding, 0, 0, 0);
			provisionRow.addView(txtDescription);
			
			// With an amount present the description takes weight 0.8 and the amount 0.2; without
			// one, the description gets weight 1.0 and spans the row alone.
			if(priceParcel.amount != null && !priceParcel.amount.equalsIgnoreCase("null")) {
				TextView txtAmount = new TextView(this); 
				txtAmount.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f));
				txtDescription.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.8f));
				txtAmount.setText(priceParcel.amount + Settings.CURRENCY);
				txtAmount.setGravity(Gravity.RIGHT);
				txtAmount.setPadding(0, 0, padding, 0);
				provisionRow.addView(txtAmount);
			}
			else {
				txtDescription.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
			}
						
			gvProvisions.addView(provisionRow);
		}
	}
	
	/**
	 * Returning false means the activity shows no options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

}
