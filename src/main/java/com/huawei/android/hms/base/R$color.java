package com.huawei.android.hms.base;

/**
 * Color IDs, kept equal to the same names in the sibling openid and push packages.
 */
public final class R$color {
    public static int emui_color_gray_1 = 2131034220;
    public static int emui_color_gray_10 = 2131034221;
    public static int emui_color_gray_7 = 2131034222;

    private R$color() {
    }
}
