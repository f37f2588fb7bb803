/*
 * Package-private set of drawable operations: state jump, auto-mirroring, hotspot and the three
 * tint calls. Each takes its target drawable as the first argument, so a single implementation
 * instance can serve any drawable.
 */
package drawable.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * The drawable calls that each API level's implementation handles in its own way.
 */
interface DrawableCompatImpl {
    void jumpToCurrentState(Drawable drawable);

    void setAutoMirrored(Drawable drawable, boolean mirrored);

    boolean isAutoMirrored(Drawable drawable);

    void setHotspot(Drawable drawable, float x, float y);

    void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom);

    void setTint(Drawable drawable, int tint);

    void setTintList(Drawable drawable, ColorStateList tint);

    void setTintMode(Drawable drawable, PorterDuff.Mode tintMode);
}
