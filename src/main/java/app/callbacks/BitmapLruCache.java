package app.callbacks;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.model.BitmapHolder;

import com.jalvavik.swipe.SwipeApplication;

final class BitmapLruCache extends LruCache {

	final ImageLoader loader;

	BitmapLruCache(ImageLoader imagehub, int i) {
		super(i);
		loader = imagehub;
	}

	/**
	 * Every evicted or replaced bitmap is announced and then recycled. Callers must not draw a
	 * bitmap after it leaves the cache.
	 */
	@Override
	protected final void entryRemoved(boolean flag, Object obj, Object obj1,
			Object obj2) {
		String s = (String) obj;
		Bitmap bitmap = (Bitmap) obj1;
		super.entryRemoved(flag, s, bitmap, (Bitmap) obj2);
		SwipeApplication.bus.post(new BitmapHolder(bitmap));
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	protected final int sizeOf(Object obj, Object obj1) {
		// Size is in kilobytes, matching the capacity ImageLoader passes in. A 4 MB bitmap counts
		// as 4096.
		return ((Bitmap) obj1).getByteCount() / 1024;
	}
	
}
