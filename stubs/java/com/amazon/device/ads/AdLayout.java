// Stand-in for the ad SDK's banner view, which no registry serves: loading shows a plain
// "Advertisement" placeholder.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdLayout extends TextView {
    public AdLayout(Context context) {
        super(context);
    }

    public boolean loadAd() {
        setText("Advertisement");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        return true;
    }
}
