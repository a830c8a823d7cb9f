/*
 * Holds the two texts of one advice, read from JSON or rebuilt from a Parcel, and implements
 * SafetyTipInterface so it can appear wherever that type is listed.
 */
package com.fenleren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenleren.data.Constants;
import com.fenleren.interfaces.SafetyTipInterface;

import org.json.JSONObject;

/**
 * A single advice: the info text and an optional info_sub text shown when it is expanded.
 */
public class Advice implements Parcelable, SafetyTipInterface {
    private String info;
    private String info_sub;

    /**
     * Keys missing from the JSON give empty strings.
     */
    public Advice(JSONObject jsonObj) {
        // A null object leaves both fields null rather than empty.
        if (jsonObj != null) {
            info = jsonObj.optString(Constants.JSON_INFO);
            info_sub = jsonObj.optString(Constants.JSON_INFO_SUB);
        }
    }

    public Advice(Parcel in) {
        // Reads in the same order that writeToParcel writes, info then info_sub. Changing one
        // order without the other swaps the two texts.
        info = in.readString();
        info_sub = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Advice objects from a Parcel.
     */
    public static final Parcelable.Creator<Advice> CREATOR
            = new Parcelable.Creator<Advice>() {
        public Advice createFromParcel(Parcel in) {
            return new Advice(in);
        }

        public Advice[] newArray(int size) {
            return new Advice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        dest.writeString(info_sub);
    }

    public String getInfo() {
        return info;
    }

    public String getInfo_sub() {
        return info_sub;
    }
}
