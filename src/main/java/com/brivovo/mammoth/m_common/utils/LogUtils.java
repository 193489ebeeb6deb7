/*
 * Forwards messages to android.util.Log only while Constant.LOG_OPEN is set, splits long messages
 * into chunks, and times code sections against one static start time.
 */
package com.brivovo.mammoth.m_common.utils;

import android.util.Log;

import com.brivovo.mammoth.Constant;

/**

 * 打印Log日志
 * */
public class LogUtils {

    /**
     * Shared by all callers; until startTimer runs it is zero, so the first measurement counts
     * from the epoch.
     */
    static long lastTimeMills;

    public static void i(String tag, String msg) {
        if (Constant.LOG_OPEN) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Constant.LOG_OPEN) {
            Log.e(tag, msg);
        }
    }


    public static void d(String tag, String msg) {

        if (Constant.LOG_OPEN) {
            Log.d(tag, msg);
        }
    }

    public static void str(String tag, String msg) {
        // Chunk length shrinks as the tag grows: a five-character tag gives 1996 characters per
        // Log.i call.
        if (Constant.LOG_OPEN) {
            //一次最多打印2000个字符
            int maxLogSize = 2001 - tag.length();
            // Log.i用于输出指定字符串
            while (msg.length() > maxLogSize) {
                //分段打印日志
                Log.i(tag, msg.substring(0, maxLogSize));
                msg = msg.substring(maxLogSize);
            }
            Log.i(tag, msg);// 剩余部分
        }
    }

    public static void startTimer() {
        lastTimeMills = System.currentTimeMillis();
    }

    public static void spendedLogAndRestart(String tag) {
        // Logs through i, so the same flag silences it. It then resets the start time, so the next
        // call measures only the following interval.
        LogUtils.i("\u4ee3\u7801\u8017\u65f6", tag + "\uff1a" + (System.currentTimeMillis() - lastTimeMills) + "\u6beb\u79d2");
        lastTimeMills = System.currentTimeMillis();
    }
}
