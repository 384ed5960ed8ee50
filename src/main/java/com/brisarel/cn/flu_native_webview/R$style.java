package com.brisarel.cn.flu_native_webview;

/**
 * Style IDs; the fields are not final, so they are not inlined into callers.
 */
public final class R$style {
    public static int Base_Theme_MyFluNativeWeb = 2131820664;
    public static int Theme_MyFluNativeWeb = 2131821181;

    private R$style() {
    }
}
