// Stand-in for Tencent X5 / TBS (com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension):
// the X5 core's extra WebView features. Without an X5 core WebView.getX5WebViewExtension() answers null,
// so this type has no members.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
}
