package com.brisarel.cn.flu_native_webview;

/**
 * String IDs for the load error description and the retry label.
 */
public final class R$string {
    public static int load_error_des = 2131755108;
    public static int load_error_retry = 2131755109;

    private R$string() {
    }
}
