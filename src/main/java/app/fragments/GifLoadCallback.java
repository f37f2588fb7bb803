/*
 * Plays a .gifv post as video once its .mp4 file is in the loader's cache. It creates a
 * CustomVideoView at runtime, centres it with vertical margins, inserts it into the fragment's
 * root layout, points it at the cached file and starts playback. VideoPreparedListener then hides
 * the loading bar, and VideoTouchListener handles taps. The view is stored on the fragment so
 * setSelectedPage and onDestroyView can release it later.
 */
package app.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import analytics.ScreenUtils;
import app.callbacks.ImageListener;
import app.callbacks.ImageLoader;

import com.jalvavik.swipe.ui.views.CustomVideoView;
import com.jalvavik.swipe_reddit.R;

final class GifLoadCallback extends ImageListener {
    final ImageFragment fragment;

    GifLoadCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int percentage) {
        if (fragment.isReady()) {
            fragment.setProgress(percentage);
        }
    }

    @Override
    public final void onFileReady(String url) {
        // Both checks come first because the view setup below needs this to be the page on screen
        // and needs a live activity and view.
        if (fragment.selectedPage != 0) {
            return;
        }

        if (!fragment.isReady()) {
            return;
        }

        fragment.videoView = new CustomVideoView(fragment.getActivity());
        fragment.videoView.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, ScreenUtils.getVerticalPadding(fragment.getActivity()), 0, ScreenUtils.getVerticalPadding(fragment.getActivity()));
        fragment.videoView.setLayoutParams(layoutParams);

        RelativeLayout rootView = (RelativeLayout) fragment.getView().findViewById(R.id.fragment_image_root);
        // Index 2 inserts the video after the root's first two children, which fixes its place in
        // the drawing order.
        rootView.addView(fragment.videoView, 2);
        // Uses the local cache path for the downloaded URL, not the remote address.
        fragment.videoView.setVideoUri(Uri.parse(ImageLoader.getCachePath(fragment.getActivity(), url)));
        fragment.videoView.setPreparedListener(new VideoPreparedListener(fragment));
        fragment.videoView.setOnTouchListener(new VideoTouchListener(fragment));
        fragment.videoView.setVisibility(View.VISIBLE);
        fragment.videoView.play();
    }
}
