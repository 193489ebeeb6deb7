// Stand-in for ShareSDK (cn.sharesdk.system.text.ShortMessage), a host share/social-login SDK that is not rebuilt:
// the SMS platform; its requests fail as Platform's do.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }
}
