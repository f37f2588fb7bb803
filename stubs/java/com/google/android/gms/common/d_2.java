// Stand-in for the Play services availability check: always answers 0 (available).
package com.google.android.gms.common;

import android.content.Context;

public final class d_2 {
    public static int a(Context context) {
        return 0;
    }
}
