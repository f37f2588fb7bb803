package com.jalvavik.swipe;

import aj.b_2;
import aj.m_2;

import android.app.Application;
import android.graphics.Typeface;

import app.callbacks.ImageLoader;

import m.s_2;

import n.n_2;

/**
 * onCreate fills these statics before any Activity is created, so activities read them without
 * null checks. They live for the whole process.
 */
public class SwipeApplication extends Application {
    public static s_2 imageLoader;
    public static ImageLoader pageCache;
    public static Typeface robotoCondensed;
    public static Typeface robotoMedium;
    public static b_2 bus;

    @Override
    public void onCreate() {
        super.onCreate();

        // BaseActivity.onResume registers with this bus, so it must exist before any activity
        // resumes.
        SwipeApplication.bus = new b_2(m_2.a);

        SwipeApplication.imageLoader = n_2.a(this);

        SwipeApplication.pageCache = new ImageLoader(this);

        SwipeApplication.robotoCondensed = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf");

        SwipeApplication.robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
    }
}
