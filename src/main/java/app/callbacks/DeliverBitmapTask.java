package app.callbacks;

import android.graphics.Bitmap;

/**
 * Holds a key and bitmap together so that run passes that exact pair to onBitmapLoaded.
 */
final class DeliverBitmapTask implements Runnable {

	final ImageRequest owner;
	final String key;
	final Bitmap bitmap;

	DeliverBitmapTask(final ImageRequest owner, final String key, final Bitmap bitmap) {
		this.owner = owner;
		this.key = key;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		owner.listener.onBitmapLoaded(key, bitmap);
	}

}
