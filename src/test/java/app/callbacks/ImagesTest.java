/*
 * Robolectric tests of how the app shows and saves images. Pages load pictures through the disk
 * and memory caches, and GIF, gfycat and gifv posts play, then stop when their page is left.
 * Downloads post notifications and land under Pictures/Swipe. Most tests drive MainActivity
 * through the static AppDriver helpers and check requests against the log kept by SERVER. The last
 * four build an ImageLoader directly to check sampling, the memory cache bound, shared downloads
 * and queue order. The private helpers at the end find a page's views by id, and Media answers the
 * media scan for saved files.
 */
package app.callbacks;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static com.jalvavik.swipe.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import album.Post;
import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.test.platform.app.InstrumentationRegistry;
import app.queue.PrioritizedTask;
import com.jalvavik.swipe.ui.activities.*;
import com.jalvavik.swipe.ui.views.CustomVideoView;
import com.jalvavik.swipe_reddit.R;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /**
     * The test application, whose cache directories are used by the stale-file test and by the
     * loaders built directly.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void imagePageShowsItsImageThroughTheCaches() {
        MainActivity a = startMain();
        ImageView photo = still(currentPage(a).getView());
        // Runs the main looper a second ahead, so posted work and animations on the photo finish
        // before its alpha values are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, photo.getAlpha(), 0);
        assertEquals(255, photo.getImageAlpha());
        assertEquals(304, new File(ImageLoader.getCachePath(a, "https://i.imgur.com/Hb3kT9q.jpg")).length());
        // prefetched: its page is never shown
        waitFor(() -> new File(ImageLoader.getCachePath(a, "https://i.imgur.com/Lb2xA1k.jpg")).exists());
        // Kept so the page can be compared by identity after it is left and shown again.
        Bitmap shown = bitmap(photo);
        showPage(a, 4);
        // assertSame rather than equals: coming back to page 0 must give the very same Bitmap
        // object, so it was not decoded again.
        assertSame(shown, bitmap(still(showPage(a, 0).getView())));
    }

    @Test
    public void startDeletesStaleCacheFilesAndEvictedBitmapsLeaveTheirViews() throws Exception {
        // Two stale files sit in different cache directories next to one fresh file, so the test
        // shows both directories are swept and the age cutoff is respected.
        File[] files = {new File(app.getExternalCacheDir(), "a"), new File(app.getCacheDir(), "b"), new File(app.getCacheDir(), "c")};
        for (File f : files) {
            f.createNewFile();
            // Each file is set to now minus two days, then a and b one minute older and c one
            // minute newer. That makes a and b 2 days 1 minute old and c 1 day 23 hours 59 minutes
            // old, so the cutoff must lie between the two.
            f.setLastModified(System.currentTimeMillis() - 2 * 86400000L + (f == files[2] ? 60000 : -60000));
        }
        MainActivity a = startMain();
        waitFor(() -> !files[0].exists() && !files[1].exists());
        assertTrue(files[2].exists());

        ImageView photo = still(currentPage(a).getView());
        Bitmap shown = bitmap(photo);
        ((ListView) a.findViewById(R.id.fragment_drawer_list)).performItemClick(null, 11, 0); // gifs
        // The view must have let go of its drawable as well as the bitmap being recycled, because
        // a view still holding a recycled bitmap fails when it is drawn.
        assertNull(photo.getDrawable());
        assertTrue(shown.isRecycled());
    }

    @Test
    public void gifAndGfycatPlayUntilThePageIsLeftAndAFailedLookupHidesTheSpinner() {
        MainActivity a = startMain();
        int i = 0;
        // Each pair is a post URL and the request path the server must then see. The imgur .gif
        // loses the l before its extension, and the gfycat name becomes a .gif on
        // giant.gfycat.com.
        for (String[] post : new String[][] {{"https://i.imgur.com/Gf4Lm8sl.gif", "i.imgur.com/Gf4Lm8s.gif"},
                {"http://gfycat.com/GentleBrightOtter", "giant.gfycat.com/GentleBrightOtter.gif"}}) {
            // i keeps the post's index, so the code after the loop can reuse the last one, which
            // is the gfycat post.
            View page = showPage(a, i = indexOf(a, post[0])).getView();
            ImageView photo = still(page), gif = page.findViewById(R.id.fragment_gif_photoview);
            // Before the tap, the play button is drawn fully opaque.
            assertEquals(255, play(page).getImageAlpha());
            play(page).performClick();
            waitFor(() -> gif.getDrawable() != null);
            GifDrawable drawable = (GifDrawable) gif.getDrawable();
            assertTrue(drawable.isRunning());
            assertTrue(SERVER.requests().contains(post[1]));
            // While the GIF plays, the still photo is hidden.
            assertEquals(GONE, photo.getVisibility());
            // Leaving the page must stop the animation, drop it from the view and bring the play
            // button back.
            showPage(a, i + 1);
            assertFalse(drawable.isRunning());
            assertNull(gif.getDrawable());
            assertEquals(VISIBLE, play(page).getVisibility());
        }
        // a name gfycat doesn't know
        ((Post) listing(a).getItems().get(i)).url = "http://gfycat.com/NoSuchOtter";
        View page = showPage(a, i).getView();
        play(page).performClick();
        waitFor(() -> spinner(page) == GONE);
    }

    @Test
    public void gifvPlaysItsMp4AndATapTogglesTheChrome() {
        MainActivity a = startMain();
        int i = indexOf(a, "https://i.imgur.com/Vq7Np3kl.gifv");
        View page = showPage(a, i).getView();
        // Waits for the still image first, so the play tap below finds the page loaded.
        still(page);
        play(page).performClick();
        ViewGroup root = page.findViewById(R.id.fragment_image_root);
        // The video view shows up as the root's third child.
        waitFor(() -> root.getChildAt(2) instanceof CustomVideoView);
        CustomVideoView video = (CustomVideoView) root.getChildAt(2);
        // the cached Vq7Np3k.mp4
        assertEquals(a.getExternalCacheDir() + "/e67ceb1200a110337ea436d3cc661362", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Firing the prepared listener by hand must hide the spinner.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(GONE, spinner(page));

        // An ACTION_UP at (1, 1) counts as a tap on the video; after a second of animation, the
        // toolbar sits 56 pixels up.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-56, a.findViewById(R.id.toolbar).getTranslationY(), 0);

        // Leaving the page stops the video and removes its view from the layout.
        showPage(a, i + 1);
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertNull(video.getParent());

        // a .gifv without the l before its extension
        ((Post) listing(a).getItems().get(i)).url = "https://i.imgur.com/Vq7Np3k.gifv";
        showPage(a, i);
        play(page).performClick();
        // Waits for a new video view, since the old one was detached.
        waitFor(() -> root.getChildAt(2) instanceof CustomVideoView && root.getChildAt(2) != video);
        // The spelling without the l plays the same file URI as the one with it.
        assertEquals(shadowOf(video).getVideoURIString(), shadowOf((CustomVideoView) root.getChildAt(2)).getVideoURIString());
    }

    @Test
    public void downloadSavesImagesUnderPicturesSwipe() {
        // Registers Media under the authority media, so the app's scan calls reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        MainActivity a = startMain();
        // Downloading a YouTube post posts no notification at all.
        download(showPage(a, indexOf(a, "https://youtu.be/Xk3vQ9pLm2A")).getView());
        ShadowNotificationManager manager = shadowOf(a.getSystemService(NotificationManager.class));
        assertEquals(0, manager.size());
        // a file type that the media store doesn't know: the scan gives no uri
        download(showPage(a, indexOf(a, "http://gfycat.com/GentleBrightOtter")).getView());
        // The GIF's path does not end in .jpg, so Media returns an empty Bundle, yet the download
        // must still report Image saved.
        waitFor(() -> manager.getNotification(999) != null
                && "Image saved.".equals(manager.getNotification(999).extras.getString(Notification.EXTRA_TITLE)));

        save(a, showPage(a, 0).getView(), "https://i.imgur.com/Hb3kT9q.jpg");
        showPage(a, indexOf(a, "http://imgur.com/a/kQ3zN")).getView().findViewById(R.id.fragment_album_play_button).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a); // as Android does
        // Builds the gallery from the intent MainActivity started.
        Activity gallery = Robolectric.buildActivity(ImgurGalleryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> pager(gallery).getChildCount() > 0);
        save(gallery, pager(gallery).getChildAt(0), "http://i.imgur.com/Bk1aQ7s.jpg");
    }

    /**
     * Downloads the page's image and checks notification 999 in both of its states. It then checks
     * the saved file's path under Pictures/Swipe and that the file was opened through its content
     * URI.
     */
    private static void save(Activity a, View page, String url) {
        ShadowNotificationManager manager = shadowOf(a.getSystemService(NotificationManager.class));
        download(page);
        assertEquals("Saving image...", manager.getNotification(999).extras.getString(Notification.EXTRA_TITLE));
        // The wait ends when notification 999 carries actions, the first of which must be titled
        // Share.
        waitFor(() -> manager.getNotification(999) != null && manager.getNotification(999).actions != null);
        Notification saved = manager.getNotification(999);
        assertEquals("Image saved. " + url + " Share", saved.extras.getString(Notification.EXTRA_TITLE) + " "
                + saved.extras.getCharSequence(Notification.EXTRA_TEXT) + " " + saved.actions[0].title);
        assertNotNull(saved.extras.getParcelable(Notification.EXTRA_PICTURE));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Media.scanned is set only when the content URI is opened, so this also proves the file
        // was read through it; its name is the md5 of the URL.
        assertEquals(pictures + "/Swipe/" + ImageLoader.md5(url) + ".jpg", Media.scanned);
    }

    /** The media store: a scan gives the file a content URI that opens it. */
    public static class Media extends SearchRecentSuggestionsProvider {
        /**
         * Path of the last file opened through a registered URI. It is static, so the test reads
         * it without the provider instance.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Anything but a .jpg gets a Bundle without EXTRA_STREAM, as a scan that found no uri
            // would.
            if (!path.endsWith(".jpg")) return new Bundle();
            // The id comes from the path's hashCode, so distinct paths get distinct URIs unless
            // their hashes collide.
            Uri uri = Uri.parse("content://media/external/images/media/" + path.hashCode());
            // Opening the URI opens the file and records its path in scanned at that moment.
            shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(scanned = path);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw a checked exception, so the FileNotFoundException
                    // is wrapped.
                    throw new UncheckedIOException(e);
                }
            });
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, uri);
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }
    }

    @Test
    public void decodeIsSampledToTheBounds() throws Exception {
        File big = new File(app.getCacheDir(), "big");
        Bitmap.createBitmap(2000, 3000, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(big));
        Bitmap sampled = new ImageLoader(app).decodeBitmap(big.getPath(), 480, 720);
        // Halving from 2000 by 3000: sample 2 gives 1000 by 1500 and sample 4 gives 500 by 750,
        // both over the bounds. Sample 8 gives 250 by 375, the first that fits.
        assertTrue(sampled.getWidth() <= 480 && sampled.getHeight() <= 720);
        assertEquals(250, sampled.getWidth()); // sample 8: the decoder takes powers of two alone
    }

    @Test
    public void memoryCacheStaysUnderItsSizeInKilobytes() {
        ImageLoader loader = new ImageLoader(app);
        // Each 64 by 48 ARGB_8888 bitmap takes 64 × 48 × 4 = 12288 bytes, or 12 KB. Two of them
        // (24 KB) exceed the 20 limit, so putting the second must evict and recycle the first,
        // leaving 12.
        loader.memoryCache.resize(20);
        Bitmap first = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        loader.memoryCache.put("first", first);
        loader.memoryCache.put("second", Bitmap.createBitmap(64, 48, first.getConfig()));
        assertTrue(first.isRecycled());
        assertEquals(12, loader.cacheSize());
    }

    @Test
    public void sameUrlWaitsForTheFirstDownload() throws Exception {
        ImageLoader loader = new ImageLoader(app);
        String url = "i.imgur.com/Bk3cS9u.jpg";
        // The server's request log spans tests, so earlier fetches of this URL are counted first.
        long fetched = SERVER.requests().stream().filter(url::equals).count();
        List<Object> heard = new CopyOnWriteArrayList<>();
        ImageListener listener = new ImageListener() {
            // Only 0 and 100 are recorded, so the list stays the same whatever steps the progress
            // takes in between.
            public void onProgress(int percent) {
                if (percent % 100 == 0) heard.add(percent);
            }
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                heard.add(bitmap.getWidth());
            }
        };
        loader.load(new ImageRequest("http://" + url, app, 480, 720, listener));
        loader.load(new ImageRequest("http://" + url, app, 480, 720, listener));
        // The second request for the same URL waits behind the first instead of starting its own
        // download.
        assertEquals(1, loader.waitingTasks.size());
        for (int i = 0; i < 200 && heard.size() < 4; i++) Thread.sleep(25);
        // One 0-to-100 progress run, then a 64-pixel-wide bitmap for each request: one download
        // served both.
        assertEquals(List.of(0, 100, 64, 64), heard);
        assertEquals(fetched + 1, SERVER.requests().stream().filter(url::equals).count());
    }

    @Test
    public void pageRequestsGoBeforePrefetchesAndOlderBeforeNewer() {
        ImageLoader loader = new ImageLoader(app);
        CountDownLatch busy = new CountDownLatch(1);
        // Three tasks that block on the latch. The test relies on them holding the executor's
        // threads, so the loads below stay in its queue.
        for (int i = 0; i < 3; i++) loader.executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        List<String> names = List.of("page", "older prefetch", "newer prefetch");
        for (int i = 2; i >= 0; i--) {
            ImageRequest request = new ImageRequest(names.get(i), app, false, i == 0 ? new ImageListener() : null);
            // The page gets the latest timestamp (3, against 1 and 2), so its lead can only come
            // from being a page request; between the two prefetches, the lower timestamp must
            // lead.
            request.timestamp = i == 0 ? 3 : i;
            loader.load(request);
        }
        List<Runnable> order = new ArrayList<>();
        ((ThreadPoolExecutor) loader.executor).getQueue().drainTo(order);
        busy.countDown();
        assertEquals(names, order.stream().map(t -> ((PrioritizedTask) t).getName()).toList());
    }

    private static int indexOf(Activity a, String url) {
        int i = 0;
        while (!url.equals(((Post) listing(a).getItems().get(i)).url)) i++;
        return i;
    }

    private static ImageView still(View page) {
        ImageView photo = page.findViewById(R.id.fragment_image_photoview);
        // A page counts as ready when the photo has a drawable and its spinner is gone.
        waitFor(() -> photo.getDrawable() != null && spinner(page) == GONE);
        return photo;
    }

    private static int spinner(View page) {
        return page.findViewById(R.id.fragment_image_progressbar).getVisibility();
    }

    private static ImageView play(View page) {
        return page.findViewById(R.id.fragment_image_play_button);
    }

    private static void download(View page) {
        page.findViewById(R.id.fragment_post_buttons_download).performClick();
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
