// Stand-in for the tag manager SDK's value types: a value, its builder and its type.
package com.google.tagmanager;

import java.util.ArrayList;
import java.util.List;

final class r {
    enum g_2 {
        STRING, LIST, MAP, INTEGER, BOOLEAN
    }

    static final class b_2 {
        private final g_2 a;
        private final String b;
        private final long c;
        private final boolean d;
        private final List<b_2> e;
        private final List<b_2> f;
        private final List<b_2> g;
        private final boolean h;

        private b_2(d_2 paramBuilder) {
            this.a = paramBuilder.a;
            this.b = paramBuilder.b;
            this.c = paramBuilder.c;
            this.d = paramBuilder.d;
            this.e = new ArrayList<b_2>(paramBuilder.e);
            this.f = new ArrayList<b_2>(paramBuilder.f);
            this.g = new ArrayList<b_2>(paramBuilder.g);
            this.h = paramBuilder.h;
        }

        static d_2 r() {
            return new d_2();
        }

        /** True when this value contains references. */
        boolean q() {
            return this.h;
        }

        g_2 type() {
            return this.a;
        }

        String string() {
            return this.b;
        }

        long integer() {
            return this.c;
        }

        boolean bool() {
            return this.d;
        }

        List<b_2> listItems() {
            return this.e;
        }

        List<b_2> mapKeys() {
            return this.f;
        }

        List<b_2> mapValues() {
            return this.g;
        }
    }

    static final class d_2 {
        private g_2 a;
        private String b;
        private long c;
        private boolean d;
        private final List<b_2> e = new ArrayList<b_2>();
        private final List<b_2> f = new ArrayList<b_2>();
        private final List<b_2> g = new ArrayList<b_2>();
        private boolean h;

        d_2 a(g_2 paramType) {
            this.a = paramType;
            return this;
        }

        d_2 a(String paramString) {
            this.b = paramString;
            return this;
        }

        d_2 a(long paramInteger) {
            this.c = paramInteger;
            return this;
        }

        d_2 a(boolean paramBoolean) {
            this.d = paramBoolean;
            return this;
        }

        d_2 b(b_2 paramItem) {
            this.e.add(paramItem);
            return this;
        }

        d_2 c(b_2 paramKey) {
            this.f.add(paramKey);
            return this;
        }

        d_2 d(b_2 paramValue) {
            this.g.add(paramValue);
            return this;
        }

        /** Marks the value as containing references. */
        d_2 b(boolean paramContainsReferences) {
            this.h = paramContainsReferences;
            return this;
        }

        b_2 a() {
            return new b_2(this);
        }
    }
}
