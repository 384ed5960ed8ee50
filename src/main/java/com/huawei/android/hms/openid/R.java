package com.huawei.android.hms.openid;

public final class R {
    private R() {
    }

    /**
     * Color IDs; the values mirror the base and push packages exactly.
     */
    public static final class color {
        public static int emui_color_gray_1 = 2131034220;
        public static int emui_color_gray_10 = 2131034221;
        public static int emui_color_gray_7 = 2131034222;

        private color() {
        }
    }

    /**
     * View ID, equal in value to the one in the base and push packages.
     */
    public static final class id {
        public static int enable_service_text = 2131230938;

        private id() {
        }
    }

    /**
     * String IDs; the push_cat entries also appear in push with equal values.
     */
    public static final class string {
        public static int hms_apk_not_installed_hints = 2131755088;
        public static int hms_bindfaildlg_message = 2131755089;
        public static int hms_bindfaildlg_title = 2131755090;
        public static int hms_confirm = 2131755091;
        public static int hms_is_spoof = 2131755092;
        public static int hms_spoof_hints = 2131755094;
        public static int push_cat_body = 2131755217;
        public static int push_cat_head = 2131755218;

        private string() {
        }
    }

    /**
     * Style ID, equal in value to the one in the base and push packages.
     */
    public static final class style {
        public static int Base_Translucent = 2131820832;

        private style() {
        }
    }
}
