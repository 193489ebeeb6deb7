/*
 * Follows or unfollows (GZ) an object for the logged-in user and keeps a GzLayout's selection in
 * step with the server. The layout's current selection picks the endpoint: selected posts to
 * cancel, unselected to operation. The response callback reads isSelected again to flip the
 * layout, so a selection changed while the request is pending is flipped from its new value.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.util.Log;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.bean.SaMyAttentions;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.GzLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/*关注*/
public class GzAction {
    private onGzChangeListener onGzChangeListener;

    public interface onGzChangeListener {
        void onSuccess();

        void onFail(Call e, Exception e2, int i);
    }

    public void setOnGzChangeListener(GzAction.onGzChangeListener onGzChangeListener1) {
        onGzChangeListener = onGzChangeListener1;
    }

    /*详情中的关注*/
    public GzAction gzDetail(Context context, SaMyAttentions.Result.Content content, GzLayout gzLayout) {

        // The object type sent for detail pages is "WZ".
        solveGz(context, content, gzLayout,"WZ");

        return this;
    }

    /*热线中的关注*/
    public GzAction gzHotline(Context context, SaMyAttentions.Result.Content content, GzLayout gzLayout) {

        // The object type sent for hotline items is "RXZZ".
        solveGz(context, content, gzLayout,"RXZZ");

        return this;
    }

    /**
     * The endpoint comes from the layout's state, and only objectType differs between the two
     * callers.
     */
    private void solveGz(Context context, SaMyAttentions.Result.Content content, GzLayout gzLayout, String objectType) {

        if (!AppHelper.isLogined( )) {
            AppHelper.jumpLogin(context);
            return;
        }

        String mURL_ = BaseUrlList.BehaviorUrl + "mm-bridge/operation";
        // Example: a selected follow button means the user already follows, so this posts to
        // cancel.
        if (gzLayout.isSelected()) {
            mURL_ = BaseUrlList.BehaviorUrl + "mm-bridge/cancel";
        }
        Map map = new HashMap();

        map.put("objectId", content.getObjectId());
        map.put("objectType", objectType);
        map.put("applicationId", "1429713711833612289");
        map.put("operationType", "GZ");
        map.put("userId", SharePreferenceU.getUserId());
        String param = new JSONObject(map).toString();
        // A final copy of the reassigned URL for use inside the callback.
        String url = mURL_;
        OkHttpUtils.postString().url(url).addHeader("Authorization", SharePreferenceU.getBearToken()).addHeader("tenant_id", "158").mediaType(MediaType.parse("application/json; charset=utf-8")).content(param).build().execute(new StringCallback() {
            // The listener hears the failure before any toast. Transport errors other than 401
            // show a generic error toast.
            public void onError(Call call, Exception e, int i) {
                if (onGzChangeListener != null) {
                    onGzChangeListener.onFail(call, e, i);
                }
                String err = e.toString();
                Log.e("错误", err);
                if (err.contains("401")) {
                    AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(context);
                } else {
                    AlertUtils.getsingleton().toastCenter("未知错误");
                }
            }

            public void onResponse(String s, int i) {
                try {
                    LogUtils.e("返回", s);
                    int code = new JSONObject(s).getInt("code");
                    if (code == 0) {
                        // On code 0 the selection flips, with false as the second argument of
                        // setSelected.
                        if (gzLayout.isSelected()) {
                            gzLayout.setSelected(false,false);
                        } else {
                            gzLayout.setSelected(true,false);
                        }
                    } else if (code == 610) {
                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(context);
                    } else if (code== -5){
                        if (gzLayout.isSelected()) {
                            gzLayout.setSelected(false);
                        } else {
                            gzLayout.setSelected(true);
                        }
                    }else {
                        // The message depends on the state: a selected layout means the unfollow
                        // was the attempt that failed.
                        if (gzLayout.isSelected()) {
                            AlertUtils.getsingleton().toast("取消关注失败");
                        } else {
                            AlertUtils.getsingleton().toast("关注失败");
                        }
                    }
                } catch (Exception e) {
                    AlertUtils.getsingleton().toast("返回数据有误");
                }
            }
        });
    }

}
