/*
 * Applies a tint, tint list or tint mode through the TintableDrawable interface, and leaves any
 * other drawable unchanged. DrawableCompatBase uses it for every drawable, and
 * DrawableCompatLollipop uses it for TintAwareDrawable instances.
 */
package drawable.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

final class DrawableCompatTintHelper {

    public static void applyTint(Drawable drawable, int tint) {
        // instanceof is false for null, so a null drawable is also ignored.
        if (drawable instanceof TintableDrawable) {
            ((TintableDrawable) drawable).setTint(tint);
        }
    }

    public static void applyTintList(Drawable drawable, ColorStateList tint) {
        if (drawable instanceof TintableDrawable) {
            ((TintableDrawable) drawable).setTintList(tint);
        }
    }

    public static void applyTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        if (drawable instanceof TintableDrawable) {
            ((TintableDrawable) drawable).setTintMode(tintMode);
        }
    }
}
