/*
 * Shows an album post as one thumbnail with a play button that opens the whole gallery in another
 * activity. newInstance stores the post in the arguments bundle. PostFragment.onViewCreated reads
 * the post back and calls bindViews, which attaches the tap and gallery listeners to the views
 * this class has just looked up. The thumbnail is then requested at screen size, and
 * AlbumImageCallback sends progress to setProgress and fades the bitmap in. selectedPage only
 * decides whether the progress bar may appear.
 */
package app.fragments;

import album.Post;
import analytics.ScreenSize;
import analytics.ScreenUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.callbacks.ImageRequest;
import com.squareup.otto.Subscribe;
import app.model.BoolPair;
import app.model.PostHolder;

import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe.ui.views.CustomPhotoView;
import com.jalvavik.swipe_reddit.R;

public final class AlbumFragment extends PostFragment {

    /**
     * Pager offset of this fragment, set through setSelectedPage. Zero is treated as the page on
     * screen, and it is the only value that lets setProgress show the bar.
     */
    private int selectedPage;
    private ImageView playButton;
    private ProgressBar progressBar;

    protected CustomPhotoView photoView;

    public static AlbumFragment newInstance(Post post) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        albumFragment.setArguments(bundle);
        albumFragment.initialize();
        return albumFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_album, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Get views
        photoView = (CustomPhotoView) view.findViewById(R.id.fragment_album_thumbnail);
        // All three lookups must come before super.onViewCreated, because that call runs
        // bindViews, which uses photoView and playButton.
        playButton = (ImageView) view.findViewById(R.id.fragment_album_play_button);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_album_image_progressbar);

        // Handle click listening
        super.onViewCreated(view, savedInstanceState);

        // This runs after the super call, so post has already been read from the arguments.
        // Passing 100 hides the bar until the loader reports progress.
        setProgress(100);
        int width = ScreenSize.getWidth(getActivity());
        int height = ScreenSize.getHeight(getActivity());
        String uri = post.albumThumbnail;
        SwipeApplication.imageLoader.load(new ImageRequest(uri, getActivity(), width, height, new AlbumImageCallback(this)));
    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        photoView.setPadding(0, ScreenUtils.getVerticalPadding(getActivity()), 0, ScreenUtils.getVerticalPadding(getActivity()));
        playButton.setOnClickListener(new GalleryButtonListener(this));
        photoView.setOnTapCallback(new AlbumTapListener(this));
    }

    /**
     * Shows the bar only for the page on screen while a load is partial. For example, 40 on page 0
     * shows the bar at 40, 100 hides it, and any value on another page hides it.
     */
    void setProgress(int progress) {
        if (selectedPage == 0) {
            progressBar.setProgress(progress);

            if (progress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroyView() {
        // photoView is still null if the view was never built, and in that case release is
        // skipped.
        if (photoView != null) {
            photoView.release();
        }
        super.onDestroyView();
    }

    public final void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    @Override
    @Subscribe
    public final void onToggleChrome(BoolPair pair) {
        super.onToggleChrome(pair);
    }

    @Override
    @Subscribe
    public final void onVoteChanged(PostHolder holder) {
        super.onVoteChanged(holder);
    }
}
