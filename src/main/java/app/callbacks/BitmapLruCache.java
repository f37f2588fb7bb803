/*
 * Bounded in-memory bitmap cache whose size is counted in kilobytes; when an entry leaves, it
 * posts the old bitmap to the application bus and then recycles it.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.model.BitmapHolder;

import com.jalvavik.swipe.SwipeApplication;

final class BitmapLruCache extends LruCache {

	final ImageLoader loader;

	BitmapLruCache(ImageLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		Bitmap bitmap = (Bitmap) oldValue;
		super.entryRemoved(evicted, key, bitmap, newValue);
		SwipeApplication.bus.post(new BitmapHolder(bitmap));
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		// Kilobytes, matching ImageLoader's kilobyte budget: a 480x720 ARGB_8888 bitmap is
		// 1,382,400 bytes, counted as 1350.
		return ((Bitmap) value).getByteCount() / 1024;
	}
	
}
