/*
 * This request's setters store a mode int, an id array, and strings under the keys c and d.
 */
package com.meizu.cloud.pushsdk.b;

public class b_2 extends PushRequest {
    public void a(int mode) { values.putInt("mode", mode); }
    public void a(int[] ids) { values.putIntArray("ids", ids); }
    public void c(String value) { values.putString("c", value); }
    public void d(String value) { values.putString("d", value); }
}
