/*
 * Fetches the comment count of one object with an HTTP GET to the behavior service and hands the
 * number to a listener. The request runs asynchronously, so a listener set after the response has
 * arrived receives nothing.
 */
package com.brivovo.mammoth.business;

import android.content.Context;

import com.brivovo.mammoth.network.BaseUrlList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/*获取评论数量*/
public class CommentGetNum {

    private OnCommentGetNumListener onCommentGetNumListener;

    public interface OnCommentGetNumListener {

        void onFail(Call e, Exception e2, int i);

        void onSuccess(int num);
    }

    public void setOnCommentGetNumListener(OnCommentGetNumListener onCommentGetNumListener) {
        this.onCommentGetNumListener = onCommentGetNumListener;
    }

    /**
     * Starts the request and returns this for chaining. The listener field is read only when the
     * response arrives, so it must be set before then.
     */
    public CommentGetNum getComment(Context context,String objectId){
        getComNum(context,objectId);
        return this;
    }

    private void getComNum(Context context,String objectId) {
        // The object id is appended as the last path segment of the count URL.
        OkHttpUtils.get().url(BaseUrlList.BehaviorUrl + "mm-bridge/total-comment-num-dx/" + objectId).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int i) {
                if (onCommentGetNumListener != null) {
                    onCommentGetNumListener.onFail(call, e, i);
                }
            }

            public void onResponse(String s, int i) {
                try {
                    JSONObject jSONObject = new JSONObject(s);
                    // Only body code 0 reaches onSuccess. Other codes, or a body that fails to
                    // parse, end with no callback at all.
                    if (jSONObject.getInt("code") == 0) {
                        int result = jSONObject.getInt("result");
                        if (onCommentGetNumListener != null) {
                            onCommentGetNumListener.onSuccess(result);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}
