/*
 * Turns a tap on the photo view into a ChromeTapEvent posted on the application-wide event bus,
 * leaving the reaction to that event's subscribers.
 */
package app.fragments;

import app.listeners.PhotoTapCallback;
import app.model.ChromeTapEvent;
import com.jalvavik.swipe.SwipeApplication;

final class PhotoTapListener implements PhotoTapCallback {
    final VideoFragment fragment;

    PhotoTapListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTap() {
        SwipeApplication.bus.post(new ChromeTapEvent());
    }
}
