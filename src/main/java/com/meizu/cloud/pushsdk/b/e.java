package com.meizu.cloud.pushsdk.b;

import android.content.Context;

public class e {
    public void a(String value) {}
    public void b(String value) {}
    public void c(String value) {}
    public void d(String value) {}
    public void a(int mode) {}
    public void a(boolean flag) {}
    public boolean a(Context context) { throw new UnsupportedOperationException(); }
}
