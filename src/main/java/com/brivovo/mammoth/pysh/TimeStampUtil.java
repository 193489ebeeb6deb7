/*
 * Converts between millisecond timestamps and "yyyy-MM-dd HH:mm:ss" text in the default time zone,
 * and turns Dates into whole seconds.
 */
package com.brivovo.mammoth.pysh;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStampUtil {

    public static String dateToStamp(String dateString) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date d = simpleDateFormat.parse(dateString);
        long ts = d.getTime();
        return String.valueOf(ts);
    }

    public static String stampToDate(String timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // A non-numeric timeStamp throws NumberFormatException.
        long lt = new Long(timeStamp);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        // Drops the last three digits of the millisecond string, so 1500000000123 becomes
        // 1500000000; three or fewer digits give 0.
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    public static int getSecondTimestampTwo(Date date) {
        if (null == date) {
            return 0;
        }
        // Integer division gives the same seconds: 1500000000123 / 1000 = 1500000000.
        return Integer.valueOf(String.valueOf(date.getTime() / 1000));
    }

}
