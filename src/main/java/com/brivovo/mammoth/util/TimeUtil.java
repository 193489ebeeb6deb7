/*
 * Formats a past timestamp as a short relative text in Chinese, choosing the finest bucket that
 * fits. For recent times it compares the age with fixed minute and hour spans; beyond that it
 * compares with the local calendar's start of today, the day before it and the current year.
 */
package com.brivovo.mammoth.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Relative time text for lists ("刚刚", "5分钟前", "昨天 08:30" ...).
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private TimeUtil() {
    }

    /**
     * The timestamp may be in seconds or milliseconds since the epoch; values below 10^11 are read
     * as seconds. Under a minute ago (or in the future) gives "刚刚", under an hour "N分钟前", the same
     * day "N小时前", the day before "昨天 HH:mm", this year "MM-dd HH:mm", otherwise "yyyy-MM-dd".
     */
    public static String getRecentTimeDisplayOfUnixTimestamp(long timestamp) {
        // For example, 1700000000 is below the limit, so it is read as seconds and multiplied to
        // 1700000000000 ms. A millisecond value of that size is above the limit and is left as it
        // is.
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A negative difference, meaning a time in the future, also lands in this bucket.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // The hour count truncates: for example, 5 hours 59 minutes ago shows "5小时前".
        if (millis >= startOfToday) {
            return diff / HOUR + "小时前";
        }
        Date date = new Date(millis);
        // Yesterday is taken to be the 24 hours before local midnight.
        if (millis >= startOfToday - 24 * HOUR) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // The two years are compared in the default time zone, the same one used for the start of
        // today.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
