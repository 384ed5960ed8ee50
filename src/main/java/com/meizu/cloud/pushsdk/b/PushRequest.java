/*
 * Subclasses fill a Bundle through their setters, and a(Context) sends all of it as extras on an
 * explicit service intent. The intent is tagged with the subclass's simple name and the caller's
 * package.
 */
package com.meizu.cloud.pushsdk.b;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The values a request keeps between calls, sent as extras to the phone's push service. */
abstract class PushRequest {
    static final String ACTION = "com.meizu.cloud.pushsdk.action.REQUEST";
    static final String SERVICE_PACKAGE = "com.meizu.cloud.pushservice";
    final Bundle values = new Bundle();

    public boolean a(Context context) {
        Intent intent = new Intent(ACTION).setPackage(SERVICE_PACKAGE).putExtras(values)
                .putExtra("request", getClass().getSimpleName())
                .putExtra("package", context.getPackageName());
        try {
            // startService gives null when no matching service exists, so the result is false. The
            // two caught exceptions also give false.
            return context.startService(intent) != null;
        } catch (IllegalStateException | SecurityException exception) {
            return false;
        }
    }
}
