/*
 * Single-method callback that a caller invokes, with no arguments, to signal an event.
 */
package com.brisarel.cn.flu_native_webview;

public interface WebViewCallback {
    void onEvent();  // 支持空参数，返回void
}
