package com.brisarel.cn.flu_native_webview;

public final class R {
    private R() {
    }

    /**
     * Color IDs; the fields are not final, so callers read them at run time rather than inlining them.
     */
    public static final class color {
        public static int black = 2131034145;
        public static int m_primary = 2131034644;
        public static int white = 2131034889;

        private color() {
        }
    }

    /**
     * Drawable IDs; the fields are not final, so the numbers are not inlined into callers.
     */
    public static final class drawable {
        public static int back_arrow_light = 2131165306;
        public static int custom_progress = 2131165340;
        public static int launch_background = 2131165394;
        public static int load_error_icon = 2131165400;
        public static int m_button_style = 2131165416;

        private drawable() {
        }
    }

    /**
     * View IDs; each one must match a view ID used in this package's layout.
     */
    public static final class id {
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

        private id() {
        }
    }

    /**
     * Layout ID; it is not final, so callers read it at run time.
     */
    public static final class layout {
        public static int activity_otwebview = 2131427357;

        private layout() {
        }
    }

    /**
     * String IDs for the load error description and the retry label.
     */
    public static final class string {
        public static int load_error_des = 2131755108;
        public static int load_error_retry = 2131755109;

        private string() {
        }
    }

    /**
     * Style IDs; the fields are not final, so they are not inlined into callers.
     */
    public static final class style {
        public static int Base_Theme_MyFluNativeWeb = 2131820664;
        public static int Theme_MyFluNativeWeb = 2131821181;

        private style() {
        }
    }
}
