/*
 * This request stores two strings, under the keys a and b.
 */
package com.meizu.cloud.pushsdk.b;

public class g extends PushRequest {
    public void a(String value) { values.putString("a", value); }
    public void b(String value) { values.putString("b", value); }
}
