// Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare.OnekeyShare), a host share SDK
// that is not rebuilt: show() sends the share to the chosen platform, which fails as Platform's
// requests do, and the outcome is shown as a toast on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private boolean ssoDisabled;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        // The flag is stored here but never read. In ShareSDK it makes authorization use the
        // platform's web page instead of its installed client.
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void show(final Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Platform p = platform == null ? null : ShareSDK.getPlatform(platform);
        // With no platform set, the real OnekeyShare opens its platform grid for the user to
        // choose from. This stub only toasts a failure.
        if (p == null) {
            // No platform chosen or unknown: nothing can take the share.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, "分享失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Toast.makeText(app, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Toast.makeText(app, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(app, "分享已取消", Toast.LENGTH_SHORT).show();
            }
        });
        p.share(params);
    }
}
