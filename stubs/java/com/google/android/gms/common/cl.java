// Stand-in for the Play services base class of a known signing certificate: holds its bytes.
package com.google.android.gms.common;

abstract class cl {
    final byte[] a;

    cl(byte[] bytes) {
        this.a = bytes;
    }

    protected abstract byte[] b();
}
