package app.fragments;

import app.callbacks.ImageRequest;

import com.android.volley.Response;
import com.jalvavik.swipe.SwipeApplication;

/**
 * Receives the resolved mp4 address for a Gfycat post and requests that file.
 */
final class GfycatLoadCallback implements Response.Listener {
    final ImageFragment fragment;

    GfycatLoadCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object o) {
        // The result is cast directly. A non-String result throws ClassCastException.
        final String mp4Uri = (String) o;

        if (!fragment.isReady()) return;
        SwipeApplication.imageLoader.load(new ImageRequest(mp4Uri, fragment.getActivity(), false,
                new GfycatImageCallback(this)));

    }
}
