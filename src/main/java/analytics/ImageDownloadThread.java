/*
 * Runs an image download off the calling thread. run() builds a request for the url whose callback
 * is a DownloadCallback pointing back at this thread, then downloads into the target file. The
 * callback reads these fields to update the progress notification and to start saving.
 */
package analytics;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import app.callbacks.ImageRequest;
import app.callbacks.ImageLoader;

import java.io.File;

final class ImageDownloadThread extends Thread {
    final String url;
    final Context context;
    final NotificationCompat.Builder builder;
    final NotificationManager manager;
    final File file;

    ImageDownloadThread(String url, Context context, NotificationCompat.Builder builder, NotificationManager manager, File file) {
        super();
        this.url = url;
        this.context = context;
        this.builder = builder;
        this.manager = manager;
        this.file = file;
    }

    @Override
    public final void run() {
        final ImageRequest request = new ImageRequest(url, context, false, new DownloadCallback(this));
        ImageLoader.downloadTo(file, request);
    }
}
