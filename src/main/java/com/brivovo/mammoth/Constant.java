/*
 * Holds the app's endpoint bases as mutable statics, set by the static initializer and again
 * whenever setBases is called, alongside fixed API paths, signing keys, folders, version and ids.
 * setBases reads the override through server(), which trims it and strips trailing slashes. Every
 * plain base then becomes that same root, and the two Retrofit bases become the root plus a single
 * slash. Code that copied a base into a field of its own keeps the old value after setBases runs
 * again.
 */
package com.brivovo.mammoth;

import android.os.Environment;

/**
 * App-wide constants: the backend bases used by okhttputils and RetrofitFactory, the API paths
 * joined to them, the app's folders, its version and fixed ids.
 * <p>
 * The bases have no trailing "/" (callers append paths that start with "/"), except
 * FILE_UPLOAD_FORM and CODE_URL, which Retrofit uses as base URLs with relative paths.
 * <p>
 * When the system property mammoth.server names a server root (e.g. http://127.0.0.1:8080/, no
 * path: some Retrofit paths start with "/"), every base here, in BaseUrlList and in
 * http.HttpUrlConfig points at it; without it the app's own hosts stay. MyApp applies the property
 * again at each start.
 */
public class Constant {

    /** true picks the pre-release hosts in BaseUrlList. */
    public static final boolean DEBUG = false;
    /** Turns LogUtils output on. */
    public static final boolean LOG_OPEN = DEBUG;

    /** The system property naming the one server every base points at. */
    public static final String SERVER_PROPERTY = "mammoth.server";

    /**
     * Not final, so setBases can repoint them at runtime; callers see a change only if they read
     * them at the time of use.
     */
    public static String BASE_GW;
    public static String BASE_PUBMOB;
    public static String BASE_HUDONG;
    public static String CMSRES;
    public static String PROGRAMS;
    public static String NEW_LUNCH_MAIN;
    /** Retrofit base of the file upload service, ends in "/". */
    public static String FILE_UPLOAD_FORM;
    /** Retrofit base of the SMS code service (RetrofitFactory.createUserApi2), ends in "/". */
    public static String CODE_URL;

    static {
        // Runs on first use of Constant, so the property must already be set by then to apply from
        // the start.
        setBases();
    }

    /**
     * The server named by the system property mammoth.server, without a trailing "/", or null
     * when the property is unset or blank.
     */
    public static String server() {
        // Read on every call, so a property set after class load takes effect at the next
        // setBases.
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or whitespace-only property means no override.
        if (server == null || server.trim().length() == 0) {
            return null;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * Sets every base from the system property mammoth.server, or to the app's own hosts when it
     * is unset. Calling it again overwrites every base.
     */
    public static void setBases() {
        String server = server();
        BASE_GW = server != null ? server : "https://gw.vendor.example";
        BASE_PUBMOB = server != null ? server : "https://pubmod.station.example";
        BASE_HUDONG = server != null ? server : "https://hudong.vendor.example";
        CMSRES = server != null ? server : "https://cmsres.vendor.example";
        PROGRAMS = server != null ? server : "https://pubmod.station.example";
        NEW_LUNCH_MAIN = server != null ? server : "https://spread.station.example";
        // The Retrofit bases get a single slash added back, because Retrofit requires base URLs
        // that end in "/".
        FILE_UPLOAD_FORM = server != null ? server + "/" : "https://file.station.example/";
        CODE_URL = server != null ? server + "/" : "https://mapubmod.station.example/";
    }

    // Paths joined to the bases above.
    /** PROGRAMS + henanradio_url + ZuHu_ID + "/" + type: the radio and TV channels of a type. */
    public static final String henanradio_url = "/program/channels/";
    /** PROGRAMS + PinLv_jiemu + ZuHu_ID + "/" + cid + "/" + date: a channel's programme list. */
    public static final String PinLv_jiemu = "/program/programs/";
    /** PROGRAMS + Ss_Radio + ZuHu_ID + "/" + name: channels found by name. */
    public static final String Ss_Radio = "/program/search/";
    /** The tenant id in the programme paths. */
    public static final String ZuHu_ID = "158";
    /** BASE_PUBMOB + Up_TouPiao: POST a vote. */
    public static final String Up_TouPiao = "/cms/vote";
    /** BASE_PUBMOB + Video_focus: the focus video list. */
    public static final String Video_focus = "/cms/videofocus";
    /** Follow a user on the talk service (older adapter). */
    public static final String tianjiaguanzhu = "/api/user/follow";
    /** Categories of the media accounts (older screen). */
    public static final String zhongyuanhao_fenlei = "/api/zhongyuanhao/category";

    // Request signing keys (timestamp + appID + appSecret, SHA-1), placeholders.
    public static final String appID = "YOUR_APP_ID";
    public static final String appSecret = "YOUR_APP_SECRET";
    public static final String new_appid = "YOUR_NEW_APP_ID";
    public static final String new_appSecret = "YOUR_NEW_APP_SECRET";

    /**
     * The app's folders on the external storage (HomeActivity asks for the storage permissions).
     */
    public static class File {
        /** The app's home folder; downloaded APKs go here. */
        public static final String HOME_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mammoth";
        /** Launch, theme and module pictures and their config files (a File: ThemeConfigUtils uses it as one). */
        public static final java.io.File CONFIG_DIR = new java.io.File(HOME_PATH, "config");
        /** Saved and captured pictures. */
        public static final String IMG_DIR = HOME_PATH + "/images";
        /** Compressed videos for publishing. */
        public static final String VIDEO_COM = HOME_PATH + "/video";
    }

    /**
     * This build's version, compared with the server's in HomeActivity and sent with logins.
     */
    public static class Version {
        /** The version code. */
        public static final int localVersion = 1;
        /** The version name; AppHelper reads characters 1 to 3 of it. */
        public static final String localVersionName = "1.0.0";
        /** The distribution channel, sent as "origin". */
        public static final String channel = "android";
    }

    /**
     * Fixed channel ids and lesson channel codes.
     */
    public static class IDList {
        /** The banner channel of the lessons page. */
        public static final String BANNER_ID = "1331170868176490496";
        /** The lesson channel codes, sent as channelCodes; ALL_KT_CODE lists all three. */
        public static final String DX_CODE = "dx";
        public static final String KT_CODE = "kt";
        public static final String JG_CODE = "jg";
        /**
         * Joined with commas, giving dx,kt,jg.
         */
        public static final String ALL_KT_CODE = DX_CODE + "," + KT_CODE + "," + JG_CODE;
    }
}
