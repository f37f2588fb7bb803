/*
 * Shows the gallery for the "url" extra in a GalleryFragment, under a toolbar with a title and a
 * page count. Bus events drive the toolbar: a ChromeTapEvent slides it out or back and posts the
 * new state, and an IntPair updates the count. On first creation an interstitial ad is loaded;
 * finish() shows it once it has loaded, and ImgurAdListener finishes the close after the ad is
 * dismissed.
 */
package com.jalvavik.swipe.ui.activities;

import analytics.ThemeDrawables;

import app.model.BoolPair;
import app.model.ChromeTapEvent;
import app.model.IntPair;
import app.ui.GalleryFragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe_reddit.R;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

public class ImgurGalleryActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleView, countView;

    /**
     * Package-private so that ImgurAdListener can set them; finish() shows the ad only when both
     * are set.
     */
    InterstitialAd interstitialAd;
    boolean adLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgur_gallery);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundDrawable(ThemeDrawables.createBackground(this));
        toolbar.setNavigationIcon(R.drawable.ic_ab_close);
        toolbar.setNavigationOnClickListener(new ImgurCloseClickListener(this));

        titleView = (TextView) toolbar.findViewById(R.id.activity_imgur_gallery_title);
        countView = (TextView) toolbar.findViewById(R.id.activity_imgur_gallery_count);
        titleView.setTypeface(SwipeApplication.robotoMedium);
        countView.setTypeface(SwipeApplication.robotoMedium);

        // First creation only: after recreation the fragment manager restores the GalleryFragment,
        // and interstitialAd stays null, so finish() closes without an ad.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, GalleryFragment.newInstance(getIntent().getStringExtra("url")))
                    .commit();

            // Prepare an ad
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setListener(new ImgurAdListener(this));
            interstitialAd.loadAd();
        }
    }

    @Subscribe
    public void onToggleChrome(ChromeTapEvent event) {
        // A translation of 0 means the toolbar is shown. Hiding moves it up by its own height
        // while it fades out over 220 ms. The posted BoolPair carries the new visibility first and
        // true second.
        if (toolbar.getTranslationY() == 0) {
            toolbar.animate().translationY(-toolbar.getHeight()).alpha(0f).setDuration(220);
            SwipeApplication.bus.post(new BoolPair(false, true));
        } else {
            toolbar.animate().translationY(0).alpha(1f).setDuration(220);
            SwipeApplication.bus.post(new BoolPair(true, true));
        }
    }

    /**
     * Otto calls this when a BoolPair subscriber registers. It reports the current visibility with
     * false as the second value, unlike the true that onToggleChrome posts.
     */
    @Produce
    public BoolPair produceToggleChromeEvent() {
        return new BoolPair((toolbar.getTranslationY() == 0), false);
    }

    @Subscribe
    public void onGalleryPageChanged(IntPair position) {
        // For example, x = 3 and y = 12 shows "3 / 12".
        countView.setText(position.x + " / " + position.y);
    }

    @Override
    public void finish() {
        if (adLoaded && interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            super.finish();
        }
    }
}
