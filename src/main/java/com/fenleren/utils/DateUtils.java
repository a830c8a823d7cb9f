package com.fenleren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Converts a date to a string based on the given format
     *
     * @param date   The Date
     * @param format The required format
     * @return The date as a string
     */
    public static String dateToString(Date date, String format) {
        // A new formatter is built on each call, using the default locale and time zone; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }
}
