// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ), a host share/social-login SDK that is not rebuilt:
// the QQ platform; its requests fail as Platform's do.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
