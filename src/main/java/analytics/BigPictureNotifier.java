/*
 * Listens for loaded bitmaps and, when one is the image just saved, posts an expanded big-picture
 * notification in place of the owning ImageSaver's notification. It reuses the saver's builder,
 * which already carries the view and Share intents, and writes the built notification back into
 * the saver's fields.
 */
package analytics;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.callbacks.ImageListener;
import com.jalvavik.swipe_reddit.R;

final class BigPictureNotifier extends ImageListener {
    final ImageSaver imageSaver;
    final Uri uri;
    final String caption;
    final NotificationManager notificationManager;

    BigPictureNotifier(ImageSaver imageSaver, Uri uri, String caption, NotificationManager notificationManager) {
        super();
        this.imageSaver = imageSaver;
        this.uri = uri;
        this.caption = caption;
        this.notificationManager = notificationManager;
    }

    @Override
    public final void onBitmapLoaded(final String originUrl, final Bitmap bitmap) {
        // Only handle the bitmap of the saved image
        if (originUrl.equals(uri.toString())) {
            // The large icon is decoded from the app's notification resource; the loaded bitmap
            // appears only as the big picture.
            imageSaver.notification = new Notification.BigPictureStyle(imageSaver.notificationBuilder.setContentTitle("Image saved.")
                    .setContentText(caption)
                    .setSmallIcon(R.drawable.ic_menu_image_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(imageSaver.context.getResources(), R.drawable.ic_menu_image_notification)))
                    .bigPicture(bitmap)
                    .build();
            // Auto-cancel removes the notification once the user taps it.
            imageSaver.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Cancelling first clears whatever is posted under the same id (999, shared with the
            // download progress notification) before the new one is posted.
            notificationManager.cancel(imageSaver.notificationId);
            notificationManager.notify(imageSaver.notificationId, imageSaver.notification);
        }
    }
}
