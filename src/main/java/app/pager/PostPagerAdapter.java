/*
 * A simpler pager adapter that shows every Post as an image fragment whatever its type, and tracks
 * live fragments by position between instantiateItem and destroyItem.
 */
package app.pager;

import album.Post;

import app.fragments.ImageFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class PostPagerAdapter extends FragmentPagerAdapter {
    private ArrayList items;
    private SparseArray fragments;

    public PostPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        items = new ArrayList();
        fragments = new SparseArray();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance((Post) items.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int index, Object fragment) {
        fragments.remove(index);
        super.destroyItem(viewGroup, index, fragment);
    }

    public Fragment getFragment(int index) {
        // Returns null for positions whose fragment is not currently instantiated.
        return (Fragment) fragments.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(Post item) {
        // Unlike the mixed adapter, this appends duplicates and does not notify the pager, so
        // callers must call notifyDataSetChanged.
        items.add(item);
    }

    public ArrayList getItems() {
        return items;
    }
}
