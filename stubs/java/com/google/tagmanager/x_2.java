// Stand-in for the tag manager SDK's typed number: an integer or a floating value.
package com.google.tagmanager;

final class x_2 extends Number {
    private final Number value;

    private x_2(Number paramValue) {
        this.value = paramValue;
    }

    /** The default number, integer 0. */
    static x_2 a() {
        return new x_2(0L);
    }

    final boolean b() {
        return (this.value instanceof Double) || (this.value instanceof Float);
    }

    final boolean c() {
        return !b();
    }

    @Override
    public int intValue() {
        return this.value.intValue();
    }

    @Override
    public long longValue() {
        return this.value.longValue();
    }

    @Override
    public float floatValue() {
        return this.value.floatValue();
    }

    @Override
    public double doubleValue() {
        return this.value.doubleValue();
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
