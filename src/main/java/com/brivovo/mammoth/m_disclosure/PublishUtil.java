/*
 * Fetches one page of the current user's reports by posting a form with the stored bearer token, a
 * fixed tenant id, a type code and the page number; the response goes to the caller's
 * StringCallback.
 */
package com.brivovo.mammoth.m_disclosure;

import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class PublishUtil {
    /**
     * Codes passed as the type parameter.
     */
    public static final String PAIKE = "1", BAOLIAO = "0";

    public static void getPublishList(String type, int num, StringCallback stringCallback) {
        OkHttpUtils.post().url(BaseUrlList.PaikeUrl + "ny_news/breakingNews/queryMyBreakingNews")
                .addHeader("Authorization", SharePreferenceU.getBearToken())
                .addParams("tenantId", "158")
                .addParams("type", type)
                .addParams("pageNo", Integer.toString(num))
                .addParams("pageSize", Integer.toString(10))
                .build().execute(stringCallback);
    }
}
