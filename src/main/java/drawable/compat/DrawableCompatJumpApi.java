/*
 * Adds the drawable's real jumpToCurrentState; every other call stays as in DrawableCompatBase.
 */
package drawable.compat;

import android.graphics.drawable.Drawable;

class DrawableCompatJumpApi extends DrawableCompatBase {

    @Override
    public final void jumpToCurrentState(Drawable drawable) {
        drawable.jumpToCurrentState();
    }
}
