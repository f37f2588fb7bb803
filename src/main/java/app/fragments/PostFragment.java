/*
 * Base screen for a single post. It shows the title and details plus controls for voting, saving,
 * sharing, opening externally, comments and download, and it slides the controls bar in or out.
 * onViewCreated restores the Post from the arguments bundle, looks up the shared views, calls the
 * overridable bindViews and routes every button to the one onClick, so subclasses must look up
 * their own views before calling it. Vote and save clicks change the post and broadcast a
 * PostHolder on the application bus. onVoteChanged receives those broadcasts and recolours the
 * buttons when the post matches.
 */
package app.fragments;

import album.Post;
import analytics.ImageSaver;
import analytics.ScreenSize;
import analytics.UrlUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import app.model.BoolPair;
import app.model.PostHolder;
import app.ui.BaseFragment;

import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe.ui.activities.ImgurGalleryActivity;
import com.jalvavik.swipe_reddit.R;

/**
 * The base Post fragment
 */
public class PostFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Overlay that only showDebugInfo fills and makes visible.
     */
    private TextView debugStats;
    /**
     * Null until onViewCreated reads it from the arguments. onVoteChanged may replace it with the
     * broadcast instance.
     */
    protected Post post;

    protected ImageButton saveButton;
    protected ImageButton upvoteButton;
    protected ImageButton downvoteButton;
    protected ImageButton downloadButton;
    protected TextView titleText;
    protected TextView detailsText;
    protected LinearLayout controlsLayout;

    public PostFragment() {
    }

    /**
     * Stores the post as a Serializable under "post", the key onViewCreated reads back. The
     * subclasses repeat this pattern.
     */
    public static PostFragment newInstance(Post post) {
        PostFragment postFragment = new PostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        postFragment.setArguments(bundle);
        postFragment.initialize();
        return postFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_post, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Get the post object for this fragment
        post = (Post) getArguments().getSerializable("post");

        // post has already been set above, which bindViews needs for the title, details and vote
        // state.
        controlsLayout = (LinearLayout) view.findViewById(R.id.fragment_post_controls);
        titleText = (TextView) view.findViewById(R.id.fragment_image_text);
        detailsText = (TextView) view.findViewById(R.id.fragment_image_text_details);
        upvoteButton = (ImageButton) view.findViewById(R.id.fragment_post_buttons_upvote);
        downvoteButton = (ImageButton) view.findViewById(R.id.fragment_post_buttons_downvote);
        saveButton = (ImageButton) view.findViewById(R.id.fragment_post_buttons_save);
        downloadButton = (ImageButton) view.findViewById(R.id.fragment_post_buttons_download);
        debugStats = (TextView) view.findViewById(R.id.fragment_image_debug_stats);

        // Apply the initial view bindings
        bindViews();

        // Wire up listeners
        upvoteButton.setOnClickListener(this);
        downvoteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // These three buttons are only clicked, never restyled, so they are looked up inline
        // instead of kept in fields.
        getView().findViewById(R.id.fragment_post_buttons_external).setOnClickListener(this);
        getView().findViewById(R.id.fragment_post_buttons_share).setOnClickListener(this);
        getView().findViewById(R.id.fragment_post_buttons_comments).setOnClickListener(this);

        // Hide the comments button for Imgur galleries
        if (getActivity() instanceof ImgurGalleryActivity) {
            getView().findViewById(R.id.fragment_post_buttons_comments).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View click) {
        // Dispatches on the clicked view's id. An id with no matching branch does nothing.
        if (click.getId() == R.id.fragment_post_buttons_comments) {
            // Builds the Reddit comments address from the post's subreddit and id, then opens it.
            UrlUtils.openUrl(getActivity(), "https://www.reddit.com/r/" + post.subreddit + "/comments/" + post.id + "/_/");
        } else if (click.getId() == R.id.fragment_post_buttons_share) {
            Context context = getActivity();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, post.title);
            intent.putExtra(Intent.EXTRA_TEXT, post.url);
            intent.setType("text/plain");
            // Wraps the plain-text send intent in a chooser titled "Share". The subject carries
            // the title and the body carries the post URL.
            context.startActivity(Intent.createChooser(intent, "Share"));
        } else if (click.getId() == R.id.fragment_post_buttons_upvote) {
            // applyVote gets +1, and the broadcast reaches onVoteChanged in subscribed fragments,
            // which then recolour from post.vote.
            post.applyVote(1);
            SwipeApplication.bus.post(new PostHolder(post));
        } else if (click.getId() == R.id.fragment_post_buttons_downvote) {
            post.applyVote(-1);
            SwipeApplication.bus.post(new PostHolder(post));
        } else if (click.getId() == R.id.fragment_post_buttons_save) {
            // Toggles saved locally and broadcasts it the same way as a vote.
            post.saved = !post.saved;
            SwipeApplication.bus.post(new PostHolder(post));
        } else if (click.getId() == R.id.fragment_post_buttons_external) {
            UrlUtils.openUrl(getActivity(), post.url);
        } else if (click.getId() == R.id.fragment_post_buttons_download) {
            // Only types 1 and 6 are saved. Any other type ignores the click.
            if (post.type == 1 || post.type == 6) {
                ImageSaver.saveImage(post.url, "Swipe", getActivity());
            }
        }
    }

    /**
     * Fills the shared views from post. It runs from onViewCreated after post is set, and
     * subclasses extend it with their own view setup.
     */
    protected void bindViews() {
        // Set the title text and font
        titleText.setTypeface(SwipeApplication.robotoCondensed);
        titleText.setText(post.title);

        // Set the details text
        if (getActivity() instanceof ImgurGalleryActivity) {
            // Inside the Imgur gallery activity the details line is hidden instead of filled.
            detailsText.setVisibility(View.GONE);
        } else {
            detailsText.setTypeface(SwipeApplication.robotoCondensed);
            // Example: "name • 2 hours ago • pics".
            detailsText.setText(post.author + " • " + post.timeAgo + " • " + post.subreddit);
        }

        updateVoteColors();
    }

    /**
     * pair.first chooses shown or hidden, and pair.second chooses animated (220 ms) or instant (0
     * ms). Hiding slides the bar down by its own height, so a 120 px bar moves to translationY 120
     * and fades to 0. Showing returns it to 0 and full alpha. Nothing happens before the view is
     * ready.
     */
    public void onToggleChrome(BoolPair pair) {
        if (isReady() && controlsLayout != null) {
            if (pair.first) {
                controlsLayout.animate().translationY(0).alpha(1).setDuration(pair.second ? 220 : 0);
            } else {
                // measure(0, 0) passes UNSPECIFIED specs, so the height is the bar's natural
                // height even before layout.
                controlsLayout.measure(0, 0);
                int contentHeight = controlsLayout.getMeasuredHeight();
                controlsLayout.animate().translationY(contentHeight).alpha(0).setDuration(pair.second ? 220 : 0);
            }
        }
    }

    @Subscribe
    public void onVoteChanged(PostHolder postHolder) {
        // Matches with Post.equals, then adopts the broadcast instance so later clicks act on that
        // same object.
        if (postHolder.post.equals(post)) {
            post = postHolder.post;
            updateVoteColors();
        }
    }

    /**
     * Tints only the upvote button for 1, only the downvote button for -1, and clears both for 0.
     * Any other value leaves the earlier tints in place. The save button is tinted whenever saved
     * is true.
     */
    private void updateVoteColors() {
        if (post.vote == 1) {
            upvoteButton.setColorFilter(new PorterDuffColorFilter(0xFFFF8B60, PorterDuff.Mode.SRC_IN));
            downvoteButton.setColorFilter(null);
        } else if (post.vote == -1) {
            upvoteButton.setColorFilter(null);
            downvoteButton.setColorFilter(new PorterDuffColorFilter(0xFF9494FF, PorterDuff.Mode.SRC_IN));
        } else if (post.vote == 0) {
            upvoteButton.setColorFilter(null);
            downvoteButton.setColorFilter(null);
        }

        saveButton.setColorFilter(post.saved ? new PorterDuffColorFilter(0xFFEBCA3F, PorterDuff.Mode.SRC_IN) : null);
    }

    /**
     * Writes the report only when the "debug_preference" setting is true. Otherwise the overlay is
     * left as it was.
     */
    protected final void showDebugInfo(Bitmap bitmap) {
        if (!isReady()) {
            return;
        }

        int width = ScreenSize.getWidth(getActivity());
        int height = ScreenSize.getHeight(getActivity());

        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("debug_preference", false)) {
            StringBuilder debugString = new StringBuilder();

            // Screen and bitmap sizes appear only when a bitmap is passed. The cache lines always
            // appear.
            if (bitmap != null) {
                debugString.append("Screen width: " + width + "\n");
                debugString.append("Screen height: " + height + "\n");
                debugString.append("Bitmap width: " + bitmap.getWidth() + "\n");
                debugString.append("Bitmap height: " + bitmap.getHeight() + "\n\n");
            }

            debugString.append("Cache size: " + SwipeApplication.imageLoader.cacheSize() + "\n");
            debugString.append("Max cache size: " + SwipeApplication.imageLoader.maxCacheSize() + "\n");
            // The float cast avoids integer division. Example: 12 of 36 gives 33.3333, and scaling
            // by 100 then rounding gives 33.33.
            double cacheOccupancy = (float) SwipeApplication.imageLoader.cacheSize() / SwipeApplication.imageLoader.maxCacheSize() * 100f;
            long scale = (long) Math.pow(10, 2);
            debugString.append("Cache occupancy: " + (double) Math.round(cacheOccupancy * scale) / scale + "%\n\n");
            debugString.append("URL: " + post.url + "\n");
            // Types 1 to 5 get names. Any other value, including 6, prints as Unsupported.
            debugString.append("Post Type: " +
                    (post.type == 1 ? "Image"
                            : post.type == 2 ? "Album"
                            : post.type == 3 ? "Video"
                            : post.type == 4 ? "Selftext"
                            : post.type == 5 ? "Advert"
                            : "Unsupported") + "\n");

            // The Gfycat test runs first, so a Gfycat URL ending in .gif is reported as Gfycat.
            if (post.type == 1) {
                debugString.append("Image type: ");
                if (post.url.contains("gfycat")) {
                    debugString.append("Gfycat");
                } else if (post.url.endsWith(".gifv")) {
                    debugString.append("GIFV");
                } else if (post.url.endsWith(".gif")) {
                    debugString.append("GIF");
                } else {
                    debugString.append("Standard");
                }
            }

            debugStats.setText(debugString.toString());
            debugStats.setVisibility(View.VISIBLE);
        }
    }
}
