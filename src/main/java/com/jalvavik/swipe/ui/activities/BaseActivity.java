/*
 * Base for the app's activities that ties the shared bus to the foreground: each activity
 * registers in onResume and unregisters in onPause, so its @Subscribe and @Produce methods run
 * only while it is resumed. onStart passes the activity to the object from p_2.a, and onStop calls
 * a() on that object.
 */
package com.jalvavik.swipe.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.google.analytics.tracking.android.p_2;
import com.jalvavik.swipe.SwipeApplication;

public class BaseActivity extends ActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SwipeApplication.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SwipeApplication.bus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        p_2.a((Context) this).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        p_2.a((Context) this).a();
    }
}
