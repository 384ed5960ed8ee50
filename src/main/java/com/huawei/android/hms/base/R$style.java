package com.huawei.android.hms.base;

/**
 * Style ID, equal in value to Base_Translucent in the openid and push packages.
 */
public final class R$style {
    public static int Base_Translucent = 2131820832;

    private R$style() {
    }
}
