/*
 * Adapts Retrofit callbacks for BaseEntity responses. It routes each parsed body by its code to
 * success, failure or a forced re-login, and it turns transport exceptions into short user
 * messages. Subclasses override onSuccess(T), or onSuccess(url, T) when one callback serves
 * several requests, and may override onFail. By default onFail shows a toast. The Context is kept
 * only to start the login redirect.
 */
package com.brivovo.mammoth.network;

import android.content.Context;
import android.util.Log;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBaseCallback<T extends BaseEntity> implements Callback<T> {

    /**
     * The login jump receives this Context. Holding it here ties its lifetime to the pending call.
     */
    Context activity;

    public MyBaseCallback(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit gives a null body for non-2xx HTTP statuses, so every HTTP error lands in the
        // else branch with the generic message.
        if (response != null && response.body() != null) {
            switch (response.body().getCode()) {
                // A 610 code clears the stored login and opens the login screen. Neither onSuccess
                // nor onFail runs, so the subscriber receives no completion callback.
                case 610:
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(activity);
                    break;
                case 0:
                    LogUtils.str("fjdksajlkdsa", response.body().toString());
                    // The request URL is passed along so a shared callback can tell requests
                    // apart. The default overload drops it and forwards to onSuccess(T).
                    onSuccess(call.request().url().toString(), response.body());
                    break;
                // Any code other than 0 or 610 is treated as failure and shows the server's own
                // message.
                default:
                    onFail(response.body().getMsg());
                    break;
            }
        } else {
            // onFail fires before the error body is logged. Reading errorBody().string() consumes
            // that stream, so it can be read only once.
            onFail("数据走丢了~");
            try {
                if (response != null && response.errorBody() != null) {
                    Log.e("Retrofit---服务器异常时的数据", response.errorBody().string());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String errorText = t.toString();
        LogUtils.i("fjdksajlkdsa", errorText);
        // The match is plain text on the throwable's string form, so a "401" anywhere in the class
        // name or message triggers logout and returns without calling onFail.
        if (errorText.contains("401")) {
            AppHelper.cleanLoginState();
            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
            AppHelper.jumpLogin(activity);
            return;
        }
        // The checks run in order. SocketTimeoutException and ConnectException are IOExceptions,
        // not RuntimeExceptions, so the runtime branch cannot catch them first.
        if (t instanceof SocketTimeoutException) {
            onFail("连接超时");
        } else if (t instanceof ConnectException) {
            onFail("网络未连接");
        } else if (t instanceof RuntimeException) {
            onFail("网络错误");
        } else if (t instanceof UnknownHostException) {
            onFail("网络未连接");
        } else {
            onFail("数据走丢了~");
        }
    }

    public void onSuccess(String url, T response) {
        onSuccess(response);
    }

    /**
     * This is empty by default, so a subclass that overrides neither onSuccess overload silently
     * ignores successful results.
     */
    public void onSuccess(T response) {
    }

    public void onFail(String errText) {
        AlertUtils.getsingleton().toast(errText);
    }

}
