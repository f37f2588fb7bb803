// Stand-in for the tag manager SDK's listener that works on the application context.
package com.google.tagmanager;

import android.content.Context;

class a_2 implements e_2.Listener {
    private final Context context;

    a_2(Context paramContext) {
        this.context = paramContext;
    }
}
