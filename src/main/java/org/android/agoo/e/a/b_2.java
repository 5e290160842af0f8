/*
 * Implements the interface with one working method: b asks com.b.a.d.c.a for a string for the
 * given context. Every other overridden method has an empty body, so calls to it do nothing.
 */
package org.android.agoo.e.a;

import android.content.Context;

public final class b_2 implements org.android.agoo.e.a_2 {
    @Override
    public final String b(Context context){
        String value = null;
        // Any Throwable from the lookup, Errors included, is swallowed, so the caller gets null
        // instead of an exception.
        try {
            value = com.b.a.d.c.a(context);
        } catch (Throwable t) {
        }
        return value;
    }

    /**
     * The logging-style overloads below ignore their arguments entirely.
     */
    @Override
    public final void a(Throwable e) {

    }

    @Override
    public final void a(int level, Object t) {

    }

    @Override
    public final void a(int level, Object o, Object t) {

    }

    @Override
    public final void a(int level, Object o, Object t, Object e) {

    }

    @Override
    public final void a(int level, Object o, Object t, Object e, String... s) {

    }

    @Override
    public final void a(Context context) {

    }

    @Override
    public final void a(Context context, String s, String s1, String s2) {

    }
}
