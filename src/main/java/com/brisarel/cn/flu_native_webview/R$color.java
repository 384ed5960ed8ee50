package com.brisarel.cn.flu_native_webview;

/**
 * Color IDs; the fields are not final, so callers read them at run time rather than inlining them.
 */
public final class R$color {
    public static int black = 2131034145;
    public static int m_primary = 2131034644;
    public static int white = 2131034889;

    private R$color() {
    }
}
