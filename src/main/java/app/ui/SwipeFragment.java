/*
 * Pages through a subreddit listing. load() posts LoadingEvent(true) and queues a request for the
 * page after the after cursor. Both response handlers clear the loading flag and post
 * LoadingEvent(false) before they check that the view still exists. onPageSelected sets each ready
 * page's offset and calls load() again near the end. The loading and after fields together decide
 * whether another request may start.
 */
package app.ui;

import album.Album;

import app.feed.PostListRequest;
import app.fragments.AlbumFragment;
import app.fragments.ImageFragment;
import app.fragments.VideoFragment;
import app.model.LoadingEvent;
import app.pager.MixedPostPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe_reddit.R;

/**
 * One subreddit's listing, a post a page. The next listing page is loaded as the reader nears the
 * end, after the "after" value of the last one.
 */
public final class SwipeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, Response.Listener, Response.ErrorListener {
    /**
     * How close to the last page the next listing page is asked for.
     */
    private static final int PRELOAD_DISTANCE = 5;

    private ViewPager pager;
    private TextView messageView;
    private MixedPostPagerAdapter adapter;
    /**
     * A null value means either the first page or that the listing has ended. onViewCreated and
     * onResponse set it apart.
     */
    private String after;
    /**
     * Keeps a second request from starting while one is in flight. Both response handlers clear
     * it.
     */
    private boolean loading;

    /**
     * Never calls initialize, so this fragment posts LoadingEvent and is never registered on the
     * bus.
     */
    public static SwipeFragment newInstance(String subreddit, String sort, String time) {
        SwipeFragment fragment = new SwipeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subreddit", subreddit);
        bundle.putString("sort", sort);
        bundle.putString("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getSubreddit() {
        return getArguments().getString("subreddit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_swipe, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.fragment_swipe_pager);
        messageView = (TextView) view.findViewById(R.id.fragment_swipe_message);
        adapter = new MixedPostPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // A new view gets a new empty adapter, so it starts again from the first listing page.
        after = null;
        load();
    }

    private void load() {
        // The flag is set before the request is queued, so a page change in between cannot start
        // another load.
        loading = true;
        SwipeApplication.bus.post(new LoadingEvent(true));
        SwipeApplication.requestQueue.add(new PostListRequest(getActivity(), getSubreddit(), after,
                getArguments().getString("sort"), getArguments().getString("time"), this, this));
    }

    @Override
    public void onResponse(Object response) {
        // The flag is cleared and the end is posted even when the view is gone, so no listener is
        // left waiting for it.
        loading = false;
        SwipeApplication.bus.post(new LoadingEvent(false));
        if (!isReady()) {
            return;
        }

        Album album = (Album) response;
        for (int i = 0; i < album.posts.length; i++) {
            // Posts are appended in listing order, and the pager is told once after the whole
            // batch.
            adapter.addItem(album.posts[i]);
        }
        adapter.notifyDataSetChanged();
        // The listing sends the text "null" when nothing follows.
        after = "null".equals(album.after) ? null : album.after;
        // Rerun so new pages get their offsets. If the batch was short and the reader is still
        // within 5 of the end, the next page loads at once.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loading = false;
        SwipeApplication.bus.post(new LoadingEvent(false));
        if (!isReady()) {
            return;
        }

        // Errors the request makes itself, like "No posts found", carry their own message.
        String message = error.getCause() == null && error.getMessage() != null ? error.getMessage() : getString(R.string.load_failed);
        // With no pages yet the message fills the screen; otherwise a toast keeps the pages
        // visible. The after cursor is left unchanged, so a later page selection near the end
        // retries the same page. A failed first load leaves after null, so it is not retried.
        if (adapter.getCount() == 0) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells each live page its distance from the current one (0 is current) and asks for the next
     * listing page near the end.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.getFragment(i);
            // Every page is assumed to be a BaseFragment. Pages without a view are skipped and get
            // their offset on a later call.
            if (fragment == null || !((BaseFragment) fragment).isReady()) {
                continue;
            }
            if (fragment instanceof ImageFragment) {
                ((ImageFragment) fragment).setSelectedPage(i - position);
            } else if (fragment instanceof AlbumFragment) {
                ((AlbumFragment) fragment).setSelectedPage(i - position);
            } else if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).setProgressMode(i - position);
            }
        }

        // With 25 pages, any position from 20 on asks for more and position 19 does not. A null
        // after means the listing ended, so no further request is made.
        if (!loading && after != null && position >= adapter.getCount() - PRELOAD_DISTANCE) {
            load();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
