package com.brisarel.cn.flu_native_webview;

/**
 * Layout ID; it is not final, so callers read it at run time.
 */
public final class R$layout {
    public static int activity_otwebview = 2131427357;

    private R$layout() {
    }
}
