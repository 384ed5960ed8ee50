/*
 * Process-wide entry point that owns one instance each of six helper objects and exposes them
 * through getters. Each boolean method writes its arguments, plus a fixed or passed-in number,
 * into one helper, then returns that helper's a(context) result. Helpers are created once and
 * reused, so every call writes into the same helper object.
 */
package com.meizu.cloud.pushsdk.a;

import android.content.Context;

import com.meizu.cloud.pushsdk.b.c_2;
import com.meizu.cloud.pushsdk.b.d;
import com.meizu.cloud.pushsdk.b.e;
import com.meizu.cloud.pushsdk.b.f_2;
import com.meizu.cloud.pushsdk.b.g;

public class a_2 {
    private final c_2 a = new c_2();
    private final g b = new g();
    private final f_2 c = new f_2();
    private final e d = new e();
    private final d e = new d();
    private final com.meizu.cloud.pushsdk.b.b_2 f = new com.meizu.cloud.pushsdk.b.b_2();

    /**
     * Holder idiom: the JVM creates the single instance when this a() is first called, giving lazy
     * initialization that class loading makes thread-safe without locks.
     */
    public abstract static class b_2 {
        private static final a_2 a = new a_2();

        public static a_2 a() {
            return a;
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private a_2() {
    }

    public static a_2 a() {
        return b_2.a();
    }

    public c_2 b() {
        return this.a;
    }

    public g f() {
        return this.b;
    }

    public f_2 e() {
        return this.c;
    }

    public e d() {
        return this.d;
    }

    /**
     * Getter names do not match field letters: c() returns field e, whose type is d, while d()
     * returns field d, whose type is e.
     */
    public d c() {
        return this.e;
    }

    /**
     * The overloads on field d pass fixed numbers: 3 here, 2 in the three-string d overload, 0 in
     * the five-argument b overload and 1 in the five-argument d overload. Only the two
     * five-argument overloads pass a fourth string.
     */
    public boolean c(Context context, String first, String second, String third) {
        this.d.a(first);
        this.d.b(second);
        this.d.c(third);
        this.d.a(3);
        return this.d.a(context);
    }

    /**
     * Field e is given 0 here and 1 in the matching five-argument c overload, both with a fourth
     * string. The three-string b overload gives it 2 and no fourth string.
     */
    public boolean a(Context context, String first, String second, String third, String fourth) {
        this.e.a(first);
        this.e.b(second);
        this.e.d(third);
        this.e.a(0);
        this.e.c(fourth);
        return this.e.a(context);
    }

    public boolean d(Context context, String first, String second, String third) {
        this.d.a(first);
        this.d.b(second);
        this.d.c(third);
        this.d.a(2);
        return this.d.a(context);
    }

    public boolean d(Context context, String first, String second, String third, String fourth) {
        this.d.a(first);
        this.d.b(second);
        this.d.c(third);
        this.d.a(1);
        this.d.d(fourth);
        return this.d.a(context);
    }

    public boolean b(Context context, String first, String second) {
        this.a.a(first);
        this.a.b(second);
        return this.a.a(context);
    }

    public boolean c(Context context, String first, String second, String third, String fourth) {
        this.e.a(first);
        this.e.b(second);
        this.e.d(third);
        this.e.a(1);
        this.e.c(fourth);
        return this.e.a(context);
    }

    public boolean c(Context context, String first, String second) {
        this.b.a(first);
        this.b.b(second);
        return this.b.a(context);
    }

    public boolean b(Context context, String first, String second, String third, String fourth) {
        this.d.a(first);
        this.d.b(second);
        this.d.c(third);
        this.d.a(0);
        this.d.d(fourth);
        return this.d.a(context);
    }

    public boolean b(Context context, String first, String second, String third) {
        this.e.a(first);
        this.e.b(second);
        this.e.d(third);
        this.e.a(2);
        return this.e.a(context);
    }

    /**
     * Field c gets 3 here, 2 in the three-string overload, and the caller's mode in the next
     * overload. Only the two overloads with a flag pass it on.
     */
    public boolean a(Context context, String first, String second, String third, boolean flag) {
        this.c.a(first);
        this.c.b(second);
        this.c.c(third);
        this.c.a(3);
        this.c.a(flag);
        return this.c.a(context);
    }

    public boolean a(Context context, String first, String second, String third, int mode, boolean flag) {
        this.c.a(first);
        this.c.b(second);
        this.c.c(third);
        this.c.a(mode);
        this.c.a(flag);
        return this.c.a(context);
    }

    public boolean a(Context context, String first, String second, String third) {
        this.c.a(first);
        this.c.b(second);
        this.c.c(third);
        this.c.a(2);
        return this.c.a(context);
    }

    /**
     * Each call on field f sets all four values. This overload passes 1 with the given values and
     * a null c value; the next passes 0 with a null array; the last passes 2 with the second
     * string as the c value.
     */
    public boolean a(Context context, String value, int... values) {
        this.f.a(1);
        this.f.a(values);
        this.f.c((String) null);
        this.f.d(value);
        return this.f.a(context);
    }

    public boolean a(Context context, String value) {
        this.f.a(0);
        this.f.a((int[]) null);
        this.f.c((String) null);
        this.f.d(value);
        return this.f.a(context);
    }

    public boolean a(Context context, String first, String second) {
        this.f.a(2);
        this.f.a((int[]) null);
        this.f.c(second);
        this.f.d(first);
        return this.f.a(context);
    }
}
