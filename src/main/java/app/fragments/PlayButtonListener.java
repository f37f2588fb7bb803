package app.fragments;

import android.view.View;

import app.callbacks.ImageRequest;
import app.feed.GfycatRequest;

import com.jalvavik.swipe.SwipeApplication;

/**
 * Starts animated playback: .gifv plays as video, Gfycat needs a lookup first, and .gif is
 * decoded.
 */
final class PlayButtonListener implements View.OnClickListener {
    final ImageFragment fragment;

    PlayButtonListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String imageUrl = fragment.post.url;

        // The spinner shows and the play button hides before loading. The callbacks hide the
        // spinner again.
        fragment.setLoadingVisible(true);
        fragment.setProgress(100);
        fragment.playButton.setVisibility(View.GONE);

        // Handle GIFV - typically video resources
        if (imageUrl.endsWith(".gifv")) {
            if (imageUrl.endsWith("l.gifv")) {
                // Example: ".../abcl.gifv" becomes ".../abc.mp4".
                imageUrl = imageUrl.replace("l.gifv", ".mp4");
            } else {
                // Example: ".../abc.gifv" becomes ".../abc.mp4".
                imageUrl = imageUrl.replace(".gifv", ".mp4");
            }

            // .gifv is tested first, so a Gfycat URL ending in .gifv takes this branch.
            SwipeApplication.imageLoader.load(new ImageRequest(imageUrl, fragment.getActivity(), false,
                    new GifLoadCallback(fragment)));
        } else if (imageUrl.contains("gfycat")) {
            // This URL is from Gfycat, which needs to be loaded in a particular way
            SwipeApplication.requestQueue.add(new GfycatRequest(
                    fragment.post.url,
                    new GfycatLoadCallback(fragment),
                    new GfycatErrorCallback(fragment)));
        } else if (imageUrl.endsWith(".gif")) {
            // This URL is an actual GIF, decode it once it has been downloaded
            if (imageUrl.endsWith("l.gif")) {
                // Example: ".../abcl.gif" becomes ".../abc.gif".
                imageUrl = imageUrl.replace("l.gif", ".gif");
            }

            SwipeApplication.imageLoader.load(new ImageRequest(imageUrl, fragment.getActivity(), false,
                    new GifUrlCallback(fragment, imageUrl)));
        }
    }
}
