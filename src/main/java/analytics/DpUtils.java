package analytics;

import android.content.Context;
import android.util.TypedValue;

public final class DpUtils {
    /**
     * Converts density-independent pixels to pixels for the context's display.
     */
    public static float dpToPx(final Context context, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
