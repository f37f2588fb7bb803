/*
 * Adds nothing; every call behaves exactly as in DrawableCompatLollipop.
 */
package drawable.compat;

final class DrawableCompatMarshmallow extends DrawableCompatLollipop {
}
