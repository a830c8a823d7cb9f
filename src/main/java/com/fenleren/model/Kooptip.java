/*
 * Holds one tip text and an added flag and parcels both. It also carries the SafetyTipInterface
 * marker, which declares no methods. The flag starts false and changes only through setAdded.
 */
package com.fenleren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenleren.interfaces.SafetyTipInterface;

public class Kooptip implements Parcelable, SafetyTipInterface {
    private String kooptip;
    private boolean added;

    /**
     * Reads the text first, then the flag as a byte where any nonzero value is true, matching the
     * order and encoding used by writeToParcel.
     */
    public Kooptip(Parcel in) {
        kooptip = in.readString();
        added = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kooptip);
        dest.writeByte((byte) (added ? 1 : 0));
    }

    public static final Parcelable.Creator<Kooptip> CREATOR
            = new Parcelable.Creator<Kooptip>() {
        public Kooptip createFromParcel(Parcel in) {
            return new Kooptip(in);
        }

        public Kooptip[] newArray(int size) {
            return new Kooptip[size];
        }
    };

    /**
     * A null argument leaves the text null, and the flag stays false.
     */
    public Kooptip(String kooptip) {
        if (kooptip != null) {
            this.kooptip = kooptip;
        }
    }

    public String getKooptip() {
        return kooptip;
    }

    public void setKooptip(String kooptip) {
        this.kooptip = kooptip;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
