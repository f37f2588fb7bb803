/*
 * Bridges the download events of an ImageDownloadThread to notifications: progress redraws the
 * progress notification under id 999, and a finished file is handed to a new ImageSaver for media
 * scanning.
 */
package analytics;

import app.callbacks.ImageListener;

final class DownloadCallback extends ImageListener {
    final ImageDownloadThread thread;

    DownloadCallback(ImageDownloadThread thread) {
        super();
        this.thread = thread;
    }

    @Override
    public final void onProgress(final int progress) {
        thread.builder.setProgress(100, progress, false);
        thread.manager.notify(999, thread.builder.build());
    }

    @Override
    public final void onFileReady(final String originUrl) {
        // With no context, no ImageSaver is created and the progress notification is not
        // cancelled.
        if (thread.context != null) {
            thread.manager.cancel(999);
            new ImageSaver(thread.context, thread.file, thread.url);
        }
    }
}
