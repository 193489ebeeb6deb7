/*
 * Holds one day as a weekday name, a date string and two Unix-second timestamps: the day's start
 * and the moment twelve hours after it. The constructor derives the noon value from the start, and
 * toString renders both as local date-times for logging.
 */
package com.brivovo.mammoth.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeekBean {
    public int getDayNoonTime() {
        return dayNoonTime;
    }

    public void setDayNoonTime(int dayNoonTime) {
        this.dayNoonTime = dayNoonTime;
    }

    /**
     * Noon is start plus 43200 seconds, so a start of 0 gives 43200; a later call to
     * setDayBeginTime does not update it.
     */
    public WeekBean(String xingqi, String n_y_r, int dayBeginTime) {
        this.xingqi = xingqi;
        this.n_y_r = n_y_r;
        this.dayBeginTime = dayBeginTime;
        // 指定的那天12点的 UNIX 时间戳
        this.dayNoonTime = this.dayBeginTime + 12 * 3600;

    }

    String xingqi;
    String n_y_r;
    int dayBeginTime;
    int dayNoonTime;

    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    @Override
    public String toString() {
        // Multiplying by the long literal 1000l widens the value before the product, so converting
        // seconds to milliseconds cannot overflow an int.
        return "WeekBean{" +
                "name='" + xingqi + '\'' +
                ", n_y_r='" + n_y_r + '\'' +
                ", dayBeginTime=" + simpleDateFormat.format(new Date(dayBeginTime*1000l)) +
                ", dayNoonTime=" + simpleDateFormat.format(new Date(dayNoonTime*1000l)) +
                '}';
    }

    public String getXingqi() {
        return xingqi;
    }

    public void setXingqi(String xingqi) {
        this.xingqi = xingqi;
    }

    public String getN_y_r() {
        return n_y_r;
    }

    public void setN_y_r(String n_y_r) {
        this.n_y_r = n_y_r;
    }

    public int getDayBeginTime() {
        return dayBeginTime;
    }

    public void setDayBeginTime(int dayBeginTime) {
        this.dayBeginTime = dayBeginTime;
    }
}
