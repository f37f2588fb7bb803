/*
 * Worker body for one ImageRequest, named by its URL. Non-content URLs are first fetched into the
 * disk cache file unless that file already exists. Then, for fixed-size requests or a null
 * request, the bitmap comes from memoryCache or a fresh decode, is cached, and is handed to the
 * listener, on the UI thread when the context is an Activity.
 */
package app.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;

import app.queue.PrioritizedTask;

import java.io.File;

final class LoadTask extends PrioritizedTask {

	final ImageLoader loader;
	final ImageRequest request;

	LoadTask(ImageLoader loader, ImageRequest request) {
		
		super();
		this.loader = loader;
		this.request = request;
		
	}

	@Override
	public final void run() {
		
		File filePath = null;
		
		if (!getName().startsWith("content://")) {
			
			filePath = new File(ImageLoader.getCachePath(loader.context, getName()));
			
			if (!filePath.exists()) {
				
				ImageLoader.downloadTo(filePath, request);
				
			} else if (request != null) {
				
				request.notifyFileReady(getName());
				
			}
			
			// The GIF check reads the MIME type of the cached file; a hit posts UiCallbackRunnable
			// only for Activity contexts with a listener.
			if (loader.isGif(getName()) && request != null) {
				
				if (request.context != null && request.listener != null
						&& request.context instanceof Activity) {
					
					((Activity) request.context).runOnUiThread(new UiCallbackRunnable(request, getName()));
					
				}
				
			}
		}
		
		Bitmap bitmap = null;
		int maxWidth = 480;
		int maxHeight = 720;
		boolean fixedSize = false;
		
		if (request != null) {
			
			maxWidth = request.width;
			maxHeight = request.height;
			fixedSize = request.fixedSize;
			
		}
		
		// Only fixed-size requests with a context, or a task with no request, get a bitmap; all
		// others end after file-ready.
		if (((fixedSize) && (request != null) && (request.context != null)) || (request == null)) {
			
			bitmap = loader.getCachedBitmap(getName());
			
			if (bitmap == null) {
				
				if (!getName().startsWith("content://")) {
					
					bitmap = loader.decodeBitmap(filePath.getPath(), maxWidth,
							maxHeight);
					
				} else {
					
					bitmap = loader
							.decodeBitmap(getName(), maxWidth, maxHeight);
					
				}
				
				if (bitmap != null) {
					
					if (getName() != null && bitmap != null
							&& loader.memoryCache != null) {
						
						synchronized (loader.memoryCache) {
							
							// Checked again under the lock, since another worker may have cached
							// the same key after the miss above; an existing entry is kept.
							if (loader.memoryCache.get(getName()) == null) {
								
								loader.memoryCache.put(getName(), bitmap);
								
							}
							
						}
						
					}
					
				}
				
			}
			
			// The bitmap is null when decoding failed, and the listener still receives that null.
			if (request != null) {
				
				if (request.context != null && request.listener != null) {
					
					if (request.context instanceof Activity) {
						
						((Activity) request.context).runOnUiThread(new DeliverBitmapTask(request, getName(), bitmap));
						
					} else {
						
						request.listener.onBitmapLoaded(getName(), bitmap);
						
					}
					
				}
				
			}
			
		}
	}
	
}
