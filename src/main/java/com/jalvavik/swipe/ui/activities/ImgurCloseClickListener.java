/*
 * Close button handler; its finish() call goes through ImgurGalleryActivity's override, so a
 * loaded ad is shown before the activity closes.
 */
package com.jalvavik.swipe.ui.activities;

import android.view.View;

final class ImgurCloseClickListener implements View.OnClickListener {
    final ImgurGalleryActivity activity;

    ImgurCloseClickListener(ImgurGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
