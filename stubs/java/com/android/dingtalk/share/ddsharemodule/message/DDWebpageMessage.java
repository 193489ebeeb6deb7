// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message), a host
// share SDK that is not rebuilt: a shared web page.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
