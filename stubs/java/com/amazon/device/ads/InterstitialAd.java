// Stand-in for the ad SDK's full-screen ad, which no registry serves: loading always succeeds a
// moment later on the main thread, and a shown ad is logged under the tag "Ads" and reported
// dismissed at once.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        handler.post(() -> listener.onAdLoaded(this, new AdProperties()));
        return true;
    }

    public boolean showAd() {
        Log.i("Ads", "interstitial shown");
        handler.post(() -> listener.onAdDismissed(this));
        return true;
    }
}
