/*
 * Builds the advert page in code, with no layout, and starts the ad load as the view is created.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.amazon.device.ads.AdLayout;

/**
 * The advert page of a listing.
 */
public final class AdFragment extends BaseFragment {
    /**
     * Sets no arguments and never calls initialize, so this page is never registered on the bus.
     */
    public static AdFragment newInstance() {
        return new AdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        AdLayout adLayout = new AdLayout(getActivity());
        adLayout.loadAd();
        return adLayout;
    }
}
