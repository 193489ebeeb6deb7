// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments), a host share/social-login SDK that is not rebuilt:
// the WeChat Moments platform. It needs the WeChat client, which can't be had here, so every request
// fails with WechatClientNotExistException.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    @Override
    protected Throwable serviceError() {
        return new WechatClientNotExistException();
    }
}
