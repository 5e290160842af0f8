// Stand-in for an obfuscated Agoo (Umeng push channel) interface (not served by any registry): the methods the decompiled in-tree org.android.agoo.e.a.b_2 implements.
package org.android.agoo.e;

import android.content.Context;

public interface a_2 {
    String b(Context context);

    void a(Throwable e);

    void a(int level, Object t);

    void a(int level, Object o, Object t);

    void a(int level, Object o, Object t, Object e);

    void a(int level, Object o, Object t, Object e, String... s);

    void a(Context context);

    void a(Context context, String s, String s1, String s2);
}
