/*
 * Shows a single image post and plays animated posts on request. onViewCreated looks up the views,
 * lets PostFragment read the post and call bindViews, then loads a still bitmap through
 * ImageLoadCallback. The play button picks a path from the URL: .gifv plays as .mp4 in a runtime
 * video view, Gfycat goes through a lookup then a GIF decode, and .gif is decoded directly.
 * Callbacks in this package use the package-private fields directly. setSelectedPage takes the
 * animated view down again when the page leaves the screen.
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
import android.widget.RelativeLayout;

import app.callbacks.ImageRequest;
import com.squareup.otto.Subscribe;
import app.model.BoolPair;
import app.model.PostHolder;

import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe.ui.views.CustomPhotoView;
import com.jalvavik.swipe.ui.views.CustomVideoView;
import com.jalvavik.swipe_reddit.R;

public final class ImageFragment extends PostFragment {
    /**
     * Zero means this fragment is the page on screen. Callbacks check it before showing progress
     * or starting playback.
     */
    int selectedPage;

    /**
     * Indeterminate spinner shown while loading. The separate downloadProgress bar shows
     * percentages.
     */
    ProgressBar loadingBar;
    private ProgressBar downloadProgress;

    /**
     * Holds the decoded animated GIF. photoView holds the still image, and the two swap
     * visibility.
     */
    CustomPhotoView gifView;
    CustomPhotoView photoView;
    ImageView playButton;
    /**
     * Null until a .gifv starts playing. GifLoadCallback creates it and adds it to the root
     * layout.
     */
    CustomVideoView videoView;

    public static ImageFragment newInstance(Post post) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        imageFragment.setArguments(bundle);
        imageFragment.initialize();
        return imageFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_image, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        loadingBar = (ProgressBar) view.findViewById(R.id.fragment_image_progressbar);
        downloadProgress = (ProgressBar) view.findViewById(R.id.imageDownloadProgress);
        photoView = (CustomPhotoView) view.findViewById(R.id.fragment_image_photoview);
        gifView = (CustomPhotoView) view.findViewById(R.id.fragment_gif_photoview);
        playButton = (ImageView) view.findViewById(R.id.fragment_image_play_button);
        // Must follow the lookups, because PostFragment.onViewCreated sets post and runs
        // bindViews, which uses photoView, gifView and playButton.
        super.onViewCreated(view, savedInstanceState);

        // downloadButton is looked up by the base class, so this line only works after the super
        // call.
        downloadButton.setVisibility(View.VISIBLE);

        // If the fragment contains an image, load it in
        if (isReady()) {
            // The still image is requested at the screen's width and height.
            int width = ScreenSize.getWidth(getActivity());
            int height = ScreenSize.getHeight(getActivity());

            // Turns the spinner on and hides the percentage bar, which stays hidden until the
            // loader reports a partial value.
            setLoadingVisible(true);
            setProgress(100);

            // Gfycat posts load their thumbnail as the still image. All other posts load the post
            // URL directly.
            SwipeApplication.imageLoader.load(new ImageRequest(
                    post.url.contains("gfycat") ? post.thumbnail : post.url,
                    getActivity(), width, height, new ImageLoadCallback(this)));
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        photoView.setPadding(0, ScreenUtils.getVerticalPadding(getActivity()), 0, ScreenUtils.getVerticalPadding(getActivity()));
        gifView.setPadding(0, ScreenUtils.getVerticalPadding(getActivity()), 0, ScreenUtils.getVerticalPadding(getActivity()));

        playButton.setOnClickListener(new PlayButtonListener(this));

        // One listener is shared by the still and animated views, so a tap behaves the same on
        // either.
        ImageTapListener tapCallback = new ImageTapListener(this);
        photoView.setOnTapCallback(tapCallback);
        gifView.setOnTapCallback(tapCallback);
    }

    void setLoadingVisible(boolean visible) {
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroyView() {
        // photoView is only null if the view was never built. gifView is looked up alongside it,
        // while videoView exists only after a .gifv has played.
        if (photoView != null) {
            photoView.release();
            gifView.release();
            if (videoView != null) {
                videoView.release();
            }
        }
        super.onDestroyView();
    }

    /**
     * Example: 55 on page 0 shows the bar at 55, 100 hides it, and any value on another page hides
     * it.
     */
    void setProgress(int progress) {
        if (selectedPage == 0) {
            downloadProgress.setProgress(progress);

            if (progress != 100) {
                downloadProgress.setVisibility(View.VISIBLE);
            } else {
                downloadProgress.setVisibility(View.GONE);
            }

        } else {
            downloadProgress.setVisibility(View.GONE);
        }
    }

    public final void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
        // Not the current page: stop animated content and show the still image again
        if (selectedPage != 0 && (post.url.endsWith(".gif") || post.url.endsWith(".gifv") || post.url.contains("gfycat"))) {
            // A .gifv post releases its video view and removes it from the layout. A .gif or
            // Gfycat post releases and hides the gif view. In both cases the still photo, the play
            // button and a full bar return, so the post can be played again.
            if (post.url.endsWith(".gifv")) {
                if (videoView != null) {
                    videoView.release();
                    RelativeLayout rootView = (RelativeLayout) getView().findViewById(R.id.fragment_image_root);
                    rootView.removeView(videoView);
                }
                photoView.setVisibility(View.VISIBLE);
            } else if (post.url.endsWith(".gif") || post.url.contains("gfycat")) {
                gifView.release();
                gifView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
            }
            loadingBar.setVisibility(View.GONE);
            // Resets the percentage bar's value to full.
            downloadProgress.setProgress(100);
            playButton.setVisibility(View.VISIBLE);
        }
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
