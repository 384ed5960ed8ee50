/*
 * This request stores strings under the keys a, b and c, plus a mode int and a boolean flag. Later
 * calls overwrite earlier values.
 */
package com.meizu.cloud.pushsdk.b;

public class f_2 extends PushRequest {
    public void a(String value) { values.putString("a", value); }
    public void b(String value) { values.putString("b", value); }
    public void c(String value) { values.putString("c", value); }
    public void a(int mode) { values.putInt("mode", mode); }
    public void a(boolean flag) { values.putBoolean("flag", flag); }
}
