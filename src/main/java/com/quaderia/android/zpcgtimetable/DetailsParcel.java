/*
 * Carries one stop of a connection, with its name, departure and arrival times and both class
 * prices, all as strings, so that a list of stops can travel through Intent extras. Parcel reads
 * are positional, so writeToParcel and the private Parcel constructor must handle the fields in
 * the same order: name, departure, arrival, class 1, class 2.
 */
package com.quaderia.android.zpcgtimetable;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailsParcel implements Parcelable {

	public String stopName;
	public String departureTime;
	public String arrivalTime;
	public String class1Price;
	public String class2Price;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(stopName);
		out.writeString(departureTime);
		out.writeString(arrivalTime);
		out.writeString(class1Price);
		out.writeString(class2Price);
	}

	/**
	 * The static CREATOR is what Android uses to rebuild the list when getParcelableArrayListExtra
	 * reads it back.
	 */
	public static final Parcelable.Creator<DetailsParcel> CREATOR
	  = new Parcelable.Creator<DetailsParcel>() {
		public DetailsParcel createFromParcel(Parcel in) {
		    return new DetailsParcel(in);
		}
		
		public DetailsParcel[] newArray(int size) {
		    return new DetailsParcel[size];
		}
	};
	
	private DetailsParcel(Parcel in) {
		stopName = in.readString();
		departureTime = in.readString();
		arrivalTime = in.readString();
		class1Price = in.readString();
		class2Price = in.readString();
	}
	
	public DetailsParcel(String stopName, String departureTime, String arrivalTime, String class1Price, String class2Price) {
		this.stopName = stopName;
		this.departureTime = departureTime;
		this.arrivalTime = arrivalTime;
		this.class1Price = class1Price;
		this.class2Price = class2Price;
	}
	
	/**
	 * Returns only the stop name, for example in a default list rendering.
	 */
	@Override
	public String toString() {
		return stopName;
	}
}
