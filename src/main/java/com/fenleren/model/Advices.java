/*
 * Holds a list of Advice objects built from a JSON array and passes it between Android components
 * as a Parcelable. The JSON constructor wraps each element in turn. The Parcel constructor and
 * writeToParcel move the whole list with Parcel's list methods.
 */
package com.fenleren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;

public class Advices implements Parcelable {

    private ArrayList<Advice> arrAdvice;

    public Advices(JSONArray jsonArr) {
        // A null array leaves the list null. A non-object element reaches Advice as null, because
        // optJSONObject returns null for it.
        if (jsonArr != null) {
            arrAdvice = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                arrAdvice.add(new Advice(jsonArr.optJSONObject(i)));
            }
        }
    }

    public Advices(Parcel in) {
        // The list is created before reading, so an unparcelled instance always has a non-null
        // list.
        arrAdvice = new ArrayList<>();
        in.readList(arrAdvice, getClass().getClassLoader());
    }

    public static final Parcelable.Creator<Advices> CREATOR
            = new Parcelable.Creator<Advices>() {
        public Advices createFromParcel(Parcel in) {
            return new Advices(in);
        }

        public Advices[] newArray(int size) {
            return new Advices[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(arrAdvice);
    }

    public ArrayList<Advice> getArrAdvice() {
        return arrAdvice;
    }

    public void setArrAdvice(ArrayList<Advice> arrAdvice) {
        this.arrAdvice = arrAdvice;
    }
}
