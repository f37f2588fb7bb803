package drawable.compat;

/**
 * Marks drawables whose tint goes through DrawableCompatTintHelper rather than their own setTint.
 */
public interface TintAwareDrawable {
}
