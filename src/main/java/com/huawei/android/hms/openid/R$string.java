package com.huawei.android.hms.openid;

/**
 * String IDs; the push_cat entries also appear in push with equal values.
 */
public final class R$string {
    public static int hms_apk_not_installed_hints = 2131755088;
    public static int hms_bindfaildlg_message = 2131755089;
    public static int hms_bindfaildlg_title = 2131755090;
    public static int hms_confirm = 2131755091;
    public static int hms_is_spoof = 2131755092;
    public static int hms_spoof_hints = 2131755094;
    public static int push_cat_body = 2131755217;
    public static int push_cat_head = 2131755218;

    private R$string() {
    }
}
