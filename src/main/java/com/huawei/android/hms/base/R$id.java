package com.huawei.android.hms.base;

/**
 * View ID, matching enable_service_text in the openid and push packages.
 */
public final class R$id {
    public static int enable_service_text = 2131230938;

    private R$id() {
    }
}
