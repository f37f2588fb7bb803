/*
 * Carries one image load: source URL, target bounds, listener and creation time. Its notify
 * methods route download events to the listener, on the UI thread when the context is an Activity.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;

public final class ImageRequest
{
  public Context context;
  public boolean fixedSize;
  public int height;
  public ImageListener listener;
  /**
   * Copied to the task's timestamp by ImageLoader.load.
   */
  public long timestamp;
  public String url;
  public int width;
  
  /**
   * Explicit bounds imply fixedSize true, so LoadTask decodes and delivers a bitmap.
   */
  public ImageRequest(String url, Context context, int width, int height, ImageListener listener)
  {
    this.url = url;
    this.context = context;
    this.fixedSize = true;
    this.width = width;
    this.height = height;
    this.listener = listener;
    timestamp = System.currentTimeMillis();
  }
  
  /**
   * Bounds default to 480x720; with fixedSize false, LoadTask stops once the file is ready.
   */
  public ImageRequest(String url, Context context, boolean fixedSize, ImageListener listener)
  {
    this.url = url;
    this.context = context;
    this.fixedSize = fixedSize;
    width = 480;
	height = 720;
    this.listener = listener;
    timestamp = System.currentTimeMillis();
  }
  
  public final void notifyFileReady(final String url) {
	  // Both context and listener are required. Without an Activity, the listener runs on the
	  // calling thread, which is a loader worker.
	  if ((context != null) && (listener != null)) {
		  if (context instanceof Activity)
			  ((Activity)context).runOnUiThread(new DeliverStringTask(ImageRequest.this, url));
		  else {
			  listener.onFileReady(url);
		  }
	  }
  }

  public final void notifyProgress(final String url, final int progress)
  {
    if ((context != null) && (listener != null)) {
      if ((context instanceof Activity))
        ((Activity)context).runOnUiThread(new DeliverIntTask(this, url, progress));
      else
        listener.onProgress(progress);
    }
  }
}
