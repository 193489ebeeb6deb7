/*
 * Adds a news item to the user's collection (SC) or removes it, showing a loading dialog while the
 * request runs. The body carries objectInfo, the item wrapped in MyCollections.ObjectInfo and
 * serialized by GSON. On body code 0, the raw response string goes to onSuccess. Transport errors
 * go to onFail, and an error text containing "401" also clears the login state and reopens login.
 * The dialog is dismissed on both the error path and the response path.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.util.Log;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.MyCollections;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/*收藏*/
public class SCAction {
    private onSCChangeListener onSCChangeListener;

    public interface onSCChangeListener {
        void onSuccess(String str);

        void onFail(Call e, Exception e2, int i);
    }

    public void setOnSCChangeListener(SCAction.onSCChangeListener onSCChangeListener1) {
        onSCChangeListener = onSCChangeListener1;
    }

    /**
     * cancel true posts to the cancel endpoint, false to operation. The object type is always
     * "WZ".
     */
    public SCAction SCWz(Context context, NewsItem newsItem, boolean cancel) {
        solveGz(context, newsItem, cancel, "WZ");
        return this;
    }

    private void solveGz(final Context context, final NewsItem newsItem, boolean cancel, String objectType) {
        // Checked before the dialog is created, so no dialog appears when the user is logged out.
        if (!AppHelper.isLogined()) {
            AppHelper.jumpLogin(context);
            return;
        }
        String mURL_;
        if (cancel) {
            mURL_ = BaseUrlList.BehaviorUrl + "mm-bridge/cancel";
        } else {
            mURL_ = BaseUrlList.BehaviorUrl + "mm-bridge/operation";
        }
        // Built from the caller's context and captured by the callback so both paths can dismiss
        // it.
        final LoadingDialog mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.show();

        Map map = new HashMap();
        map.put("objectId", newsItem.getId());
        // objectInfo is a JSON string, so JSONObject stores it as an escaped string value, not as
        // a nested object.
        map.put("objectInfo", GSON.toJson(new MyCollections.ObjectInfo(newsItem)));


        map.put("objectType", objectType);
        // Example: an item with fixOn 0 includes applicationId, while any other fixOn leaves it
        // out.
        if (newsItem.getFixOn() == 0) {
            map.put("applicationId", "1429713711833612289");
        }
        map.put("operationType", "SC");
        map.put("userId", SharePreferenceU.getUserId());
        String param = new JSONObject(map).toString();
        Log.e("翻译", param);
        // A copy of the URL that the anonymous callback can capture.
        String url = mURL_;
        OkHttpUtils.postString().url(url).addHeader("Authorization", SharePreferenceU.getBearToken()).addHeader("tenant_id", "158").mediaType(MediaType.parse("application/json; charset=utf-8")).content(param).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int i) {
                mLoadingDialog.dismiss();
                if (onSCChangeListener != null) {
                    onSCChangeListener.onFail(call, e, i);
                }
                String err = e.toString();
                Log.e("错误", err);
                if (err.contains("401")) {
                    AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(context);
                }
            }

            public void onResponse(String s, int i) {
                Log.e("真的返回", "666" + s);
                try {
                    // Dismissing first inside the try closes the dialog even if parsing below
                    // throws.
                    mLoadingDialog.dismiss();
                    LogUtils.e("返回", s);
                    // Any non-zero code, 610 included, only shows the failure toast; the listener
                    // is not told.
                    if (new JSONObject(s).getInt("code") == 0) {
                        if (onSCChangeListener != null) {
                            onSCChangeListener.onSuccess(s);
                        }
                    } else {
                        AlertUtils.getsingleton().toast("操作失败");
                    }
                } catch (Exception e) {
                    AlertUtils.getsingleton().toast("返回数据有误");
                }
            }
        });
    }

}
