package app.listeners;

/**
 * Called by CustomPhotoView when the user taps the photo.
 */
public interface PhotoTapCallback {
    void onTap();
}
