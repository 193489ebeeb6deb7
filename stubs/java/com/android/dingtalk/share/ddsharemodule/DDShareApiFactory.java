// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), a host share SDK
// that is not rebuilt: DingTalk can't be had here, so the API reports it as not installed, no
// request can be sent, and handleIntent hands the handler a failed response.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean needSignatureCheck) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public boolean isDDSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean sendReqToDing(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (handler == null) {
                    return false;
                }
                // The intent is ignored and every call reports failure, unlike the DingTalk SDK,
                // which hands the handler what the intent carries.
                BaseResp resp = new BaseResp();
                resp.mErrCode = -1; // failed (0 is success, -2 cancelled)
                resp.mErrStr = "DingTalk is not installed";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
