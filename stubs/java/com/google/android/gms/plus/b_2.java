// Stand-in for the Play services +1 button's click listener, which no registry serves.
package com.google.android.gms.plus;

import android.content.Intent;

public interface b_2 {
    /**
     * The button was pressed; the listener starts the given intent.
     */
    void a(Intent intent);
}
