// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), a host share/social-login SDK that is
// not rebuilt: the stored account of a platform. No sign-in ever succeeds here, so it stays empty.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<String, String>();

    public String getToken() {
        return values.get("token");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    void clear() {
        values.clear();
    }
}
