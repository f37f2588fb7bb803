package app.fragments;

import app.callbacks.ImageRequest;

import com.android.volley.Response;
import com.jalvavik.swipe.SwipeApplication;

/**
 * Receives the GIF address that the Gfycat lookup resolves for a post and requests that file.
 */
final class GfycatLoadCallback implements Response.Listener {
    final ImageFragment fragment;

    GfycatLoadCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        // The result is cast directly. A non-String result throws ClassCastException.
        final String gifUrl = (String) response;

        if (!fragment.isReady()) return;
        SwipeApplication.imageLoader.load(new ImageRequest(gifUrl, fragment.getActivity(), false,
                new GfycatImageCallback(this)));

    }
}
