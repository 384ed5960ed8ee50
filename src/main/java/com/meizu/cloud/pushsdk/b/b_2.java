package com.meizu.cloud.pushsdk.b;

import android.content.Context;

public class b_2 {
    public void a(int mode) {}
    public void a(int[] values) {}
    public void c(String value) {}
    public void d(String value) {}
    public boolean a(Context context) { throw new UnsupportedOperationException(); }
}
