// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig), a
// host login service that is not rebuilt: the look of the authorisation screen, kept as given
// (the screen itself never opens here).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each setter only records its value in a map, and the class has no getters, so nothing reads the
 * look back. The SDK class keeps these settings for the SDK to lay out its screen.
 */
public class ShanYanUIConfig {
    private final Map<String, Object> values;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        values = new HashMap<String, Object>(builder.values);
        customViews = new ArrayList<View>(builder.customViews);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<String, Object>();
        private final List<View> customViews = new ArrayList<View>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAuthBGImgPath(Drawable d) { return put("authBGImg", d); }
        public Builder setAuthNavHidden(boolean b) { return put("authNavHidden", b); }
        public Builder setStatusBarColor(int c) { return put("statusBarColor", c); }
        public Builder setLogoImgPath(Drawable d) { return put("logoImg", d); }
        public Builder setLogoWidth(int v) { return put("logoWidth", v); }
        public Builder setLogoHeight(int v) { return put("logoHeight", v); }
        public Builder setLogoOffsetY(int v) { return put("logoOffsetY", v); }
        public Builder setLogoOffsetX(int v) { return put("logoOffsetX", v); }
        public Builder setLogoHidden(boolean b) { return put("logoHidden", b); }
        public Builder setNumberColor(int c) { return put("numberColor", c); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setNumFieldOffsetX(int v) { return put("numFieldOffsetX", v); }
        public Builder setNumFieldWidth(int v) { return put("numFieldWidth", v); }
        public Builder setNumFieldHeight(int v) { return put("numFieldHeight", v); }
        public Builder setNumberSize(int v) { return put("numberSize", v); }
        public Builder setLogBtnText(String s) { return put("logBtnText", s); }
        public Builder setLogBtnTextColor(int c) { return put("logBtnTextColor", c); }
        public Builder setLogBtnImgPath(Drawable d) { return put("logBtnImg", d); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setLogBtnTextSize(int v) { return put("logBtnTextSize", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }

        public Builder setAppPrivacyOne(String name, String url) {
            put("appPrivacyOneName", name);
            return put("appPrivacyOneUrl", url);
        }

        public Builder setPrivacyText(String before, String sep1, String sep2, String sep3, String after) {
            return put("privacyText", new String[]{before, sep1, sep2, sep3, after});
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            put("privacyTextColor", textColor);
            return put("privacyLinkColor", linkColor);
        }

        public Builder setPrivacyOffsetBottomY(int v) { return put("privacyOffsetBottomY", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setPrivacyOffsetX(int v) { return put("privacyOffsetX", v); }
        public Builder setCheckBoxHidden(boolean b) { return put("checkBoxHidden", b); }
        public Builder setPrivacyState(boolean b) { return put("privacyState", b); }
        public Builder setUncheckedImgPath(Drawable d) { return put("uncheckedImg", d); }
        public Builder setCheckedImgPath(Drawable d) { return put("checkedImg", d); }
        public Builder setSloganTextColor(int c) { return put("sloganTextColor", c); }
        public Builder setSloganHidden(boolean b) { return put("sloganHidden", b); }
        public Builder setSloganTextSize(int v) { return put("sloganTextSize", v); }
        public Builder setSloganOffsetBottomY(int v) { return put("sloganOffsetBottomY", v); }

        /**
         * Only the view is kept. finishOnClick, addToNavBar and the listener are dropped, so a tap
         * never reaches the ShanYanCustomInterface. The SDK calls that listener when the added
         * view is tapped.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean addToNavBar, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
