/*
 * Adds native auto-mirroring to DrawableCompatJumpApi, so setAutoMirrored and isAutoMirrored reach
 * the drawable instead of doing nothing or reporting false.
 */
package drawable.compat;

import android.graphics.drawable.Drawable;

class DrawableCompatMirrorApi extends DrawableCompatJumpApi {

    @Override
    public final void setAutoMirrored(Drawable drawable, boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    @Override
    public final boolean isAutoMirrored(Drawable drawable) {
        return drawable.isAutoMirrored();
    }
}
