/*
 * Sends like (DZ) and unlike requests for articles, hotline items, PK items and comments to the
 * behavior service as JSON POSTs. Each request first checks login; without one, the only effect is
 * opening the login screen. The boolean state passed in picks the endpoint: true means the item is
 * already liked, so the request goes to cancel; false goes to operation. An expired session, shown
 * by "401" in the error text or by body code 610, clears the login state and reopens login. Other
 * outcomes show toasts, and only success reaches the listener.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.util.Log;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/*点赞*/
public class DzAction {

    private onDzChangeListener onDzChangeListener;

    public interface onDzChangeListener {
        void onSuccess();

        void onFail(Call e, Exception e2, int i);
    }

    public void setOnDzChangeListener(DzAction.onDzChangeListener onDzChangeListener1) {
        onDzChangeListener = onDzChangeListener1;
    }

    /**
     * fixOn is forwarded so that solveDz can decide whether applicationId is sent. The object type
     * is fixed as "WZ".
     */
    public DzAction dzWz(Context context, String objectId, boolean isDz, int fixOn) {

        solveDz(context,objectId, isDz,"WZ",fixOn);

        return this;
    }

    /**
     * Passes fixOn 0, so the body always carries applicationId.
     */
    public DzAction dzRx(Context context, String objectId, boolean isDz) {

        solveDz(context,objectId, isDz,"RX",0);

        return this;
    }

    /**
     * Also passes fixOn 0, with the object type "PK".
     */
    public DzAction dzPk(Context context,String objectId,boolean isDz){

        solveDz(context,objectId,isDz,"PK",0);

        return this;
    }

    /**
     * isDz is the current state: true posts to cancel, false posts to operation.
     */
    private void solveDz(Context context, String objectId, boolean isDz, String type, int fixOn) {
        if (AppHelper.isLogined()) {
            String action_url = BaseUrlList.BehaviorUrl + "mm-bridge/operation";
            if (isDz) {
                action_url = BaseUrlList.BehaviorUrl + "mm-bridge/cancel";
            }
            // The raw map is turned into the JSON body by JSONObject, and its keys become the body
            // fields.
            Map map = new HashMap();
            map.put("objectId", objectId);

            map.put("objectType", type);
            map.put("operationType", "DZ");
            map.put("userId", SharePreferenceU.getUserId());
            // Example: dzWz(..., 1) sends a body without applicationId, while fixOn 0 includes it.
            if (fixOn==0){
                map.put("applicationId","1429713711833612289");
            }
            String param = new JSONObject(map).toString();
            Log.e("点赞",param);
            // action_url is reassigned above, so it is not effectively final; this copy is what
            // the anonymous callback can capture.
            String url = action_url;
            // Each request carries the saved bearer token, the tenant header, and a UTF-8 JSON
            // body.
            OkHttpUtils.postString().url(url).addHeader("Authorization", SharePreferenceU.getBearToken()).addHeader("tenant_id", "158").mediaType(MediaType.parse("application/json; charset=utf-8")).content(param).build().execute(new StringCallback() {
                public void onError(Call call, Exception e, int i) {
                    String err = e.toString();
                    Log.e("错误", err);

                    // Expiry is detected only by "401" appearing in the exception text. Other
                    // transport errors are logged and produce no toast and no listener call.
                    if (err.contains("401")) {
                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(context);
                    }
                }

                public void onResponse(String s, int i) {
                    try {
                        LogUtils.e("返回", url + s);
                        // A body that is not JSON, or has no code, throws and lands in the catch's
                        // toast.
                        int code = new JSONObject(s).getInt("code");
                        if (code == 0) {
                            if (onDzChangeListener != null) {
                                onDzChangeListener.onSuccess();
                            }
                        } else if (code == 610) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(context);
                        } else {
                            AlertUtils.getsingleton().toastCenter("操作失败");
                        }
                    } catch (Exception e) {
                        AlertUtils.getsingleton().toastCenter("反回数据有误");
                    }
                }
            });
        } else {
            AppHelper.jumpLogin(context);
        }
    }

    /*评论点赞*/
    public DzAction dzWithParentId(Context context,String objectId, String parentId, boolean praiseState, String objectType) {

        // Likes or unlikes a comment. praiseState true posts to cancel, and applicationId and
        // parentId are always included.
        if (AppHelper.isLogined()) {
            String url = BaseUrlList.BehaviorUrl + "mm-bridge/operation";
            if (praiseState) {
                url = BaseUrlList.BehaviorUrl + "mm-bridge/cancel";
            }
            Map map = new HashMap();
            map.put("objectId", objectId);
            // The object type comes from the caller instead of a fixed label.
            map.put("objectType", objectType);
            map.put("operationType", "DZ");
            map.put("parentId", parentId);
            map.put("userId", SharePreferenceU.getUserId());
            map.put("applicationId", "1429713711833612289");
            String param = new JSONObject(map).toString();
            // A final copy of url, which is reassigned above, so the callback can log it.
            String action_url = url;
            OkHttpUtils.postString().url(url).addHeader("Authorization", SharePreferenceU.getBearToken()).addHeader("tenant_id", "158").mediaType(MediaType.parse("application/json; charset=utf-8")).content(param).build().execute(new StringCallback() {
                public void onError(Call call, Exception e, int i) {
                    String err = e.toString();
                    Log.e("错误", err);

                    if (err.contains("401")) {
                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(context);
                    }
                }

                public void onResponse(String s, int i) {
                    try {
                        LogUtils.e("返回", action_url + s);
                        int code = new JSONObject(s).getInt("code");
                        if (code == 0) {

                            if (onDzChangeListener != null) {
                                onDzChangeListener.onSuccess();
                            }
                        } else if (code == 610) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(context);
                        } else if (code == -5) {

                            if (onDzChangeListener != null) {
                                onDzChangeListener.onSuccess();
                            }
                        } else {
                            AlertUtils.getsingleton().toastCenter("操作失败");
                        }
                    } catch (Exception e) {
                        AlertUtils.getsingleton().toastCenter("反回数据有误");
                    }
                }
            });
        } else {
            AppHelper.jumpLogin(context);
        }
        // Returned even when the user is not logged in and no request was sent.
        return this;
    }

}
