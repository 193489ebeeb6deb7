// Stand-in for Tencent X5 / TBS (com.tencent.smtt.export.external.interfaces.IX5WebChromeClient): only
// its CustomViewCallback, the callback a full-screen (video) view is dismissed through.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
