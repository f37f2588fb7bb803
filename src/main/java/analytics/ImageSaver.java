/*
 * Saves an image into public Pictures storage and tells the user through a notification.
 * saveImage() picks the target file, posts a progress notification under id 999 and starts an
 * ImageDownloadThread. When the download finishes, DownloadCallback constructs an ImageSaver,
 * which connects to the media scanner, scans the file and, once the scan completes, posts the
 * final notification. The context, builder, notification and id fields are package-visible so
 * BigPictureNotifier can finish the notification later.
 */
package analytics;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.webkit.MimeTypeMap;

import app.callbacks.ImageLoader;
import app.callbacks.ImageRequest;
import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe_reddit.R;

import java.io.File;

public final class ImageSaver implements MediaScannerConnection.MediaScannerConnectionClient {
    Context context;
    private MediaScannerConnection scanner;
    private File file;
    /**
     * Fixed at 999, the same id as the download progress notification, so the final notification
     * replaces it instead of adding a second one.
     */
    int notificationId;
    private String caption;
    /**
     * Set in onScanCompleted on Honeycomb and later, and read again by BigPictureNotifier.
     */
    Notification.Builder notificationBuilder;
    Notification notification;

    /**
     * Construction alone starts the work: connecting the scanner leads to onMediaScannerConnected
     * and then onScanCompleted through the scanner's callbacks.
     */
    public ImageSaver(final Context context, final File file, final String caption) {
        this.context = context;
        this.file = file;
        this.caption = caption;
        notificationId = 999;
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        // A null mime type lets the scanner infer the type from the file.
        scanner.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        // The connection is released as soon as the result arrives; a null uri selects the plain
        // notification below.
        scanner.disconnect();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        // Build the notification, and view the image on click
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Before Honeycomb there is no Notification.Builder, so the else branch uses the older
        // constructor with setLatestEventInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setContentTitle("Image saved.");
            notificationBuilder.setContentText(caption);
            notificationBuilder.setSmallIcon(R.drawable.ic_menu_image_notification);
            notificationBuilder.setWhen(System.currentTimeMillis());
            // The notification id doubles as the PendingIntent request code, and
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent already held.
            final PendingIntent pIntent = PendingIntent.getActivities(this.context, notificationId, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pIntent);

            // On Jelly Bean and later, when the scan gave a uri, nothing is posted here.
            // BigPictureNotifier posts it once the image loads, reusing this builder with its
            // content intent and Share action.
            if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                final PendingIntent shareIntent = PendingIntent.getActivity(context, notificationId, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_action_share, "Share", shareIntent);

                // The request loads the image by its content uri as a string; BigPictureNotifier
                // compares the loaded origin url with uri.toString(), so both sides must use that
                // same form.
                SwipeApplication.imageLoader.load(new ImageRequest(uri.toString(), context, true, new BigPictureNotifier(this, uri, caption, notificationManager)));
            } else {
                // getNotification() is the builder's older build call, which works from Honeycomb
                // on.
                notification = notificationBuilder.getNotification();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, notification);
            }
        } else {
            notification = new Notification(R.drawable.ic_menu_image_notification, caption, System.currentTimeMillis());
            // Request code 0 with FLAG_ONE_SHOT means this pending intent can fire only once.
            final PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            notification.setLatestEventInfo(context, "Image saved.", caption, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notificationId, notification);
        }
    }

    public static void saveImage(final String url, final String subreddit, final Context context) {
        // Images go into a subfolder named after the subreddit under the public Pictures
        // directory; the subreddit text is used unchanged as a path segment.
        final File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + subreddit + "/");

        if (!direct.exists()) {
            // mkdirs also creates any missing parent directories.
            direct.mkdirs();
        }

        // The file name is the md5 of the url plus the extension MimeTypeMap finds in it, so
        // saving the same url again targets the same file; a url ending in .png gives a name
        // ending in .png.
        final File currentFile = new File(direct, ImageLoader.md5(url) + "." + MimeTypeMap.getFileExtensionFromUrl(url));

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("Saving image...")
                .setContentText("Saving image...")
                .setSmallIcon(R.drawable.ic_menu_image_notification);
        // Starts at 0 of 100; DownloadCallback advances it with each progress event under the same
        // id 999.
        builder.setProgress(100, 0, false);
        notificationManager.notify(999, builder.build());

        final ImageDownloadThread thread = new ImageDownloadThread(url, context, builder, notificationManager, currentFile);
        // The download runs on its own thread, so this method returns right after posting the
        // progress notification.
        thread.start();
    }
}
