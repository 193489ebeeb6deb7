// Stand-in for Baidu Frontia's WeChat share callback screen (com.baidu.frontia.activity.share), a
// host share SDK that is not rebuilt: there is no Frontia service to hand WeChat's answer to, so
// handleIntent() handles nothing and the screen closes.
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        finish();
    }

    /** True when the intent carried an answer that was handled. */
    protected boolean handleIntent() {
        return false;
    }
}
