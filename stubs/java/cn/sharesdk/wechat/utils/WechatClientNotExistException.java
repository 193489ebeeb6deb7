// Stand-in for ShareSDK (cn.sharesdk.wechat.utils.WechatClientNotExistException), a host
// share/social-login SDK that is not rebuilt: the error a WeChat request ends with when the WeChat
// client is not installed (the app's login screens look for this class name).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
