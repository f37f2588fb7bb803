/*
 * Forwards both auto-mirroring calls to wrappedDrawable and keeps the jump forwarding inherited
 * from DrawableCompatJumpDelegate.
 */
package drawable.compat;

class DrawableCompatMirrorDelegate extends DrawableCompatJumpDelegate {

    @Override
    public void setAutoMirrored(boolean mirrored) {
        wrappedDrawable.setAutoMirrored(mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return wrappedDrawable.isAutoMirrored();
    }
}
