package com.huawei.android.hms.push;

/**
 * Style ID, equal in value to the one in the base and openid packages.
 */
public final class R$style {
    public static int Base_Translucent = 2131820832;

    private R$style() {
    }
}
