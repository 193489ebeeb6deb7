// Stand-in for okhttputils (com.zhy.http.okhttp): the request callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on an OkHttp worker thread for a 2xx response; onResponse and onError
 * run on the Android main thread.
 */
public abstract class Callback<T> {

    /**
     * Lacks onBefore, onAfter and inProgress, which okhttputils has.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
