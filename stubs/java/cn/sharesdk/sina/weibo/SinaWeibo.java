// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo), a host share/social-login SDK that is not rebuilt:
// the Sina Weibo platform; its requests fail as Platform's do.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
