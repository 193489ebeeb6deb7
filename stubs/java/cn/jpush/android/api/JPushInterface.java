// Stand-in for JPush (cn.jpush.android.api.JPushInterface), a host push service that is not
// rebuilt: there is no push server here, so the calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** For the application class. */
    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
