// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), a host share/social-login SDK that is not
// rebuilt: the platform servers and clients can't be reached, so every share or user-info request
// ends in onError (with the exception serviceError() gives) on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True only with a stored token; no sign-in completes here, so there is none. */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for the signed-in user's profile (signing in first): fails, the service is out of reach. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** Shares the content: fails, the service is out of reach. */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    /** The error a request to this platform ends with. */
    protected Throwable serviceError() {
        return new IOException(name + " service is unreachable");
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        final Throwable t = serviceError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action, t);
                }
            }
        });
    }

    /** The content of one share. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private String comment;
        private String site;
        private String siteUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
