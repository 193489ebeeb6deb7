// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback): the callbacks of one request, all
// called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Lacks the onCancelled callback and the rate setting of xUtils 2's RequestCallBack.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** @param total the full length in bytes, or -1 when the server did not say */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
