// Stand-in for MobSDK (com.mob.PrivacyPolicy), the ShareSDK vendor's host base SDK that is not
// rebuilt: the vendor's privacy policy text as fetched from its servers.
package com.mob;

public class PrivacyPolicy {
    private final String content;

    PrivacyPolicy(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public interface OnPolicyListener {

        void onComplete(PrivacyPolicy data);

        void onFailure(Throwable t);
    }
}
