/*
 * Opens the fragment's post url in an outside viewer when the play button is clicked;
 * UrlUtils.openUrl ignores a null context or url.
 */
package app.fragments;

import analytics.UrlUtils;
import android.view.View;

final class PlayButtonClickListener implements View.OnClickListener {
    final VideoFragment fragment;

    PlayButtonClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        UrlUtils.openUrl(fragment.getContext(), fragment.post.url);
    }
}
