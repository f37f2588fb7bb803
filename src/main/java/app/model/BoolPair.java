package app.model;

/**
 * Chrome state: first is the new visibility, second whether the change is animated.
 */
public final class BoolPair {
    public final boolean first;
    public final boolean second;

    public BoolPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
