package com.jalvavik.swipe.ui.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.p_2;
import android.support.v7.widget.Toolbar;

/**
 * Empty overrides of a(float) and a() mean those callbacks do nothing here.
 */
final class MainDrawerToggle extends p_2 {
    final MainActivity activity;

    MainDrawerToggle(MainActivity activity, Activity context, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(context, drawerLayout, toolbar);
        this.activity = activity;
    }

    @Override
    public final void a(float slideOffset) {
    }

    @Override
    public final void a() {
    }
}
