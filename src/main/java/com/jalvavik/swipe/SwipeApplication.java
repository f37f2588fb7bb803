/*
 * Builds the app-wide objects once in onCreate, before any activity starts, and publishes them as
 * static fields: the Otto bus, a Volley request queue, the image loader and two typefaces from
 * assets. Activities read these fields directly, so the fields stay null until onCreate has run.
 */
package com.jalvavik.swipe;

import android.app.Application;
import android.graphics.Typeface;

import app.callbacks.ImageLoader;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class SwipeApplication extends Application {
    public static RequestQueue requestQueue;
    public static ImageLoader imageLoader;
    public static Typeface robotoCondensed;
    public static Typeface robotoMedium;
    public static Bus bus;

    @Override
    public void onCreate() {
        super.onCreate();

        // ThreadEnforcer.ANY lets register and post be called from any thread, not only the main
        // one.
        SwipeApplication.bus = new Bus(ThreadEnforcer.ANY);

        SwipeApplication.requestQueue = Volley.newRequestQueue(this);

        SwipeApplication.imageLoader = new ImageLoader(this);

        SwipeApplication.robotoCondensed = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf");

        SwipeApplication.robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
    }
}
