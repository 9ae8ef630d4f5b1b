/*
 * Holds one fare item as strings: its group name, a description and an optional amount, in which a
 * null or the text "null" means no amount. writeToParcel and the Parcel constructor use the same
 * order, group, description, amount, and must change together.
 */
package com.quaderia.android.zpcgtimetable;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceParcel implements Parcelable {

	public String groupName;
	public String description;
	public String amount;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(groupName);
		out.writeString(description);
		out.writeString(amount);
	}

	public static final Parcelable.Creator<PriceParcel> CREATOR
	  = new Parcelable.Creator<PriceParcel>() {
		public PriceParcel createFromParcel(Parcel in) {			
		    return new PriceParcel(in);
		}
		
		public PriceParcel[] newArray(int size) {
		    return new PriceParcel[size];
		}
	};
	
	private PriceParcel(Parcel in) {
		groupName = in.readString();
		description = in.readString();
		amount = in.readString();
	}
	
	public PriceParcel(String groupName, String description, String amount) {
		this.groupName = groupName;
		this.description = description;
		this.amount = amount;
	}
	
	/**
	 * Returns only the description.
	 */
	@Override
	public String toString() {
		return description;
	}
}
