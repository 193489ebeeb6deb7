/*
 * Static helpers for the status bar height, play-time and date text, the network type, and request
 * signing. auth appends the same timestamp to the signed text and to the returned url, so the
 * server can rebuild the signed text and check the token.
 */
package com.brivovo.mammoth.pysh;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivovo.mammoth.Constant;

import org.apache.commons.codec.digest.DigestUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers: status bar height, play-time text, date text, network type and signed urls.
 */
public class EncryptData {

    /** No network. */
    private static final int NETTYPE_NONE = -1;
    /** Wi-Fi (or another unmetered link such as Ethernet). */
    private static final int NETTYPE_WIFI = 1;
    /** Mobile data through a WAP access point. */
    private static final int NETTYPE_CMWAP = 2;
    /** Mobile data through a NET access point (or any other mobile link). */
    private static final int NETTYPE_CMNET = 3;

    /**
     * Longest patterns come first. SimpleDateFormat.parse(String) ignores trailing text, so
     * "yyyy-MM-dd" tried first would read a full date-time and silently drop the time.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    private EncryptData() {
    }

    /**
     * Height of the system status bar in pixels, 0 if the platform does not say.
     */
    public static int getStateBar(Context context) {
        // getIdentifier returns 0 when the resource does not exist, and that case gives 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Milliseconds as play time: "mm:ss", or "H:mm:ss" from one hour on, e.g. 65000 gives "01:05".
     * Negative values count as 0.
     */
    public static String shichang(long millis) {
        // Whole seconds are truncated, e.g. 3725999 ms gives 3725 s, which is 1 h, 2 min and 5 s,
        // shown as "1:02:05".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm" in the default time zone.
     */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Date text ("yyyy-MM-dd", optionally with "HH:mm" or "HH:mm:ss"; "/" also accepted) as epoch
     * milliseconds in the default time zone; a bare number is taken as epoch milliseconds already.
     * Returns 0 for null or unreadable text.
     */
    public static long dataOne(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.trim();
        // Only nine or more digits are treated as epoch millis; a shorter number goes on to the
        // patterns, fails them all and gives 0.
        if (text.matches("\\d{9,}")) {
            return Long.parseLong(text);
        }
        for (String pattern : DATE_PATTERNS) {
            // A new formatter for each pattern and each call means no SimpleDateFormat is shared,
            // since that class is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year.
            format.setLenient(false);
            try {
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /**
     * The active network: -1 none, 1 Wi-Fi, 2 mobile through a WAP access point, 3 other mobile.
     */
    public static int GetNetype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // The extra info of a mobile network is its access point name, e.g. "cmwap" gives 2
            // and "cmnet" gives 3.
            if (extra != null && extra.toLowerCase(Locale.US).endsWith("wap")) {
                return NETTYPE_CMWAP;
            }
            return NETTYPE_CMNET;
        }
        return NETTYPE_WIFI;
    }

    /**
     * Appends timestamp, appID and token to a relative url; the token is the SHA-1 hex of the url
     * with timestamp, appID and appSecret appended the same way.
     */
    public static String auth(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A '?' only counts after the first character, e.g. "/a?b=1" becomes "/a?b=1&" and "/a"
        // becomes "/a?".
        String base = url + (url.indexOf('?') > 0 ? '&' : '?');
        // The secret goes into the hashed text only, never into the returned url.
        String signed = String.format("%stimestamp=%s&appID=%s&appSecret=%s", base, timestamp, Constant.appID,
                Constant.appSecret);
        // 40 lowercase hex characters; any change to the parameter order or separators here
        // changes the token.
        String token = DigestUtils.shaHex(signed);
        return String.format("%stimestamp=%s&appID=%s&token=%s", base, timestamp, Constant.appID, token);
    }
}
