/*
 * Posts a ChromeTapEvent on the application bus when run. VideoTouchListener schedules it 200 ms
 * after a finger lifts from the video.
 */
package app.fragments;

import app.model.ChromeTapEvent;

import com.jalvavik.swipe.SwipeApplication;

final class DelayedPostRunnable implements Runnable {
    final VideoTouchListener touchListener;

    DelayedPostRunnable(VideoTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public final void run() {
        SwipeApplication.bus.post(new ChromeTapEvent());
    }
}
