/*
 * Builds lists of WeekBean day entries, each with a date string, a weekday name and the Unix
 * second of that day's local midnight. The recentlyDays overloads step a Calendar by days and
 * recentlyWeeks steps it by weeks; each formats every day and splits the text at fixed offsets.
 * Results run in ascending date order, and the single lazily created shared instance keeps no
 * state between calls.
 */
package com.brivovo.mammoth.model;

import com.brivovo.mammoth.m_common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class RecentyBusiness {

    private static RecentyBusiness biz = null;

    private RecentyBusiness() {
    }

    public static synchronized RecentyBusiness getInstance() {
        if (null==biz)
            biz = new RecentyBusiness();
        return biz;
    }

    /**
     * Walks back from today and then reverses the list, so for days = 3 it holds two days ago,
     * yesterday and today, in that order. Zero gives an empty list, and a negative count makes the
     * ArrayList constructor throw IllegalArgumentException.
     */
    public List<WeekBean> recentlyDays(int days){
        List<WeekBean> weekBeen = new ArrayList<>(days);

        Calendar cal = (Calendar) new GregorianCalendar();
        // Rebuilding the date from year, month and day drops the time of day, so the timestamps
        // below mark local midnight.
        Calendar today = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd EEEE");
        for (int i = 0; i<days; i++){

            String n_y_r_xic = simpleDateFormat.format(today.getTime());
            LogUtils.i("jfdlsjalfd", n_y_r_xic);
            // The pattern puts a 10-character yyyy.MM.dd date at indexes 0 to 9 and a space at
            // index 10, so everything from index 11 on is the weekday name in the default locale.
            String n_y_r = n_y_r_xic.substring(0,10);
            String xingqi = n_y_r_xic.substring(11);

            // 指定的那天开始的 UNIX 时间戳
            int unixTimestamp = (int)(today.getTime().getTime()/1000);

            weekBeen.add(new WeekBean(xingqi,n_y_r,unixTimestamp));

            today.add(Calendar.DATE,-1);

        }
        Collections.reverse(weekBeen);
        return weekBeen;
    }

    /**
     * Months are zero-based as in GregorianCalendar. The start day is included and the end day
     * excluded, so a start on or after the end yields an empty list.
     */
    public List<WeekBean> recentlyDays(int year, int month, int date,int toYear, int toMonth, int toDay){
        List<WeekBean> weekBeen = new ArrayList<>(7);

        Calendar start = new GregorianCalendar(year, month, date);
        Calendar end = new GregorianCalendar(toYear, toMonth, toDay);

        Calendar today = new GregorianCalendar(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd EE");

        while (today.before(end)) {
            String n_y_r_xic = simpleDateFormat.format(today.getTime());
            LogUtils.i("jfdlsjalfd", n_y_r_xic);

            String n_y_r = n_y_r_xic.substring(0,10);
            String xingqi = n_y_r_xic.substring(11);

            // 指定的那天开始的 UNIX 时间戳
            int unixTimestamp = (int)(today.getTime().getTime()/1000);

            weekBeen.add(new WeekBean(xingqi,n_y_r,unixTimestamp));

            today.add(Calendar.DATE,1);
        }
        return weekBeen;
    }

    /**
     * Each step moves back one week, so every entry falls on today's weekday; for weeks = 2, the
     * reversed list holds the day one week ago and then today.
     */
    public List<WeekBean> recentlyWeeks(int weeks){
        List<WeekBean> weekBeen = new ArrayList<>(weeks);

        Calendar cal = (Calendar) new GregorianCalendar();
        Calendar today = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        int week_of_year = today.get(Calendar.WEEK_OF_YEAR);

        switch (today.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                break;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd EEEE");
        for (int i = 0; i<weeks; i++){
            String n_y_r_xic = simpleDateFormat.format(today.getTime());
            LogUtils.i("jfdlsjalfd", n_y_r_xic);
            String n_y_r = n_y_r_xic.substring(0,10);
            String xingqi = n_y_r_xic.substring(11);

            // 指定的那天开始的 UNIX 时间戳
            int unixTimestamp = (int)(today.getTime().getTime()/1000);

            weekBeen.add(new WeekBean(xingqi,n_y_r,unixTimestamp));

            today.add(Calendar.WEEK_OF_YEAR,-1);

        }
        Collections.reverse(weekBeen);
        return weekBeen;
    }
}
