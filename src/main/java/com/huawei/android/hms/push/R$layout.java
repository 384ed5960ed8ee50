package com.huawei.android.hms.push;

/**
 * Layout IDs; activity_endisable_service has the same value in baselegacyapi's R.
 */
public final class R$layout {
    public static int activity_endisable_service = 2131427356;
    public static int hwpush_trans_activity = 2131427387;

    private R$layout() {
    }
}
