/*
 * Feeds a view pager from a list of Post objects, choosing the fragment class from each post's
 * numeric type: 1 image, 3 video, 4 self text, 5 advert, 2 album, and anything else a generic post
 * fragment. Live fragments are tracked by position between instantiateItem and destroyItem so
 * callers can reach a page on screen. addItem, insertItem and removeItem change the list without
 * notifying the pager, so callers must call notifyDataSetChanged themselves; setItems notifies.
 */
package app.pager;

import album.Post;

import app.fragments.AlbumFragment;
import app.fragments.ImageFragment;
import app.fragments.PostFragment;
import app.fragments.SelfTextFragment;
import app.fragments.VideoFragment;
import app.ui.AdFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class MixedPostPagerAdapter extends FragmentPagerAdapter {
    private ArrayList items;
    private SparseArray fragments;

    public MixedPostPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        items = new ArrayList();
        fragments = new SparseArray();
    }

    @Override
    public Fragment getItem(int position) {
        return ((Post) items.get(position)).type == 1 ? ImageFragment.newInstance((Post) items.get(position)) :
                ((Post) items.get(position)).type == 3 ? VideoFragment.newInstance((Post) items.get(position)) :
                        ((Post) items.get(position)).type == 4 ? SelfTextFragment.newInstance((Post) items.get(position)) :
                                ((Post) items.get(position)).type == 5 ? AdFragment.newInstance() :
                                        ((Post) items.get(position)).type == 2 ? AlbumFragment.newInstance((Post) items.get(position)) :
                                                PostFragment.newInstance((Post) items.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
        // An entry exists only while the pager holds that page; getFragment returns null for any
        // other position.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int index, Object fragment) {
        fragments.remove(index);
        super.destroyItem(viewGroup, index, fragment);
    }

    public Fragment getFragment(int index) {
        return (Fragment) fragments.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Post getPost(int index) {
        return (Post) items.get(index);
    }

    /**
     * The caller's list is stored, not copied, so later edits to it, or to the list returned by
     * getItems, change the pager's data directly.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(Post item) {
        // Posts already present, judged by equals, are skipped, but advert placeholders are always
        // appended so several can share the id advert.
        if (!items.contains(item) || item.id.equals("advert")) {
            items.add(item);
        }
    }

    public void insertItem(int index, Post item) {
        if (!items.contains(item)) {
            items.add(index, item);
        }
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public ArrayList getItems() {
        return items;
    }
}
