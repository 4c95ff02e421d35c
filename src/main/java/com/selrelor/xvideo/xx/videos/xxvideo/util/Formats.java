/*
 * Static helpers that turn byte counts, durations in seconds and epoch-second dates into display
 * strings, wrap a string resource in HTML bold tags, and read or write integers in
 * activity-private or default shared preferences.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Formats {

    /**
     * Reads from the calling activity's own preferences file; a missing key gives 0.
     */
    public static int getActivityInt(Activity activity, String key) {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Worked example: 1536 bytes gives exponent 1 (log base 1024 of 1536 is about 1.06), unit K
     * and 1536 / 1024 = 1.5, so "1.5 KB"; values under 1024 skip the log and print as "N B".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        final double value = (double) bytes;
        // A long stays below 1024 to the 7th, so the exponent is at most 6, which picks E, the
        // last of the six letters.
        int exponent = (int) (Math.log(value) / Math.log(1024.0));
        String unitString = "" + "KMGTPE".charAt(exponent - 1);
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", value / Math.pow(1024.0, exponent), unitString);

    }

    public static String boldString(Context context, int resId) {

        return "<b>" + context.getString(resId) + "</b>";
    }

    public static void putActivityInt(Activity activity, String key, int value) {
        Editor edt = activity.getPreferences(Context.MODE_PRIVATE).edit();
        edt.putInt(key, value);
        // commit writes synchronously and blocks the caller until the value is stored.
        edt.commit();
    }

    public static void putDefaultInt(Context context, String key, int value) {
        Editor edt = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edt.putInt(key, value);
        edt.commit();
    }

    /**
     * Takes whole seconds. Worked example: 3725 gives 1:02:05, with the hour unpadded and left out
     * below one hour; 65 gives 01:05.
     */
    public static String formatDuration(long value) {
        StringBuilder stringBuilder = new StringBuilder();
        int totalSeconds = (int) value;
        int hours = totalSeconds / 3600;
        int rest = totalSeconds - hours * 3600;
        int minutes = rest / 60;
        int seconds = rest - minutes * 60;
        if (hours > 0) {
            stringBuilder.append(hours);
            stringBuilder.append(":");
        }
        stringBuilder.append(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        stringBuilder.append(":");
        stringBuilder.append(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        return stringBuilder.toString();
    }

    public static String formatDate(long seconds) {
        // seconds is a long, so the multiplication by 1000 is done in long arithmetic.
        Date date = new Date(1000 * seconds);
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Formatted in UTC, so the day shown is the UTC day, not the device's local one.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }
}
