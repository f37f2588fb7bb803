/*
 * Second stage of Gfycat playback. Download progress updates the fragment's bar while the fragment
 * is ready, and the cached file is then decoded by GifLoadTask.
 */
package app.fragments;

import app.callbacks.ImageListener;

/**
 * Tracks the Gfycat GIF download. It reaches the fragment through the owning GfycatLoadCallback.
 */
final class GfycatImageCallback extends ImageListener {
    final GfycatLoadCallback callback;

    GfycatImageCallback(GfycatLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onProgress(int percentage) {
        if (callback.fragment.isReady()) {
            callback.fragment.setProgress(percentage);
        }
    }

    @Override
    public final void onFileReady(String uri) {
        // A page swiped away before the download finished is not decoded.
        if (callback.fragment.selectedPage != 0) {
            return;
        }

        new GifLoadTask(callback.fragment).execute(uri);
    }
}
