/*
 * Shows a post's self text as rendered HTML below the chrome. newInstance stores the post as an
 * argument and initializes the fragment; onViewCreated binds the text view, hands off to the
 * superclass and then fills the view. The vote handler is re-declared so that @Subscribe appears
 * on this class.
 */
package app.fragments;

import album.Post;
import analytics.ScreenUtils;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.model.PostHolder;
import com.squareup.otto.Subscribe;

import com.jalvavik.swipe_reddit.R;

public final class SelfTextFragment extends PostFragment {
    /**
     * The post travels as a serializable argument under "post", and initialize() runs only after the
     * arguments are set.
     */
    public static SelfTextFragment newInstance(Post post) {
        final SelfTextFragment fragment = new SelfTextFragment();

        Bundle args = new Bundle();
        args.putSerializable("post", post);
        fragment.setArguments(args);

        fragment.initialize();

        return fragment;
    }

    private TextView selfTextView;

    @Override
    public final View onCreateView(final LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_selftext, null);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The text view is bound before super.onViewCreated runs, and filled only afterwards.
        selfTextView = (TextView) view.findViewById(R.id.fragment_selftext_text);
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the chrome height keeps the text from starting under the chrome.
        view.findViewById(R.id.fragment_selftext_wrapper).setPadding(0, ScreenUtils.getChromeHeight(getContext()), 0, 0);

        // post comes from the superclass; Html.fromHtml turns the self text's markup into styled
        // text.
        selfTextView.setText(Html.fromHtml(post.selfText));
    }

    @Override
    @Subscribe
    public final void onVoteChanged(PostHolder holder) {
        super.onVoteChanged(holder);
    }
}
