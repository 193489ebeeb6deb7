// Stand-in for okhttputils (com.zhy.http.okhttp): callback that decodes the body as a Bitmap.
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

/** A body that BitmapFactory cannot decode goes to onError. */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        // Undecodable bodies reach onError; okhttputils hands the null Bitmap to onResponse.
        if (bitmap == null) {
            throw new IOException("response body is not an image: " + response.request().url());
        }
        return bitmap;
    }
}
