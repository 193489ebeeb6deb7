// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), a host share SDK
// that is not rebuilt: the app's handle on DingTalk.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    /** Sends a share request to DingTalk; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Sends a "Ding" request to DingTalk; false when it could not be sent. */
    boolean sendReqToDing(BaseReq req);

    /** Passes what DingTalk delivered in the intent to the handler. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
