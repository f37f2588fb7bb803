/*
 * Receives the still image for ImageFragment. It forwards progress while the fragment is ready and
 * drops bitmaps that arrive after the fragment lost its activity. Otherwise it fades the bitmap
 * in, hides the spinner, and reveals a play button for GIF, GIFV and Gfycat URLs.
 */
package app.fragments;

import android.graphics.Bitmap;
import android.view.View;

import app.callbacks.ImageListener;

import com.jalvavik.swipe.SwipeApplication;

final class ImageLoadCallback extends ImageListener {
    final ImageFragment fragment;

    ImageLoadCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int percentage) {
        if (fragment.isReady()) {
            fragment.setProgress(percentage);
        }
    }

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        // Not safe to display, remove from the cache
        if (!fragment.isReady()) {
            // Evicting the entry means a bitmap that was never shown does not stay in the loader's
            // cache.
            SwipeApplication.imageLoader.removeFromCache(url);
            return;
        }

        // Fade the bitmap in
        fragment.showDebugInfo(bitmap);
        fragment.photoView.setVisibility(View.VISIBLE);
        fragment.photoView.setImageBitmap(bitmap);
        fragment.photoView.setAlpha(0f);
        fragment.photoView.animate().alpha(1);
        fragment.setLoadingVisible(false);

        // We need a play button for GIFs
        if (url.endsWith(".gif") || url.endsWith(".gifv") || url.contains("gfycat")) {
            // The play button fades in the same way as the image, from alpha 0 to 1.
            fragment.playButton.setVisibility(View.VISIBLE);
            fragment.playButton.setAlpha(0f);
            fragment.playButton.animate().alpha(1);
        }
    }
}
