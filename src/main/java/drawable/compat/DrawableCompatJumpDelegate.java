/*
 * Forwards jumpToCurrentState to wrappedDrawable, the drawable inherited from
 * DrawableCompatJumpBase.
 */
package drawable.compat;

class DrawableCompatJumpDelegate extends DrawableCompatJumpBase {

    @Override
    public void jumpToCurrentState() {
        wrappedDrawable.jumpToCurrentState();
    }
}
