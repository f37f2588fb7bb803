/*
 * Loads one album through a request, fills a pager with its posts and reports the position. Each
 * page selection, and each response, tells every ready page its offset from the current one and
 * posts IntPair(page, count) on the bus.
 */
package app.ui;

import album.Post;

import app.feed.ImgurAlbumRequest;
import app.fragments.ImageFragment;
import app.model.IntPair;
import app.pager.PostPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe_reddit.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An imgur album, an image a page. The position goes out on the bus as IntPair(page, count).
 */
public final class GalleryFragment extends BaseFragment implements ViewPager.OnPageChangeListener, Response.Listener, Response.ErrorListener {
    private ViewPager pager;
    private TextView messageView;
    private PostPagerAdapter adapter;

    /**
     * Never calls initialize, so this fragment only posts to the bus and is never registered on
     * it.
     */
    public static GalleryFragment newInstance(String url) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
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
        adapter = new PostPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // The request is sent each time a view is created, so a recreated view loads the album
        // again.
        SwipeApplication.requestQueue.add(new ImgurAlbumRequest(getArguments().getString("url"), this, this));
    }

    @Override
    public void onResponse(Object response) {
        // The response can arrive after the view is gone; isReady drops it then.
        if (isReady()) {
            // The response is cast to Post[] and copied into a new list for the adapter.
            adapter.setItems(new ArrayList<Post>(Arrays.asList((Post[]) response)));
            // No page-change event fires for the first page, so this call sets the offsets and
            // posts the position. An empty album posts IntPair(1, 0).
            onPageSelected(pager.getCurrentItem());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isReady()) {
            messageView.setText(R.string.album_failed);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.getFragment(i);
            // Every page is cast to ImageFragment. Offsets are negative before the current page:
            // at position 2, page 0 gets -2 and page 3 gets 1.
            if (fragment != null && ((ImageFragment) fragment).isReady()) {
                ((ImageFragment) fragment).setSelectedPage(i - position);
            }
        }
        // Converts to a 1-based page: position 0 of 5 posts IntPair(1, 5).
        SwipeApplication.bus.post(new IntPair(position + 1, adapter.getCount()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
