/*
 * Consumes every touch on the video view. When a finger lifts, it schedules a DelayedPostRunnable
 * 200 ms later to post a ChromeTapEvent.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final ImageFragment fragment;

    VideoTouchListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            fragment.videoView.postDelayed(new DelayedPostRunnable(this), 200);

        // Returning true claims the whole gesture, so the video view gets no other handling of
        // these touches.
        return true;
    }
}
