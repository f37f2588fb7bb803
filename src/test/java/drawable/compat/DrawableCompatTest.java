/*
 * Checks which DrawableCompatImpl levels pass each call on to the drawable. Recording logs every
 * forwarded call as a string. The marker subclasses add TintableDrawable, TintAwareDrawable or
 * both, so tint routing can be told apart. apply makes the same seven calls on any level and
 * returns the log.
 */
package drawable.compat;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableCompatTest {
    static class Recording extends Drawable {
        final List<String> calls = new ArrayList<>();
        @Override public void draw(Canvas canvas) {}
        @Override public void setAlpha(int alpha) {}
        @Override public void setColorFilter(ColorFilter filter) {}
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        @Override public void jumpToCurrentState() { calls.add("jump"); }
        @Override public void setAutoMirrored(boolean mirrored) { calls.add("mirrored " + mirrored); }
        /**
         * Always true, so a false answer from a level means that level did not ask the drawable.
         */
        @Override public boolean isAutoMirrored() { return true; }
        @Override public void setHotspot(float x, float y) { calls.add("hotspot " + x + " " + y); }
        /**
         * The four ints are concatenated with no separator, so 1, 2, 3, 4 logs "bounds 1234".
         */
        @Override public void setHotspotBounds(int l, int t, int r, int b) { calls.add("bounds " + l + t + r + b); }
        @Override public void setTint(int tint) { calls.add("tint " + tint); }
        @Override public void setTintList(ColorStateList tint) { calls.add("tintList"); }
        @Override public void setTintMode(PorterDuff.Mode mode) { calls.add("mode " + mode); }
    }

    static class Tintable extends Recording implements TintableDrawable {}

    static class TintAware extends Recording implements TintAwareDrawable {}

    static class TintAwareTintable extends Tintable implements TintAwareDrawable {}

    private static List<String> apply(DrawableCompatImpl impl, Recording drawable) {
        impl.jumpToCurrentState(drawable);
        impl.setAutoMirrored(drawable, true);
        impl.setHotspot(drawable, 1, 2);
        impl.setHotspotBounds(drawable, 1, 2, 3, 4);
        impl.setTint(drawable, 5);
        impl.setTintList(drawable, null);
        impl.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        return drawable.calls;
    }

    @Test
    public void eachLevelForwardsWhatItCovers() {
        // The base level forwards nothing to a plain drawable and reports false for
        // auto-mirroring, even though Recording answers true.
        assertEquals(List.of(), apply(new DrawableCompatBase(), new Recording()));
        assertFalse(new DrawableCompatBase().isAutoMirrored(new Recording()));
        // Each later level adds to the one before: jump only, then mirroring, then all seven
        // calls.
        assertEquals(List.of("jump"), apply(new DrawableCompatJumpApi(), new Recording()));
        assertEquals(List.of("jump", "mirrored true"), apply(new DrawableCompatMirrorApi(), new Recording()));
        assertTrue(new DrawableCompatMirrorApi().isAutoMirrored(new Recording()));
        assertEquals(List.of("jump", "mirrored true", "hotspot 1.0 2.0", "bounds 1234", "tint 5", "tintList", "mode SRC_IN"),
                apply(new DrawableCompatLollipop(), new Recording()));
    }

    @Test
    public void tintReachesOnlyDrawablesThatTakeIt() {
        List<String> tints = List.of("tint 5", "tintList", "mode SRC_IN");
        // The base level still hands tint calls to a TintableDrawable, though it forwards nothing
        // else.
        assertEquals(tints, apply(new DrawableCompatBase(), new Tintable()));
        // Marshmallow keeps tint calls from a drawable that implements only TintAwareDrawable.
        assertEquals(List.of("jump", "mirrored true", "hotspot 1.0 2.0", "bounds 1234"),
                apply(new DrawableCompatMarshmallow(), new TintAware()));
        // Adding TintableDrawable to the same drawable brings the tint calls back.
        assertTrue(apply(new DrawableCompatMarshmallow(), new TintAwareTintable()).containsAll(tints));
    }

    @Test
    public void wrapperPassesJumpAndMirroringThrough() {
        Recording wrapped = new Recording();
        DrawableCompatMirrorDelegate wrapper = new DrawableCompatMirrorDelegate();
        // The wrapped drawable is set through the field directly, and both calls reach it.
        wrapper.wrappedDrawable = wrapped;
        wrapper.jumpToCurrentState();
        wrapper.setAutoMirrored(true);
        assertTrue(wrapper.isAutoMirrored());
        assertEquals(List.of("jump", "mirrored true"), wrapped.calls);
    }
}
