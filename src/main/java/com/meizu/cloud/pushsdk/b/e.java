/*
 * This request stores four strings under the keys a to d, plus a mode int. Calling a setter again
 * replaces its earlier value.
 */
package com.meizu.cloud.pushsdk.b;

public class e extends PushRequest {
    public void a(String value) { values.putString("a", value); }
    public void b(String value) { values.putString("b", value); }
    public void c(String value) { values.putString("c", value); }
    public void d(String value) { values.putString("d", value); }
    public void a(int mode) { values.putInt("mode", mode); }
}
