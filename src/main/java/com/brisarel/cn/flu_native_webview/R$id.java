package com.brisarel.cn.flu_native_webview;

/**
 * View IDs; each one must match a view ID used in this package's layout.
 */
public final class R$id {
    public static int error_btn = 2131230944;
    public static int error_des2 = 2131230945;
    public static int load_error_img2 = 2131231051;
    public static int load_error_view = 2131231052;
    public static int main = 2131231058;
    public static int navBack = 2131231149;
    public static int navTitle = 2131231150;
    public static int otNavView = 2131231191;
    public static int otwebview = 2131231192;
    public static int progress_bar = 2131231238;

    private R$id() {
    }
}
