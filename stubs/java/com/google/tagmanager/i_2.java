// Stand-in for the tag manager SDK's log: warnings go to android.util.Log.
package com.google.tagmanager;

import android.util.Log;

final class i_2 {
    private static final String TAG = "tagmanager";

    static void a(String paramMessage) {
        Log.w(TAG, paramMessage);
    }
}
