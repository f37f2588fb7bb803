/*
 * Callback base with empty defaults, so callers override only the events they need.
 */
package app.callbacks;

import android.graphics.Bitmap;

public class ImageListener {
	
	public void onFileReady(String url) {
	}
	
	public void onBitmapLoaded(String url, Bitmap bitmap) {
	}
	
	public void onProgress(int percent) {
	}
	
}
