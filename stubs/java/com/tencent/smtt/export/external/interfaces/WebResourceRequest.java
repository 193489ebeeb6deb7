// Stand-in for Tencent X5 / TBS (com.tencent.smtt.export.external.interfaces.WebResourceRequest): a page
// request as WebViewClient.shouldOverrideUrlLoading sees it; the stand-in WebView wraps the system
// android.webkit.WebResourceRequest in it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
