/*
 * Handles the album play button by starting ImgurGalleryActivity from the fragment's activity. The
 * post URL is passed as the "url" extra.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import com.jalvavik.swipe.ui.activities.ImgurGalleryActivity;

final class GalleryButtonListener implements View.OnClickListener {
    final AlbumFragment fragment;

    GalleryButtonListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ImgurGalleryActivity.class);
        intent.putExtra("url", fragment.post.url);
        fragment.getActivity().startActivity(intent);
    }
}
