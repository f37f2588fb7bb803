package analytics;

import android.content.Context;

/**
 * The display size in pixels, the bound for decoding full-screen images.
 */
public final class ScreenSize {
    public static int getWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
