// Stand-in for the Play services certificate decoder: Base64 text to certificate bytes.
package com.google.android.gms.common;

import java.util.Base64;

final class h_2 {
    static byte[] a(String certificate) {
        return Base64.getDecoder().decode(certificate);
    }
}
