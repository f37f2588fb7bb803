/*
 * Decodes a downloaded GIF from the image loader's cache into a GifDrawable on a background
 * thread, then shows it in the fragment's gif view. doInBackground reads the cache file for the
 * URL passed to execute. onPostExecute runs on the main thread and does one of three things: it
 * hides the loading bar on failure, recycles the drawable if the fragment is gone or off-screen,
 * or swaps the still photo for the animated one.
 */
package app.fragments;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.IOException;

import app.callbacks.ImageLoader;
import pl.droidsonroids.gif.GifDrawable;

final class GifLoadTask extends AsyncTask<String, Void, GifDrawable> {
    final ImageFragment fragment;

    GifLoadTask(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final GifDrawable doInBackground(String... params) {
        return loadGif(params);
    }

    @Override
    protected final void onPostExecute(GifDrawable gif) {
        // null means the activity was gone or decoding threw IOException. Only the loading bar is
        // hidden, as after a failed Gfycat lookup.
        if (gif == null) {
            if (fragment.isReady()) {
                fragment.loadingBar.setVisibility(View.GONE);
            }
            return;
        }

        // Recycling releases the decoded frames, because in this case they will not be shown.
        if (!fragment.isReady() || fragment.selectedPage != 0) {
            gif.recycle();
            return;
        }

        fragment.loadingBar.setVisibility(View.GONE);
        fragment.gifView.setImageDrawable(gif);
        fragment.gifView.play();
        fragment.gifView.setVisibility(View.VISIBLE);
        fragment.photoView.setVisibility(View.GONE);
    }

    private GifDrawable loadGif(String... params) {
        String url = params[0];

        // The activity is needed to resolve the cache path. Without it the task yields null.
        if (fragment.getActivity() != null) {
            try {
                return new GifDrawable(new File(ImageLoader.getCachePath(fragment.getActivity(), url)));
            } catch (IOException ignored) {
            }
        }
        return null;
    }
}
