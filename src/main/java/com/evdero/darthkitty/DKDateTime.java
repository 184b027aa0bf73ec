/*
 * Converts between epoch seconds and text using a caller-supplied SimpleDateFormat pattern, with
 * the default locale and time zone.
 */
package com.evdero.darthkitty;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DKDateTime {

    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(String format, long seconds) {
        String displayDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = new Date();
            // Converts seconds to the milliseconds Date expects: 90 becomes 90000.
            date.setTime(seconds * 1000);
            displayDate = sdf.format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Stays empty if the pattern is invalid or formatting fails.
        return displayDate;
    }

    @SuppressLint("SimpleDateFormat")
    public static long parseStandardDateTimeToInstant(String displayTime, String format) {
        long timeInSeconds = 0;
        try {
            Date date = new SimpleDateFormat(format).parse(displayTime);
            // Integer division drops the milliseconds: 1500 ms becomes 1 s. Any parse failure
            // leaves the result at 0.
            timeInSeconds = date.getTime()/1000;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeInSeconds;
    }
}
