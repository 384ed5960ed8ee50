package com.meizu.cloud.pushsdk.b;

import android.content.Context;

public class g {
    public void a(String value) {}
    public void b(String value) {}
    public boolean a(Context context) { throw new UnsupportedOperationException(); }
}
