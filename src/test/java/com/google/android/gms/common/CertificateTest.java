/*
 * For instances of co, ds and dt held as cl, expects field a to be the very array given to the
 * constructor and b() to return an empty array.
 */
package com.google.android.gms.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class CertificateTest {
    @Test
    public void certificatesKeepTheirBytesAndDecodeTheirText() {
        byte[] bytes = {1, 2, 3};
        for (cl certificate : new cl[] {new co(bytes), new ds(bytes), new dt(bytes)}) {
            assertSame(bytes, certificate.a);
            assertArrayEquals(new byte[0], certificate.b());
        }
    }
}
