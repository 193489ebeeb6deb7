/*
 * Declares refresh and more callbacks on a view, plus two string constants.
 */
package com.brivovo.mammoth.pysh;

import android.view.View;

public interface PullViewListener {

    String REFRESH = "REFRESH";
    String MORE = "MORE";

    void onRefresh(View view);

    void onMore(View view);

}
