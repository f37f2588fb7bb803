/*
 * Adds native hotspot calls on top of the mirroring layer and picks a tint route for each
 * drawable. A drawable implementing TintAwareDrawable goes through DrawableCompatTintHelper. Any
 * other drawable gets Drawable's own setTint, setTintList or setTintMode.
 */
package drawable.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableCompatLollipop extends DrawableCompatMirrorApi {

    @Override
    public final void setHotspot(Drawable drawable, float x, float y) {
        drawable.setHotspot(x, y);
    }

    @Override
    public final void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }

    @Override
    public final void setTint(Drawable drawable, int tint) {
        // The helper acts only if the drawable also implements TintableDrawable, so a
        // TintAwareDrawable without that interface gets no tint from this call.
        if (drawable instanceof TintAwareDrawable) {
            DrawableCompatTintHelper.applyTint(drawable, tint);
        } else {
            drawable.setTint(tint);
        }
    }

    @Override
    public final void setTintList(Drawable drawable, ColorStateList tint) {
        if (drawable instanceof TintAwareDrawable) {
            DrawableCompatTintHelper.applyTintList(drawable, tint);
        } else {
            drawable.setTintList(tint);
        }
    }

    @Override
    public final void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        if (drawable instanceof TintAwareDrawable) {
            DrawableCompatTintHelper.applyTintMode(drawable, tintMode);
        } else {
            drawable.setTintMode(tintMode);
        }
    }
}
