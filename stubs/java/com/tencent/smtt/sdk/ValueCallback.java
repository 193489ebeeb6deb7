// Stand-in for Tencent X5 / TBS (com.tencent.smtt.sdk.ValueCallback): a result callback; it is a
// system android.webkit.ValueCallback, so the stand-in WebView passes it straight to its child view.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
