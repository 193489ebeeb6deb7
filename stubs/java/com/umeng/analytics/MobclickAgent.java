// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), a host analytics service that
// is not rebuilt: page and event tracking has nowhere to go, so the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
