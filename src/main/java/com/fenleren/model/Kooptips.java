/*
 * Holds a list of Kooptip objects built from a JSON array of strings and parcels that list with
 * Parcel's list methods. Each Kooptip is written and rebuilt through its own CREATOR.
 */
package com.fenleren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;

public class Kooptips implements Parcelable {

    private ArrayList<Kooptip> arrKooptip;

    /**
     * A null array leaves the list null. Each element goes through optString, so values that are
     * not strings, such as numbers, reach Kooptip as their text form.
     */
    public Kooptips(JSONArray jsonArr) {
        if (jsonArr != null) {
            arrKooptip = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                arrKooptip.add(new Kooptip(jsonArr.optString(i)));
            }
        }
    }

    public Kooptips(Parcel in) {
        // Creating the list first means an unparcelled instance always has a non-null list, which
        // the JSON path does not promise.
        arrKooptip = new ArrayList<>();
        in.readList(arrKooptip, getClass().getClassLoader());
    }

    public static final Parcelable.Creator<Kooptips> CREATOR
            = new Parcelable.Creator<Kooptips>() {
        public Kooptips createFromParcel(Parcel in) {
            return new Kooptips(in);
        }

        public Kooptips[] newArray(int size) {
            return new Kooptips[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(arrKooptip);
    }

    public ArrayList<Kooptip> getArrKooptip() {
        return arrKooptip;
    }

    public void setArrKooptip(ArrayList<Kooptip> arrKooptip) {
        this.arrKooptip = arrKooptip;
    }


}
