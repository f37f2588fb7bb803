/*
 * Turns a tap on either image view into a ChromeTapEvent, posted on the application-wide bus. One
 * instance serves both the still and the animated view.
 */
package app.fragments;

import app.listeners.PhotoTapCallback;
import app.model.ChromeTapEvent;

import com.jalvavik.swipe.SwipeApplication;

final class ImageTapListener implements PhotoTapCallback {
    final ImageFragment fragment;

    ImageTapListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTap() {
        SwipeApplication.bus.post(new ChromeTapEvent());
    }
}
