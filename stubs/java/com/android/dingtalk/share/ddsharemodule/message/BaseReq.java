// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message), a host
// share SDK that is not rebuilt: a request the app sends to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
