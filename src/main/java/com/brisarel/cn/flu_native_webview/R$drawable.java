package com.brisarel.cn.flu_native_webview;

/**
 * Drawable IDs; the fields are not final, so the numbers are not inlined into callers.
 */
public final class R$drawable {
    public static int back_arrow_light = 2131165306;
    public static int custom_progress = 2131165340;
    public static int launch_background = 2131165394;
    public static int load_error_icon = 2131165400;
    public static int m_button_style = 2131165416;

    private R$drawable() {
    }
}
