/*
 * Exercises album posts end to end through Robolectric: album pages in MainActivity's listing, the
 * ImgurGalleryActivity they open, that activity's close path through an interstitial, and the
 * advert pages mixed into the listing. Each test drives the UI through AppDriver's helpers and
 * polls with waitFor until the looper and worker threads have put the expected state on screen. It
 * then asserts on views, started intents, SERVER's request log or ShadowLog output. The private
 * helpers at the end find pages, the count label and the toolbar's close button, so the tests read
 * as user steps.
 */
package com.jalvavik.swipe;

import static com.jalvavik.swipe.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.pager.PostPagerAdapter;

import com.amazon.device.ads.AdLayout;
import com.jalvavik.swipe.ui.activities.ImgurGalleryActivity;
import com.jalvavik.swipe.ui.activities.MainActivity;
import com.jalvavik.swipe_reddit.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Album pages, the imgur gallery, its interstitial and the listing's adverts. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryTest {
    @Test
    public void albumPageShowsThumbnailAndOpensGallery() {
        MainActivity main = startMain();
        View page = showAlbum(main, "qx40a1", "http://i.imgur.com/Bk1aQ7sh.jpg"); // oembed, not post thumbnail
        // By the time showAlbum returns, the bitmap is on screen, so the image progress bar must
        // already be gone.
        assertEquals(View.GONE, page.findViewById(R.id.fragment_album_image_progressbar).getVisibility());

        // Play starts the gallery activity with the album's link in the "url" extra, the same
        // extra that intent() below builds.
        page.findViewById(R.id.fragment_album_play_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImgurGalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://imgur.com/a/kQ3zN", started.getStringExtra("url"));
    }

    @Test
    public void albumWithoutOembedThumbnailShowsPostThumbnail() {
        MainActivity main = startMain();
        ListView drawer = (ListView) main.findViewById(R.id.fragment_drawer_list);
        // The position of "gifs" is found by value, so the test follows whatever order the drawer
        // lists its entries in.
        int gifs = 0;
        while (!"gifs".equals(drawer.getItemAtPosition(gifs))) gifs++;
        drawer.performItemClick(null, gifs, gifs);
        // A non-empty count alone would pass at once on the frontpage listing, so the first post's
        // subreddit is checked too.
        waitFor(() -> listing(main).getCount() > 0 && "gifs".equals(listing(main).getPost(0).subreddit));
        // Here the expected thumbnail is the post's own reddit thumbnail, because these album
        // posts show that one instead.
        showAlbum(main, "qx3xw5", "http://b.thumbs.redditmedia.com/Rw8pTpaper.jpg");
        showAlbum(main, "qx3vq6", "http://b.thumbs.redditmedia.com/Lq6fKloom.jpg"); // no embed data
    }

    @Test
    public void galleryPagesAlbumImagesAndTogglesChrome() {
        ImgurGalleryActivity g = gallery("http://imgur.com/a/kQ3zN").get();
        View first = page(g, 0);
        // The count label is the one-based index over the album size, so page 0 of three images
        // reads "1 / 3".
        assertEquals("1 / 3", count(g));
        assertEquals("Before - Rust everywhere & a bent rim", text(first, R.id.fragment_image_text));
        assertEquals("Stripped down to the frame", text(page(g, 1), R.id.fragment_image_text));
        // Gallery pages reuse the post page layout but hide the comments button and the details
        // line.
        assertEquals(View.GONE, first.findViewById(R.id.fragment_post_buttons_comments).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.fragment_image_text_details).getVisibility());

        // With smoothScroll false, the pager jumps straight to index 2, and the label then reads
        // "3 / 3".
        pager(g).setCurrentItem(2, false);
        View last = page(g, 2);
        assertEquals("3 / 3", count(g));
        assertEquals("Finished: new paint, original decals", text(last, R.id.fragment_image_text));

        View toolbar = g.findViewById(R.id.toolbar), controls = last.findViewById(R.id.fragment_post_controls);
        // One tap on the photo fades the toolbar and the page's controls to alpha 0, and a second
        // tap brings both back to 1. waitFor covers the animation time.
        last.findViewById(R.id.fragment_image_photoview).performClick();
        waitFor(() -> toolbar.getAlpha() == 0 && controls.getAlpha() == 0);
        last.findViewById(R.id.fragment_image_photoview).performClick();
        waitFor(() -> toolbar.getAlpha() == 1 && controls.getAlpha() == 1);
    }

    @Test
    public void albumLinksFailuresAndCache() {
        // SERVER is static and keeps requests from every test, so only those after this count are
        // examined.
        int before = SERVER.requests().size();
        // A gallery link with a fragment is accepted, and an image without a caption shows empty
        // text.
        ActivityController<ImgurGalleryActivity> c = gallery("https://imgur.com/gallery/Rw8pT#2");
        assertEquals("", text(page(c.get(), 0), R.id.fragment_image_text));
        assertEquals("Frame 12 of 48 - Cut by hand & lit from behind", text(page(c.get(), 1), R.id.fragment_image_text));
        // The first gallery is destroyed before the second opens, so the second can't reuse live
        // activity state.
        c.pause().stop().destroy();
        // The embed form names the same album, and the count below allows exactly one album API
        // request for Rw8pT across both openings.
        c = gallery("http://imgur.com/a/Rw8pT/embed");
        page(c.get(), 0);
        assertEquals("1 / 2", count(c.get()));
        List<String> asked = SERVER.requests().subList(before, SERVER.requests().size());
        assertEquals(1, asked.stream().filter(r -> r.startsWith("api.imgur.com/2/album/Rw8pT.json")).count());
        c.pause().stop().destroy();

        // SERVER gives no album for this id, so the activity shows the swipe message instead of
        // pages.
        Activity failed = gallery("http://imgur.com/a/nOpE5").get();
        View message = failed.findViewById(R.id.fragment_swipe_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Couldn't load this album", ((TextView) message).getText().toString());
    }

    @Test
    public void closingShowsTheLoadedInterstitialFirst() {
        ImgurGalleryActivity g = gallery("http://imgur.com/a/kQ3zN").get();
        page(g, 0);
        // The click doesn't finish the activity at once. The first Ads log entry records the
        // interstitial, and finishing follows only after it.
        closeButton(g).performClick();
        assertFalse(g.isFinishing());
        assertEquals("interstitial shown", ShadowLog.getLogsForTag("Ads").get(0).msg);
        waitFor(g::isFinishing);
    }

    @Test
    public void closesAtOnceWithoutALoadedAd() {
        Intent intent = intent("http://imgur.com/a/kQ3zN");
        // No waitFor runs before closing, so no ad has loaded and the activity must finish at
        // once.
        ActivityController<ImgurGalleryActivity> early = Robolectric.buildActivity(ImgurGalleryActivity.class, intent).create().start().resume();
        // back ends here on an activity above another (Robolectric's onBackPressed skips finish())
        early.get().finishAfterTransition();
        assertTrue(early.get().isFinishing());
        early.pause().stop().destroy();

        ActivityController<ImgurGalleryActivity> rotated = Robolectric.buildActivity(ImgurGalleryActivity.class, intent).setup();
        // recreate() rebuilds the activity as a rotation does; the new instance has no loaded ad,
        // so close finishes it and nothing is logged under Ads.
        rotated.recreate();
        closeButton(rotated.get()).performClick();
        assertTrue(rotated.get().isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void listingShowsAnAdvertEveryEighthPage() {
        MainActivity main = startMain();
        for (int i = 0; i < listing(main).getCount(); i++) {
            // Type 5 marks an advert, and exactly the positions past zero that are divisible by
            // eight hold one: 8 and 16 are adverts, 0 and 7 are not.
            assertEquals(i > 0 && i % 8 == 0, listing(main).getPost(i).type == 5);
        }
        // Position 8 is the first advert, so its page view is the AdLayout.
        View advert = showPage(main, 8).getView();
        assertTrue(advert instanceof AdLayout);
        assertEquals("Advertisement", ((TextView) advert).getText().toString());
    }

    /** Shows the album post's page and checks it shows the thumbnail loaded from the URL. */
    private static View showAlbum(MainActivity main, String id, String thumbnail) {
        // The search by id has no bound, so the post must already be in the loaded listing.
        int at = 0;
        while (!id.equals(listing(main).getPost(at).id)) at++;
        View page = showPage(main, at).getView();
        ImageView view = (ImageView) page.findViewById(R.id.fragment_album_thumbnail);
        // Waits until the drawable is a BitmapDrawable with a bitmap before the cast below can be
        // made.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
        // assertSame demands the very bitmap that imageLoader cached for that URL, which proves
        // which URL was loaded, not just that some image appeared.
        assertSame(SwipeApplication.imageLoader.getCachedBitmap(thumbnail), ((BitmapDrawable) view.getDrawable()).getBitmap());
        // Alpha 255 means the thumbnail is fully opaque, so any fade-in has ended.
        assertEquals(255, view.getImageAlpha());
        return page;
    }

    private static Intent intent(String url) {
        SERVER.requests(); // starts the stand-in server first
        return new Intent().putExtra("url", url);
    }

    private static ActivityController<ImgurGalleryActivity> gallery(String url) {
        // setup() runs the whole lifecycle, through to a resumed and visible activity.
        return Robolectric.buildActivity(ImgurGalleryActivity.class, intent(url)).setup();
    }

    private static View page(ImgurGalleryActivity g, int i) {
        // The pager creates fragments lazily after the album loads, so this waits for the count,
        // the fragment and its view in turn.
        waitFor(() -> pager(g).getAdapter().getCount() > i && ((PostPagerAdapter) pager(g).getAdapter()).getFragment(i) != null
                && ((PostPagerAdapter) pager(g).getAdapter()).getFragment(i).getView() != null);
        return ((PostPagerAdapter) pager(g).getAdapter()).getFragment(i).getView();
    }

    private static String count(Activity g) {
        // The count label is read from the decor view because it is not part of any page.
        return text(g.getWindow().getDecorView(), R.id.activity_imgur_gallery_count);
    }

    private static View closeButton(Activity g) {
        ViewGroup toolbar = (ViewGroup) g.findViewById(R.id.toolbar);
        // The close button is taken as the toolbar's first ImageButton child, found by type rather
        // than by id.
        int i = 0;
        while (!(toolbar.getChildAt(i) instanceof ImageButton)) i++;
        return toolbar.getChildAt(i);
    }
}
