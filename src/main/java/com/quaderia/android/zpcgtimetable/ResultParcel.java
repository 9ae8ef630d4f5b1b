/*
 * Summarises one search result: the timetable id, train number and type, and the departure and
 * arrival times together with the first and last stop names. Both Parcel methods use the order id,
 * number, type, departure time, first stop, arrival time, last stop, which is not the order the
 * fields are declared in.
 */
package com.quaderia.android.zpcgtimetable;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultParcel implements Parcelable {
	
	public int timetableID;
	public String trainNumber;
	public String trainType;
	public String departureTime;
	public String arrivalTime;
	public String firstStopName;
	public String lastStopName;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The sequence written here must match the reads in the private constructor one for one, or
	 * the string fields come back shifted into each other.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(timetableID);
		out.writeString(trainNumber);
		out.writeString(trainType);
		out.writeString(departureTime);
		out.writeString(firstStopName);
		out.writeString(arrivalTime);
		out.writeString(lastStopName);
	}

	public static final Parcelable.Creator<ResultParcel> CREATOR
	  = new Parcelable.Creator<ResultParcel>() {
		public ResultParcel createFromParcel(Parcel in) {			
		    return new ResultParcel(in);
		}
		
		public ResultParcel[] newArray(int size) {
		    return new ResultParcel[size];
		}
	};
	
	private ResultParcel(Parcel in) {
		timetableID = in.readInt();
		trainNumber = in.readString();
		trainType = in.readString();
		departureTime = in.readString();
		firstStopName = in.readString();
		arrivalTime = in.readString();
		lastStopName = in.readString();
	}
	
	/**
	 * Parameters follow the parcel order, so the departure time comes before the first stop name,
	 * and the arrival time before the last stop name.
	 */
	public ResultParcel(int timetableID, String trainNumber, String trainType, String departureTime, String firstStopName, String arrivalTime, String lastStopName) {
		this.timetableID = timetableID;
		this.trainNumber = trainNumber;
		this.trainType = trainType;
		this.departureTime = departureTime;
		this.firstStopName = firstStopName;
		this.arrivalTime = arrivalTime;
		this.lastStopName = lastStopName;
	}
	
	/**
	 * Returns only the train number.
	 */
	@Override
	public String toString() {
		return trainNumber;
	}
}
