/*
 * Holds the top-level list of SafetyTip entries built from a JSON array and parcels it as one
 * list. Unparcelling therefore rebuilds the whole tree of SafetyTip, Advices and Kooptips objects.
 */
package com.fenleren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;

public class SafetyTips implements Parcelable {

    private ArrayList<SafetyTip> arrSafetyTip;

    /**
     * A null array leaves the list null. An element that is not a JSON object yields a SafetyTip
     * with both fields null.
     */
    public SafetyTips(JSONArray jsonArr) {
        if (jsonArr != null) {
            arrSafetyTip = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                arrSafetyTip.add(new SafetyTip(jsonArr.optJSONObject(i)));
            }
        }
    }

    public SafetyTips(Parcel in) {
        // The list is created before readList fills it, so this path never leaves it null.
        arrSafetyTip = new ArrayList<>();
        in.readList(arrSafetyTip, getClass().getClassLoader());
    }

    public static final Parcelable.Creator<SafetyTips> CREATOR
            = new Parcelable.Creator<SafetyTips>() {
        public SafetyTips createFromParcel(Parcel in) {
            return new SafetyTips(in);
        }

        public SafetyTips[] newArray(int size) {
            return new SafetyTips[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(arrSafetyTip);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show in this object.
     */
    public ArrayList<SafetyTip> getArrSafetyTip() {
        return arrSafetyTip;
    }

    public void setArrSafetyTip(ArrayList<SafetyTip> arrSafetyTip) {
        this.arrSafetyTip = arrSafetyTip;
    }
}
