/*
 * Follows or unfollows a comment object for the logged-in user, then flips one or two GzLayout
 * toggles to match. The layout's current state picks the endpoint: a followed layout posts to the
 * withdrawal path, any other posts to operation. Both requests send the same form fields with a
 * bearer token taken from SharePreferenceU. Response code 0 flips the layout, while code 610 or an
 * error whose text holds "401" clears the login and opens login. Other outcomes show a failure
 * toast. When the user is not logged in, the code opens login and sends nothing.
 */
package com.brivovo.mammoth.m_common;

import android.app.Activity;
import android.util.Log;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.GzLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class GzUtils {
    /**
     * 设置关注
     */
    public static  void solveGz(Activity activity, GzLayout gzLayout, String commentId, String dictDetailRemark, String operationType){
        // Passes a null callback, so the outcome shows only in the layout and in toasts.
        solveGz(activity,gzLayout,commentId,dictDetailRemark,operationType,null);
    }
    /**
     * The request runs asynchronously, and the layout's state is read again inside the callback.
     * Whatever state it shows when the response arrives decides both the flip direction and the
     * failure text. The callback receives true just before the layout flips. It receives false for
     * a non-zero code other than 610 or for an unreadable body. It is not called for 610, for
     * transport errors, or when the user is not logged in.
     */
    public static  void solveGz(Activity activity, GzLayout gzLayout, String commentId, String dictDetailRemark, String operationType,ResultCallBack callBack){
        // Without a login the method only jumps to the login screen.
        if (AppHelper.isLogined()){
            Map<String,String> itemBean = new HashMap<>();
            itemBean.put("dictDetailRemark",dictDetailRemark);
            String json= GSON.toJson(itemBean);
            String Url;
            // For example, a layout showing followed (true) posts to the withdrawal path, and on
            // code 0 it is set to false.
            if(gzLayout.isGzState()){
                Url = Constant.BASE_HUDONG+"/TB/user/withdrawal ";
            }else{
                Url = Constant.BASE_HUDONG+"/TB/user/operation";
            }
            // SharePreferenceU supplies the token and user id at call time. The business, tenant,
            // version and object type are fixed values.
            OkHttpUtils//
                    .post()//
                    .url(Url)//
                    .addHeader("Authorization","Bearer "+SharePreferenceU.getAccess_token())
                    .addParams("businessId","YSNYAPP_LY") // LY 留言
                    .addParams("tenantId","158")
                    .addParams("commentVersion","v2")//指定版本，是 v2 版本的
                    .addParams("objectId", commentId) // 评论ID
                    .addParams("objectInfo", json) // 所点击的评论内容
                    .addParams("objectType","LY") // 当前关注的对象类型
                    .addParams("operationType", "GZ") // 关注
                    .addParams("userId", SharePreferenceU.getUserId())
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String s=e.toString();
                            Log.e("错误",s);
                            // This matches against the exception's toString text, so any error
                            // whose text contains "401" counts as an expired login.
                            if (s.contains("401")){
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(activity);
                            }else {
                                AlertUtils.getsingleton().toast(e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回",response);
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing or non-numeric "code" throws a JSONException, which
                                // lands in the catch below and counts as a failure.
                                int errorMsg = jsonObject.getInt("code");
                                if (errorMsg == 0) {//关注成功
                                    // The callback runs before setGzState, so it sees the layout
                                    // still in its old state.
                                    if (callBack!=null){
                                        callBack.onResult(true);
                                    }
                                    if(gzLayout.isGzState()){
                                        gzLayout.setGzState(false,false);
                                    }else{
                                        gzLayout.setGzState(true,false);
                                    }
                                } else if (errorMsg == 610) {
                                    // Handled like the 401 error path, but with a normal toast
                                    // instead of a centred one.
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(activity);
                                } else {//关注失败
                                    if (callBack!=null){
                                        callBack.onResult(false);
                                    }
                                    // The failure text follows the state still shown: a followed
                                    // layout reports that unfollowing failed, any other reports
                                    // that following failed.
                                    if (gzLayout.isGzState()){
                                        AlertUtils.getsingleton().toast("取消关注失败");
                                    }else {
                                        AlertUtils.getsingleton().toast("关注失败");
                                    }
                                }
                            } catch (Exception er) {//关注失败
                                // This catches anything thrown inside the try, including an
                                // exception from callBack.onResult(true) or setGzState. In that
                                // case the callback is then also called with false.
                                if (callBack!=null){
                                    callBack.onResult(false);
                                }
                                if (gzLayout.isGzState()){
                                    AlertUtils.getsingleton().toast("取消关注失败");
                                }else {
                                    AlertUtils.getsingleton().toast("关注失败");
                                }
                            }
                        }
                    });
        }else {
            AppHelper.jumpLogin(activity);
        }
    }
    /**
     * 设置关注，同时更新两个关注控件
     */
    public static  void solveGz(Activity activity, GzLayout gzLayout1,GzLayout gzLayout2, String commentId, String dictDetailRemark, String operationType){
        // Only gzLayout1's state chooses the endpoint and the flip direction. On success gzLayout2
        // is set to the same value, so both end up equal whatever gzLayout2 showed before. There
        // is no callback, and every failure path shows a fixed toast.
        if (AppHelper.isLogined()){
            Map<String,String> itemBean = new HashMap<>();
            itemBean.put("dictDetailRemark",dictDetailRemark);
            String json= GSON.toJson(itemBean);
            String Url;
            if(gzLayout1.isGzState()){
                Url = Constant.BASE_HUDONG+"/TB/user/withdrawal ";
            }else{
                Url = Constant.BASE_HUDONG+"/TB/user/operation";
            }
            OkHttpUtils//
                    .post()//
                    .url(Url)//
                    .addHeader("Authorization","Bearer "+SharePreferenceU.getAccess_token())
                    .addParams("businessId","YSNYAPP_LY") // LY 留言
                    .addParams("tenantId","158")
                    .addParams("commentVersion","v2")//指定版本，是 v2 版本的
                    .addParams("objectId", commentId) // 评论ID
                    .addParams("objectInfo", json) // 所点击的评论内容
                    .addParams("objectType","LY") // 当前关注的对象类型
                    .addParams("operationType", "GZ") // 关注
                    .addParams("userId", SharePreferenceU.getUserId())
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String s=e.toString();
                            Log.e("错误",s);
                            if (s.contains("401")){
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(activity);
                            }else {
                                // Any error text without "401" gets this fixed toast, not the
                                // exception message.
                                AlertUtils.getsingleton().toast("收藏失败");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回",response);
                                JSONObject jsonObject = new JSONObject(response);
                                int errorMsg = jsonObject.getInt("code");
                                if (errorMsg == 0) {//关注成功
                                    // For example, if gzLayout1 shows true, a successful
                                    // withdrawal sets both layouts to false.
                                    if(gzLayout1.isGzState()){
                                        gzLayout1.setGzState(false,false);
                                        gzLayout2.setGzState(false,false);
                                    }else{
                                        gzLayout1.setGzState(true,false);
                                        gzLayout2.setGzState(true,false);
                                    }
                                } else if (errorMsg == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(activity);
                                } else {//关注失败
                                    AlertUtils.getsingleton().toast("关注失败");
                                }
                            } catch (Exception er) {//关注失败
                                AlertUtils.getsingleton().toast("关注失败");
                            }
                        }
                    });
        }else {
            AppHelper.jumpLogin(activity);
        }
    }

    /**
     * This interface is implemented by callers of the six-argument solveGz to learn whether a
     * parsed response succeeded.
     */
    public interface ResultCallBack{
        void onResult(boolean success);
    }
}
