/*
 * Builds the background drawable for a translucent colored bar. Above KitKat it is a flat color;
 * otherwise a two-layer drawable draws the main color over a strip of the same color darkened to
 * 90%, with the strip sitting in the last 2dp before the chrome height.
 */
package analytics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;

public final class ThemeDrawables {
    public static Drawable createBackground(final Context context) {
        final Drawable drawable;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            drawable = new ColorDrawable(0xEE4484F6);
        } else {
            // 2dp converted to pixels, for example 4px at a display density of 2.0.
            final int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
            // Color.rgb drops the alpha, so the darker strip is opaque; each channel is scaled by
            // 0.9 and truncated, e.g. red 0x44 (68) becomes 61.
            drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.rgb(
                    Math.max(0, (int) (Color.red(0xEE4484F6) * 0.9f)),
                    Math.max(0, (int) (Color.green(0xEE4484F6) * 0.9f)),
                    Math.max(0, (int) (Color.blue(0xEE4484F6) * 0.9f)))
            ), new ColorDrawable(0xEE4484F6)});
            ((LayerDrawable) drawable).setLayerInset(1, 0, 0, 0, i);
            ((LayerDrawable) drawable).setLayerInset(0, 0, ScreenUtils.getChromeHeight(context) - i, 0, 0);
        }

        return drawable;
    }
}
