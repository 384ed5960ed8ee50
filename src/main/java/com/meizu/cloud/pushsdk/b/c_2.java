package com.meizu.cloud.pushsdk.b;

import android.content.Context;

public class c_2 {
    public void a(String value) {}
    public void b(String value) {}
    public boolean a(Context context) { throw new UnsupportedOperationException(); }
}
