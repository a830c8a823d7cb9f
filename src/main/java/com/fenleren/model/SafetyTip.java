/*
 * Pairs an Advices list and a Kooptips list, read from two arrays of one JSON object, and parcels
 * both as nested Parcelables. SafetyTips builds one of these for each object in its array.
 */
package com.fenleren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenleren.data.Constants;

import org.json.JSONObject;

public class SafetyTip implements Parcelable {
    private Advices advices;
    private Kooptips tip;

    /**
     * A null object leaves both fields null. A missing key still creates the wrapper, but its
     * inner list is null because optJSONArray returns null.
     */
    public SafetyTip(JSONObject jsonObj) {
        if (jsonObj != null) {
            advices = new Advices(jsonObj.optJSONArray(Constants.JSON_ADVIES));
            tip = new Kooptips(jsonObj.optJSONArray(Constants.JSON_KOOPTIP));
        }
    }

    /**
     * Reads advices first and tip second, mirroring writeToParcel. The class loader lets
     * readParcelable find the CREATOR of each nested class.
     */
    public SafetyTip(Parcel in) {
        advices = in.readParcelable(getClass().getClassLoader());
        tip = in.readParcelable(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<SafetyTip> CREATOR
            = new Parcelable.Creator<SafetyTip>() {
        public SafetyTip createFromParcel(Parcel in) {
            return new SafetyTip(in);
        }

        public SafetyTip[] newArray(int size) {
            return new SafetyTip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(advices, flags);
        dest.writeParcelable(tip, flags);
    }


    public Advices getAdvices() {
        return advices;
    }

    public void setAdvices(Advices advices) {
        this.advices = advices;
    }

    public Kooptips getTip() {
        return tip;
    }

    public void setTip(Kooptips tip) {
        this.tip = tip;
    }
}
