// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message), a host
// share SDK that is not rebuilt: DingTalk's answer to a request (0 success, -2 cancelled, else
// failure).
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;
    public String mErrStr;
}
