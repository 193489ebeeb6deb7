/*
 * An empty subclass whose behavior comes entirely from the Umeng WeChat callback activity it
 * extends.
 */
package com.brivovo.mammoth.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
