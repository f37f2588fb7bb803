// Stand-in for the analytics SDK's tracker, which no registry serves: it logs screen starts,
// stops and events under the tag "Analytics" instead of sending them.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class p_2 {
    private static p_2 instance;
    private String screen;

    public static synchronized p_2 a(Context context) {
        if (instance == null) {
            instance = new p_2();
        }
        return instance;
    }

    /**
     * A screen starts.
     */
    public void a(Activity activity) {
        screen = activity.getClass().getSimpleName();
        Log.i("Analytics", "start " + screen);
    }

    /**
     * The screen last started stops.
     */
    public void a() {
        Log.i("Analytics", "stop " + screen);
    }

    /**
     * Sends one hit built by au.
     */
    public void a(Map<String, String> hit) {
        Log.i("Analytics", "event " + hit.get("category") + "/" + hit.get("action") + "/" + hit.get("label"));
    }
}
