/*
 * Passes image loader events for the album thumbnail to its AlbumFragment. Progress goes to
 * setProgress. The finished bitmap goes to the debug overlay, is set on the photo view, and fades
 * in from alpha 0.
 */
package app.fragments;

import android.graphics.Bitmap;

import app.callbacks.ImageListener;

final class AlbumImageCallback extends ImageListener {
    final AlbumFragment fragment;

    AlbumImageCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int percentage) {
        fragment.setProgress(percentage);
    }

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        fragment.showDebugInfo(bitmap);
        fragment.photoView.setImageBitmap(bitmap);
        fragment.photoView.setAlpha(0f);
        fragment.photoView.animate().alpha(1);
    }
}
