package app.model;

/**
 * Posted with true when a listing page starts loading and with false when it ends.
 */
public final class LoadingEvent {
    public final boolean loading;

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }
}
