package app.model;

/**
 * Gallery position: x is the 1-based page, y the page count.
 */
public final class IntPair {
    public final int x;
    public final int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
