/*
 * Shows a video post as its thumbnail with a play button that opens the link outside the app.
 * newInstance stores the post as an argument; onViewCreated binds the views, shows the spinner and
 * requests a thumbnail sized to the screen, with ThumbnailLoadCallback reporting progress and the
 * bitmap. bindViews adds chrome padding and the click and tap listeners, and onDestroy releases
 * the photo view.
 */
package app.fragments;

import album.Post;
import analytics.ScreenSize;
import analytics.ScreenUtils;
import analytics.UrlUtils;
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

public final class VideoFragment extends PostFragment {
    public static VideoFragment newInstance(Post post) {
        final VideoFragment fragment = new VideoFragment();

        Bundle args = new Bundle();
        args.putSerializable("post", post);
        fragment.setArguments(args);

        fragment.initialize();

        return fragment;
    }

    /**
     * Not private, so ThumbnailLoadCallback in this package can set the bitmap directly.
     */
    protected CustomPhotoView videoThumbnail;
    private ImageView playButton;
    private ProgressBar progressBar;
    private ProgressBar imageProgressBar;

    /**
     * 0, the default, lets setImageProgress show the image bar; any other mode keeps it hidden.
     */
    private int progressMode;

    @Override
    public final View onCreateView(final LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_video, null);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        videoThumbnail = (CustomPhotoView) view.findViewById(R.id.fragment_video_thumbnail);
        playButton = (ImageView) view.findViewById(R.id.fragment_video_play_button);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_video_progressbar);
        imageProgressBar = (ProgressBar) view.findViewById(R.id.fragment_video_image_progressbar);

        super.onViewCreated(view, savedInstanceState);

        // Starts with the spinner showing and the image bar hidden, since 100 hides the bar in
        // mode 0.
        setProgressVisible(true);
        setImageProgress(100);

        // Load the Youtube thumbnail
        int width = ScreenSize.getWidth(getContext());
        int height = ScreenSize.getHeight(getContext());

        String thumbnailUrl = UrlUtils.getYoutubeThumbnail(post);
        // The thumbnail is requested at the full screen width and height.
        SwipeApplication.imageLoader.load(new ImageRequest(thumbnailUrl, getContext(), width, height, new ThumbnailLoadCallback(this)));
    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        // Padding of the chrome height at top and bottom keeps the thumbnail clear of both chrome
        // bars.
        videoThumbnail.setPadding(0, ScreenUtils.getChromeHeight(getContext()), 0, ScreenUtils.getChromeHeight(getContext()));
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        videoThumbnail.setOnTapCallback(new PhotoTapListener(this));
    }

    void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroy() {
        // The thumbnail is still null when onDestroy comes before onViewCreated.
        if (videoThumbnail != null) {
            videoThumbnail.release();
        }

        super.onDestroy();
    }

    /**
     * In mode 0 the bar shows while progress is below 100 (40 shows it at 40%) and hides at
     * exactly 100.
     */
    void setImageProgress(int progress) {
        if (progressMode == 0) {
            imageProgressBar.setProgress(progress);
            imageProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
        } else {
            imageProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Affects only later setImageProgress calls; a bar already showing stays until the next call.
     */
    public final void setProgressMode(int mode) {
        this.progressMode = mode;
    }

    @Override
    @Subscribe
    public final void onToggleChrome(final BoolPair event) {
        super.onToggleChrome(event);
    }

    @Override
    @Subscribe
    public final void onVoteChanged(PostHolder holder) {
        super.onVoteChanged(holder);
    }
}
