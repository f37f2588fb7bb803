/*
 * Background thread, started from MainActivity.onCreate on first creation, that runs
 * ImageLoader.deleteStaleFiles with the activity so that file deletion stays off the UI thread.
 */
package com.jalvavik.swipe.ui.activities;

import app.callbacks.ImageLoader;

final class MainInitThread extends Thread {
    final MainActivity activity;

    MainInitThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Delete any cached images that are old
        ImageLoader.deleteStaleFiles(activity);
    }
}
