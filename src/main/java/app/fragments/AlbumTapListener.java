/*
 * Turns a tap on the album photo into a ChromeTapEvent, posted on the application-wide bus for
 * subscribers to that event.
 */
package app.fragments;

import app.listeners.PhotoTapCallback;
import app.model.ChromeTapEvent;

import com.jalvavik.swipe.SwipeApplication;

final class AlbumTapListener implements PhotoTapCallback {
    final AlbumFragment fragment;

    AlbumTapListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTap() {
        SwipeApplication.bus.post(new ChromeTapEvent());
    }
}
