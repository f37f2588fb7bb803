/*
 * Hides the image fragment's loading bar once the media player has prepared the video. This is
 * skipped when the fragment no longer has an activity.
 */
package app.fragments;

import android.media.MediaPlayer;
import android.view.View;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ImageFragment fragment;

    VideoPreparedListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (fragment.getActivity() != null) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
    }
}
