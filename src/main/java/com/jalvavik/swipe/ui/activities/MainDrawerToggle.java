/*
 * ActionBarDrawerToggle bound to MainActivity's toolbar, with R.string.drawer_open and
 * R.string.drawer_close as the accessibility descriptions for the two states.
 */
package com.jalvavik.swipe.ui.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalvavik.swipe_reddit.R;

/**
 * Empty overrides of onDrawerSlide and onDrawerOpened mean those callbacks do nothing here.
 */
final class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    MainDrawerToggle(MainActivity activity, Activity context, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(context, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    /**
     * Neither override calls super, so the base class's handling of slide and open events is
     * skipped, while close events still reach it.
     */
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }
}
