package com.huawei.android.hms.push;

/**
 * Color IDs; the values mirror the base and openid packages exactly.
 */
public final class R$color {
    public static int emui_color_gray_1 = 2131034220;
    public static int emui_color_gray_10 = 2131034221;
    public static int emui_color_gray_7 = 2131034222;

    private R$color() {
    }
}
