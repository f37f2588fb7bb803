/*
 * Feeds a thumbnail load back into its VideoFragment: progress events drive the image progress
 * bar, and the loaded bitmap is shown with a fade-in after the spinner is hidden.
 */
package app.fragments;

import android.graphics.Bitmap;

import app.callbacks.ImageListener;

final class ThumbnailLoadCallback extends ImageListener {
    final VideoFragment fragment;

    ThumbnailLoadCallback(VideoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapLoaded(String originUrl, Bitmap bitmap) {
        fragment.showDebugInfo(bitmap);
        fragment.setProgressVisible(false);

        fragment.videoThumbnail.setImageBitmap(bitmap);
        // Alpha is set to 0 first so that animate() fades the image in from fully transparent.
        fragment.videoThumbnail.setAlpha(0f);
        fragment.videoThumbnail.animate().alpha(1f);
    }

    @Override
    public final void onProgress(int progress) {
        fragment.setImageProgress(progress);
    }
}
