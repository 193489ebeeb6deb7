// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message), a host
// share SDK that is not rebuilt: the content of a share.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;

    /** What is shared: a web page, ... */
    public interface IMediaObject {
    }
}
