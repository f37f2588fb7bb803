package analytics;

import android.content.Context;

public final class ScreenUtils {
    /**
     * Height of the toolbar, 56dp.
     */
    public static int getChromeHeight(final Context context) {
        return (int) DpUtils.dpToPx(context, 56);
    }

    /**
     * Padding above and below a full-screen image, so it starts below the toolbar and ends above
     * the page controls.
     */
    public static int getVerticalPadding(final Context context) {
        return getChromeHeight(context);
    }
}
