// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone), a host share/social-login SDK that is not rebuilt:
// the QQ Zone platform; its requests fail as Platform's do.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
