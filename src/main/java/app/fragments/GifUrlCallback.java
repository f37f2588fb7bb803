/*
 * Downloads a .gif for ImageFragment and forwards progress while the fragment is ready. It then
 * decodes the file stored under the URL given at construction, not the one the loader reports.
 */
package app.fragments;

import app.callbacks.ImageListener;

final class GifUrlCallback extends ImageListener {
    final ImageFragment fragment;
    final String url;

    GifUrlCallback(ImageFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onProgress(int percentage) {
        if (fragment.isReady()) {
            fragment.setProgress(percentage);
        }
    }

    @Override
    public final void onFileReady(String ignored) {
        new GifLoadTask(fragment).execute(url);
    }
}
