package com.huawei.android.hms.openid;

/**
 * View ID, equal in value to the one in the base and push packages.
 */
public final class R$id {
    public static int enable_service_text = 2131230938;

    private R$id() {
    }
}
