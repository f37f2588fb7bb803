package app.fragments;

import android.view.View;

import network.LoadException;

/**
 * On a failed Gfycat lookup only the loading bar is hidden. The play button stays gone.
 */
final class GfycatErrorCallback implements network.ErrorCallback {
    final ImageFragment fragment;

    GfycatErrorCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(LoadException error) {
        if (fragment.isReady()) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
    }
}
