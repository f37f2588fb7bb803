/*
 * Up button handler; its finish() call goes through SettingsActivity.finish, so a changed setting
 * still brings MainActivity back.
 */
package com.jalvavik.swipe.ui.activities;

import android.view.View;

final class SettingsCloseListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
