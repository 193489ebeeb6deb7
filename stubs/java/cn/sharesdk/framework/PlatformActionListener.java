// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener), a host share/social-login SDK
// that is not rebuilt: the callback a Platform reports a share or user-info request to.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
