/*
 * Default DrawableCompatImpl behavior when the drawable has no native support: jump, mirroring and
 * hotspot calls do nothing, and isAutoMirrored reports false. All three tint calls go through
 * DrawableCompatTintHelper. DrawableCompatJumpApi and the classes built on it replace parts of
 * this behavior step by step.
 */
package drawable.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableCompatBase implements DrawableCompatImpl {

    @Override
    public void jumpToCurrentState(Drawable drawable) {
        // no-op
    }

    @Override
    public void setAutoMirrored(Drawable drawable, boolean mirrored) {
        // no-op
    }

    @Override
    public boolean isAutoMirrored(Drawable drawable) {
        return false;
    }

    @Override
    public void setHotspot(Drawable drawable, float x, float y) {
        // no-op
    }

    @Override
    public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        // no-op
    }

    @Override
    public void setTint(Drawable drawable, int tint) {
        // A drawable that does not implement TintableDrawable is left untinted here.
        DrawableCompatTintHelper.applyTint(drawable, tint);
    }

    @Override
    public void setTintList(Drawable drawable, ColorStateList tint) {
        DrawableCompatTintHelper.applyTintList(drawable, tint);
    }

    @Override
    public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        DrawableCompatTintHelper.applyTintMode(drawable, tintMode);
    }
}
