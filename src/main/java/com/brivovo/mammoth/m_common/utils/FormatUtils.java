/*
 * Turns millisecond timestamps and date strings into display strings, and date strings back into
 * timestamps, using shared static formatters for fixed patterns. The instance methods share one
 * mutable date field. parseTimeStr stores its result there, and normalFormat, yearMinutesFormat
 * and yearDayFormat(String) format that field right after calling it, so the parse has to run
 * first and on the same instance. timeStrToHumanity and timeToHumanity show a timestamp's age as a
 * relative label within ten days and as an absolute date beyond that. numToHumaniy shortens large
 * counts.
 */
package com.brivovo.mammoth.m_common.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtils {
    /**
     * Each formatter is built with the default locale and time zone, so the wall-clock times it
     * parses and prints follow the device settings.
     */
    public static DateFormat month_minuteFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static DateFormat hour_minuteFormat = new SimpleDateFormat("HH:mm");
    public static DateFormat year_minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static DateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static DateFormat year_dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat year_Format = new SimpleDateFormat("yyyy");
    /**
     * Holds the last value set by parseTimeStr, timeStrToHumanity or timeToHumanity; the string
     * reformatters below read it after parsing.
     */
    Date date = new Date();
    /**
     * Captured once when the instance is created and never refreshed, so the current-year test in
     * timeStrToHumanity compares against the year at construction.
     */
    Calendar cal = Calendar.getInstance();

    /**
     * 显示人性化时间歌式
     *
     * @param timestampStr 毫秒表示的时间戳
     */
    public String timeStrToHumanity(String timestampStr) {
        // Null, empty and non-numeric input all give an empty string instead of an exception.
        if (TextUtils.isEmpty(timestampStr)) return "";
        long timestamp = 0;
        try {
            timestamp = Long.parseLong(timestampStr);
        } catch (Exception ex) {
            return "";
        }
        date = new Date(timestamp);
        String result = "";
        // Age in whole seconds; a timestamp in the future gives a negative value and falls through
        // to the last branch below.
        long delta = (System.currentTimeMillis() - date.getTime()) / 1000;//秒
        long status_division_time = 14 * 24 * 60 * 60;
        long displayed_time_format_status = 10 * 24 * 60 * 60;
        // Any delta within ten days is also within fourteen, so the ten-day limit alone decides
        // this branch.
        if (delta <= status_division_time
                && delta <= displayed_time_format_status)//时间差不超过displayed_time_format_status时显示相对时间
        {
            // Branches run from the largest unit down, so the first threshold reached wins.
            // Example: a delta of 200000 fails the week test, passes the day test and yields
            // 200000 / 86400 = 2 followed by a fixed suffix.
            if (delta >= 7 * 24 * 60 * 60) {
                result = "\u4e00\u5468\u524d";
            } else if (delta >= 1 * 24 * 60 * 60) {
                result = delta / (24 * 3600) + "\u5929\u524d";
            } else if (delta >= 1 * 60 * 60) {
                result = delta / 3600 + "\u5c0f\u65f6\u524d";
            } else if (delta >= 10 * 60) {
                result = delta / 60 + "\u5206\u949f\u524d";
            } else if (delta >= 0) {
                result = "\u521a\u521a";
            } else {
                // Future timestamps print as yyyy-MM-dd.
                result = year_dayFormat.format(date);
            }
        } else //时间差超过10天
        {
            String yearStr = year_Format.format(date);
            //如果年份是今年，则显示月-日 时:分
            if (yearStr.equals(String.valueOf(cal.get(Calendar.YEAR))))
            {
                result = month_minuteFormat.format(date);
            } else//年份不是今年
            {
                result = year_minuteFormat.format(date);
            }
        }
        return result;
    }

    /**
     * 显示人性化时间歌式
     *
     * @param timestamp 时间戳
     */
    public String timeToHumanity(long timestamp) {
        // Overwrites the shared date field, replacing whatever parseTimeStr last left there.
        date.setTime(timestamp);
        String result = "";
        long delta = (System.currentTimeMillis() - date.getTime()) / 1000;//秒
        long status_division_time = 14 * 24 * 60 * 60;
        long displayed_time_format_status = 10 * 24 * 60 * 60;
        if (delta <= status_division_time
                && delta <= displayed_time_format_status)//时间差不超过displayed_time_format_status时显示相对时间
        {
            if (delta >= 7 * 24 * 60 * 60) {
                result = "\u4e00\u5468\u524d";
            } else if (delta >= 1 * 24 * 60 * 60) {
                result = delta / (24 * 3600) + "\u5929\u524d";
            } else if (delta >= 1 * 60 * 60) {
                result = delta / 3600 + "\u5c0f\u65f6\u524d";
            } else if (delta >= 1 * 60) {
                result = delta / 60 + "\u5206\u949f\u524d";
            } else if (delta >= 0) {
                result = "\u521a\u521a";
            } else{
                result = year_dayFormat.format(date);
            }
        } else//时间差超过10天
        {
            // Unlike timeStrToHumanity, older timestamps always print as yyyy-MM-dd, with no time
            // of day and no year check.
            result = year_dayFormat.format(date);
        }
        return result;
    }

    /**
     * Zero and negatives give "0". Counts above 10000 are shown in ten-thousands with one decimal
     * and a 'w' appended, so 25600 gives 2.56, rounded to "2.6w", while exactly 10000 stays
     * "10000". String.format uses the default locale, so the decimal separator follows the device.
     */
    public static String numToHumaniy(int num) {
        if (num <= 0) {
            return "0";
        }
        if (num > 10000) {
            return String.format("%.1f", num / 10000f)+ 'w';
        } else {
            return Integer.toString(num);
        }
    }

    /**
     * 时间戳转时间
     *
     * @param time
     * @return
     */
    public Date longToDate(long time) {
        return new Date(time);
    }

    /**
     * 解析时间字符串,支持多种写法
     *
     * @param timeStr
     * @return 解析成功返回Date,否则返回null
     */
    public Date parseTimeStr(String timeStr) {
        // Tries the space-separated pattern first, then the 'T'-separated one. The result also
        // lands in the shared date field; if both patterns fail, null is returned and that field
        // keeps its previous value. DateFormat.parse reads from the start of the text and may stop
        // before its end, so trailing text after a match does not cause a failure.
        try {
            date = normalFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                date = utcFormat.parse(timeStr);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return null;
            }
        }
        return date;
    }

    /**
     * 格式化为  yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public String formatYear_Day(Date date)
    {
        return year_dayFormat.format(date);
    }
    /**
     * 格式化为  yyyy-MM-dd HH:mm
     *
     * @param date
     * @return
     */
    public String formatYear_Minutes(Date date)
    {
        return year_minuteFormat.format(date);
    }

    /**
     * 格式化为  MM-dd HH:mm
     *
     * @param date
     * @return
     */
    public String formatMonth_Minutes(Date date)
    {
        return month_minuteFormat.format(date);
    }
    /**
     * 格式化为  HH:mm
     *
     * @param date
     * @return
     */
    public String formatHour_Minutes(Date date)
    {
        return hour_minuteFormat.format(date);
    }

    /**
     * 将yyy-mm-dd hh:mm:ss时间格式转换成时间戳
     */
    public static String date2TimeStamp(String timeStr) {
        try {
            // The result is milliseconds since the epoch as a decimal string; any failure,
            // including null input, yields an empty string.
            return String.valueOf(normalFormat.parse(timeStr).getTime() );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String normalFormat(String timeStr)
    {
        if (TextUtils.isEmpty(timeStr)) return "";

        // This must run before the format call, because it fills the date field that the next line
        // reads; input matching neither pattern comes back unchanged.
        if(parseTimeStr(timeStr) == null){
            return timeStr;
        }
        return normalFormat.format(date);
    }

    /**
     * 获取格式化为yyyy-MM-dd HH:mm的时间
     *
     * @param timeStr
     * @return
     */
    public String yearMinutesFormat(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) return "";

        // Same order as normalFormat: the parse fills the shared date, which is then reformatted
        // without seconds.
        if(parseTimeStr(timeStr) == null){
            return timeStr;
        }
        return formatYear_Minutes(date);
    }

    /**
     * 获取年-月-日
     *
     * @param timeStr
     * @return
     */
    public String yearDayFormat(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) return "";

        if(parseTimeStr(timeStr) == null){
            return timeStr;
        }
        return formatYear_Day(date);
    }

    /**
     * 获取年-月-日
     *
     * @param timeStr
     * @return
     */
    public String yearDayFormat(long timeStr) {
        // Takes milliseconds and leaves the shared date field untouched.
        return formatYear_Day(new Date(timeStr));
    }
}
