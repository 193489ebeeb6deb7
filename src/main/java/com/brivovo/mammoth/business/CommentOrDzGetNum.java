/*
 * Reads the like (DZ) count of an object through a Retrofit behavior service and reports it to a
 * listener. The service is created on the first call that needs it and reused by later calls on
 * the same instance. getDzNum enqueues the request, and the callback unpacks the first entry of
 * the result list.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.SAASRetrofitFactory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*获取评论或点赞数量*/
public class CommentOrDzGetNum {

    /**
     * Read inside the Retrofit callback, so it must be set before the response arrives.
     */
    OnCommentOrDzGetNumListener onCommentOrDzGetNumListener;

    public interface OnCommentOrDzGetNumListener {

        void onFail(Call<BaseEntity> call, Throwable t);

        void onSuccess(int num);

    }

    public void setOnCommentOrDzGetNumListener(OnCommentOrDzGetNumListener onCommentOrDzGetNumListener) {
        this.onCommentOrDzGetNumListener = onCommentOrDzGetNumListener;
    }

    private BaseNetworkService saasNetworkService;

    /**
     * Creates the behavior service if needed and returns this for chaining.
     */
    public CommentOrDzGetNum getCommentNum(Context context,String objectId) {
        if (saasNetworkService == null) {
            saasNetworkService = SAASRetrofitFactory.createBehaviorApi();
        }
        return this;
    }

    /**
     * Creates the service lazily, then enqueues the count request; the number arrives later
     * through the listener.
     */
    public CommentOrDzGetNum getDzNum(Context context,String objectId) {

        if (saasNetworkService == null) {
            saasNetworkService = SAASRetrofitFactory.createBehaviorApi();
        }

        //获取点赞数量
        getPraiseNums(context,objectId);
        return this;
    }


    private void getPraiseNums(Context context,String objectId) {
        saasNetworkService.getPraiseNums(objectId, "1429713711833612289").enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                try {
                    // A null response, a null body or a non-zero code ends with no callback.
                    if (response != null && response.body() != null && response.body().getCode() == 0) {

                        // Gson leaves untyped JSON objects as LinkedTreeMap, so the result is cast
                        // to a list of those maps.
                        ArrayList<LinkedTreeMap<String, String>> arrayList = (ArrayList) response.body().getResult();

                        if (arrayList != null && arrayList.size() > 0) {

                            LinkedTreeMap<String, String> linkedTreeMap = arrayList.get(0);

                            if (linkedTreeMap != null && linkedTreeMap.size() > 0) {

                                // Example: a result of [{"dzNum":"12"}] gives onSuccess(12). An
                                // empty list, an empty map or an empty dzNum gives no callback.
                                String dzNum = linkedTreeMap.get("dzNum");

                                if (!TextUtils.isEmpty(dzNum)) {

                                    int num = Integer.parseInt(dzNum);

                                    if (onCommentOrDzGetNumListener!=null){
                                        onCommentOrDzGetNumListener.onSuccess(num);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){

                    if (onCommentOrDzGetNumListener!=null){
                        onCommentOrDzGetNumListener.onSuccess(0);
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {

                if (onCommentOrDzGetNumListener!=null){
                    onCommentOrDzGetNumListener.onFail(call,t);
                }
            }
        });
    }

}
