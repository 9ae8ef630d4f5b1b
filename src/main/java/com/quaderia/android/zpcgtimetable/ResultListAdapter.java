/*
 * Binds ResultParcel items to rows built from the result_item layout for a list view. getView
 * reuses the recycled row when one is given, or else inflates a new one, and then fills it through
 * populateResultView. That static method needs only a view that contains the four label ids, which
 * lets DetailsActivity reuse it for its summary row.
 */
package com.quaderia.android.zpcgtimetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaderia.android.zpcgtimetable.common.Utils;

import java.util.ArrayList;

public class ResultListAdapter extends ArrayAdapter<ResultParcel> {
	
	private Context context;
	private ArrayList<ResultParcel> results;
	
	public ResultListAdapter(Context context, int textViewResourceId,
            ArrayList<ResultParcel> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.results = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// The list passes a recycled row as convertView when one is free; a new row is inflated
		// only when none is.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.result_item, null);
		}

		ResultParcel p = results.get(position);

		// For a null item the row is returned unfilled, so a recycled row keeps the texts of the
		// item it last showed.
		if (p != null) {
			v = populateResultView(context, v, p);
		}

		return v;
	}
	
	/**
	 * Looks up the four labels inside container and returns that same container; each id must
	 * exist there, because the lookups are not checked for null.
	 */
	public static View populateResultView(Context context, View container, ResultParcel result) {
		TextView lblTrainNumber = (TextView)container.findViewById(R.id.lblTrainNumber);
		TextView lblTrainType = (TextView)container.findViewById(R.id.lblTrainType);
		TextView lblArrivalTime = (TextView)container.findViewById(R.id.lblArrivalTime);
		TextView lblDepartureTime = (TextView)container.findViewById(R.id.lblDepartureTime);
		
		lblTrainNumber.setText(result.trainNumber);
		lblTrainType.setText(result.trainType);
		lblArrivalTime.setText(Utils.formatTime(result.arrivalTime));
		lblDepartureTime.setText(Utils.formatTime(result.departureTime));
		
		return container;
	}
}
