/*
 * Writes interstitial ad events back into ImgurGalleryActivity. A load sets adLoaded, so finish()
 * shows the ad. A failure clears interstitialAd, so finish() closes at once. A dismissal clears
 * interstitialAd before calling finish(), which then reaches super.finish() instead of showing the
 * ad again.
 */
package com.jalvavik.swipe.ui.activities;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;

final class ImgurAdListener implements AdListener {
    final ImgurGalleryActivity activity;

    ImgurAdListener(ImgurGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(Ad ad, AdProperties adProperties) {
        activity.adLoaded = true;
    }

    @Override
    public final void onAdFailedToLoad(Ad ad, AdError adError) {
        activity.interstitialAd = null;
    }

    @Override
    public final void onAdExpanded(Ad ad) {
    }

    @Override
    public final void onAdCollapsed(Ad ad) {
    }

    @Override
    public final void onAdDismissed(Ad ad) {
        activity.interstitialAd = null;
        activity.finish();
    }
}
