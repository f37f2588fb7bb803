// Stand-in for the tag manager SDK's value types: a value, its builder and its type.
package com.google.tagmanager;

import java.util.ArrayList;
import java.util.List;

final class r {
    enum g_2 {
        STRING, LIST, MAP, INTEGER, BOOLEAN
    }

    static final class b_2 {
        private final g_2 type;
        private final String string;
        private final long integer;
        private final boolean bool;
        private final List<b_2> listItems;
        private final List<b_2> mapKeys;
        private final List<b_2> mapValues;
        private final boolean containsReferences;

        private b_2(d_2 paramBuilder) {
            this.type = paramBuilder.type;
            this.string = paramBuilder.string;
            this.integer = paramBuilder.integer;
            this.bool = paramBuilder.bool;
            this.listItems = new ArrayList<b_2>(paramBuilder.listItems);
            this.mapKeys = new ArrayList<b_2>(paramBuilder.mapKeys);
            this.mapValues = new ArrayList<b_2>(paramBuilder.mapValues);
            this.containsReferences = paramBuilder.containsReferences;
        }

        static d_2 r() {
            return new d_2();
        }

        /** True when this value contains references. */
        boolean q() {
            return this.containsReferences;
        }

        g_2 type() {
            return this.type;
        }

        String string() {
            return this.string;
        }

        long integer() {
            return this.integer;
        }

        boolean bool() {
            return this.bool;
        }

        List<b_2> listItems() {
            return this.listItems;
        }

        List<b_2> mapKeys() {
            return this.mapKeys;
        }

        List<b_2> mapValues() {
            return this.mapValues;
        }
    }

    static final class d_2 {
        private g_2 type;
        private String string;
        private long integer;
        private boolean bool;
        private final List<b_2> listItems = new ArrayList<b_2>();
        private final List<b_2> mapKeys = new ArrayList<b_2>();
        private final List<b_2> mapValues = new ArrayList<b_2>();
        private boolean containsReferences;

        d_2 a(g_2 paramType) {
            this.type = paramType;
            return this;
        }

        d_2 a(String paramString) {
            this.string = paramString;
            return this;
        }

        d_2 a(long paramInteger) {
            this.integer = paramInteger;
            return this;
        }

        d_2 a(boolean paramBoolean) {
            this.bool = paramBoolean;
            return this;
        }

        d_2 b(b_2 paramItem) {
            this.listItems.add(paramItem);
            return this;
        }

        d_2 c(b_2 paramKey) {
            this.mapKeys.add(paramKey);
            return this;
        }

        d_2 d(b_2 paramValue) {
            this.mapValues.add(paramValue);
            return this;
        }

        /** Marks the value as containing references. */
        d_2 b(boolean paramContainsReferences) {
            this.containsReferences = paramContainsReferences;
            return this;
        }

        b_2 a() {
            return new b_2(this);
        }
    }
}
