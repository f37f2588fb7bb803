/*
 * Up button handler that finishes WebViewActivity; that activity does not override finish(), so it
 * closes at once.
 */
package com.jalvavik.swipe.ui.activities;

import android.view.View;

final class WebViewCloseListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
