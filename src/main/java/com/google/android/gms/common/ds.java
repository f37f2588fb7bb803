/*
 * Hands its bytes to cl and overrides b() to return h_2.a's result.
 */
package com.google.android.gms.common;

final class ds extends cl {
    ds(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return h_2.a("");
    }
}
