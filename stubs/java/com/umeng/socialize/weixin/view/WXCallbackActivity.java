// Stand-in for Umeng share's WeChat callback screen (com.umeng.socialize.weixin.view), a host share
// SDK that is not rebuilt: WeChat's answer has no Umeng share service to go to, so the screen just
// closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
