// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat), a host share/social-login SDK that is not rebuilt:
// the WeChat platform. It needs the WeChat client, which can't be had here, so every request
// fails with WechatClientNotExistException.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    @Override
    protected Throwable serviceError() {
        return new WechatClientNotExistException();
    }
}
