/*
 * Models a child with a name, a gender, a birthday in epoch milliseconds and an image URI, filled
 * from JSON, setters or a Parcel. Everything derived comes from the birthday: getBirthdayDate
 * formats it, and getChildGroupId sorts the current age into one of four bands. getPlaceHolder and
 * the static getChildGroupNameById turn a band into a drawable or a label. Bands are computed from
 * the clock on each call and never stored, so they advance as the child ages.
 */
package com.fenleren.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenleren.R;
import com.fenleren.data.Constants;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class Child implements Parcelable {
    private String childName;
    private String childGender;
    private long birthday;
    private String imageUri;

    public Child() {
    }

    /**
     * A null object leaves the strings null and the birthday 0. Missing keys give empty strings
     * from optString and 0 from optLong, and a 0 birthday later falls into group 0.
     */
    public Child(JSONObject jsonObj) {
        if (jsonObj != null) {
            childName = jsonObj.optString(Constants.JSON_CHILDNAME);
            childGender = jsonObj.optString(Constants.JSON_CHILDGENDER);
            imageUri = jsonObj.optString(Constants.JSON_IMAGEURI);
            birthday = jsonObj.optLong(Constants.JSON_BIRTHDAY);
        }
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildGender() {
        return childGender;
    }

    public void setChildGender(String childGender) {
        this.childGender = childGender;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * Formats the birthday with the pattern from Constants in the default time zone;
     * SimpleDateFormat accepts the long as a Number and treats it as epoch milliseconds. Any
     * exception, such as one from an invalid pattern, is printed and the method returns null.
     */
    public String getBirthdayDate() {
        String birthdayDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.CHILD_BIRTHDAY_DATE_FORMAT);
            birthdayDate = simpleDateFormat.format(getBirthday());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthdayDate;
    }

    /**
     * Age buckets use fixed 365-day years: half a year, one, two and four years. A birthday in the
     * future gives a negative age and lands in group 1. A child aged 4 or more, or with an unset
     * zero birthday, gets 0.
     */
    public int getChildGroupId() {

        // Stays 0 when no band matches. Example: for a birthday nine months ago the age is at
        // least half a year but under one year, so the second test sets CHILD_GROUP_2.
        int childGroupId = 0;

        //0 - 6 maanden
        if (System.currentTimeMillis() - getBirthday() < Constants.MILLISECONDS_IN_YEAR / 2) {
            childGroupId = Constants.CHILD_GROUP_1;
        } else

        //6 - 12 maanden
        if (System.currentTimeMillis() - getBirthday() >= Constants.MILLISECONDS_IN_YEAR / 2 &&
                System.currentTimeMillis() - getBirthday() < Constants.MILLISECONDS_IN_YEAR) {
            childGroupId = Constants.CHILD_GROUP_2;
        } else

        //1 - 2 jaar
        if (System.currentTimeMillis() - getBirthday() >= Constants.MILLISECONDS_IN_YEAR &&
                System.currentTimeMillis() - getBirthday() < 2 * Constants.MILLISECONDS_IN_YEAR) {
            childGroupId = Constants.CHILD_GROUP_3;
        } else

        //2 - 4 jaar
        if (System.currentTimeMillis() - getBirthday() >= 2 * Constants.MILLISECONDS_IN_YEAR &&
                System.currentTimeMillis() - getBirthday() < 4 * Constants.MILLISECONDS_IN_YEAR) {
            childGroupId = Constants.CHILD_GROUP_4;
        }

        return childGroupId;
    }

    /**
     * Groups 1 to 4 map to a navigation bar or small placeholder, picked by the flag. Group 0 gets
     * none (0).
     */
    public int getPlaceHolder(boolean ifAccountFragment) {
        int placeHolder = 0;
        // The group is recomputed from the current time, so the same child gets a different
        // placeholder once its age crosses a band boundary.
        switch (getChildGroupId()) {
            case Constants.CHILD_GROUP_1:
                if (ifAccountFragment) {
                    placeHolder = R.drawable.navbar_photo_placeholder_0_6;
                } else
                    placeHolder = R.drawable.photo_small_placeholder_0_6;
                break;
            case Constants.CHILD_GROUP_2:
                if (ifAccountFragment) {
                    placeHolder = R.drawable.navbar_photo_placeholder_6_12;
                } else
                    placeHolder = R.drawable.photo_small_placeholder_6_12;
                break;
            case Constants.CHILD_GROUP_3:
                if (ifAccountFragment) {
                    placeHolder = R.drawable.navbar_photo_placeholder_12_24;
                } else
                    placeHolder = R.drawable.photo_small_placeholder_12_24;
                break;
            case Constants.CHILD_GROUP_4:
                if (ifAccountFragment) {
                    placeHolder = R.drawable.navbar_photo_placeholder_24_48;
                } else
                    placeHolder = R.drawable.photo_small_placeholder_24_48;
                break;
        }

        return placeHolder;
    }

    /**
     * Builds a label from a literal range and a localized unit word; for example, CHILD_GROUP_3
     * gives "1-2 " plus the years string. Any other id, including the 0 from getChildGroupId,
     * returns null. The context is used only to read string resources.
     */
    public static String getChildGroupNameById(int groupId, Context context) {
        String childGroupName = null;

        switch (groupId) {
            case Constants.CHILD_GROUP_1: {
                childGroupName = "0-6 " + context.getString(R.string.months);
                break;
            }
            case Constants.CHILD_GROUP_2: {
                childGroupName = "6-12 " + context.getString(R.string.months);
                break;
            }
            case Constants.CHILD_GROUP_3: {
                childGroupName = "1-2 " + context.getString(R.string.years);
                break;
            }
            case Constants.CHILD_GROUP_4: {
                childGroupName = "2-4 " + context.getString(R.string.years);
                break;
            }
        }

        return childGroupName;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the name, gender, birthday and image URI in that order. The Parcel constructor must
     * read them in exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childName);
        dest.writeString(childGender);
        dest.writeLong(birthday);
        dest.writeString(imageUri);
    }

    public Child(Parcel in) {
        childName = in.readString();
        childGender = in.readString();
        birthday = in.readLong();
        imageUri = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Child from a Parcel.
     */
    public static final Parcelable.Creator<Child> CREATOR
            = new Parcelable.Creator<Child>() {
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
}
