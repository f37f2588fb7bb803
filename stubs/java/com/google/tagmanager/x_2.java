// Stand-in for the tag manager SDK's typed number: an integer or a floating value.
package com.google.tagmanager;

final class x_2 extends Number {
    private final Number a;

    private x_2(Number paramValue) {
        this.a = paramValue;
    }

    /** The default number, integer 0. */
    static x_2 a() {
        return new x_2(0L);
    }

    final boolean b() {
        return (this.a instanceof Double) || (this.a instanceof Float);
    }

    final boolean c() {
        return !b();
    }

    @Override
    public int intValue() {
        return this.a.intValue();
    }

    @Override
    public long longValue() {
        return this.a.longValue();
    }

    @Override
    public float floatValue() {
        return this.a.floatValue();
    }

    @Override
    public double doubleValue() {
        return this.a.doubleValue();
    }

    @Override
    public String toString() {
        return this.a.toString();
    }
}
