package app.model;

import android.graphics.Bitmap;

/**
 * Announces a bitmap that left the memory cache and is about to be recycled.
 */
public final class BitmapHolder {
    public final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
