/*
 * Checks the pages MainActivity's listing builds for link, image, video, album and self-text
 * posts. Tests set boolean preferences with start() before the app begins, then reach a post by id
 * with page(). page() keeps showing the last loaded page until more posts load. Clicks are read
 * back as the intents recorded on the activity's shadow, vote and save state as tints on three
 * buttons, chrome state as translation and alpha, and the debug overlay as text. One test calls
 * UrlUtils directly to check how YouTube ids are extracted.
 */
package com.jalvavik.swipe;

import static com.jalvavik.swipe.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import album.Post;
import analytics.UrlUtils;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalvavik.swipe.ui.activities.MainActivity;
import com.jalvavik.swipe_reddit.R;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/** Post pages: their buttons, the chrome toggle, self text, YouTube and the debug overlay. */
@RunWith(RobolectricTestRunner.class)
public class PostPagesTest {
    /**
     * The button ids in the order tints() reports them.
     */
    private static final int UP = R.id.fragment_post_buttons_upvote, DOWN = R.id.fragment_post_buttons_downvote,
            SAVE = R.id.fragment_post_buttons_save;

    @Test
    public void linkPageShowsThePostAndItsButtonsOpenIt() {
        MainActivity a = start("type_link");
        View p = page(a, "qx40l2");
        String title = "Shelter volunteers share tips for first-time adopters", url = "http://www.example.com/adopting-tips";
        assertEquals(title, text(p, R.id.fragment_image_text));
        // The details line reads author, age and subreddit, joined by bullets.
        assertEquals("kindpaws • 10 hours ago • Aww", text(p, R.id.fragment_image_text_details));

        // Share starts a chooser that wraps the send intent in EXTRA_INTENT, with the title as
        // subject and the link URL as text.
        Intent share = click(a, p, R.id.fragment_post_buttons_share);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
        // Comments opens the permalink with "_" in place of a title slug.
        assertEquals("https://www.reddit.com/r/Aww/comments/qx40l2/_/", click(a, p, R.id.fragment_post_buttons_comments).getDataString());
        assertEquals(url, click(a, p, R.id.fragment_post_buttons_external).getDataString());
    }

    @Test
    public void votesAndSavesRecolourEveryKindOfPageAndTheOtherPagesOfThePost() {
        MainActivity behind = startMain();
        // The first window is paused and a second MainActivity starts, so vote state set in one
        // can be checked in the other.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(behind);
        MainActivity a = start("type_link", "type_selftext");
        // image, album, video, link and self-text pages
        for (String id : new String[] {"qx41ma", "qx40a1", "qx41y1", "qx40l2", "qx3m00"}) {
            View p = page(a, id);
            click(a, p, UP);
            click(a, p, SAVE);
            // Upvote then save gives "101": upvote and save tinted, downvote not. The id is the
            // failure message.
            assertEquals(id, "101", tints(p));
        }
        // the first post's page in the other window followed; its neighbour, another post, did not
        assertEquals("101", tints(currentPage(behind).getView()));
        assertEquals("000", tints(listing(behind).getFragment(1).getView()));

        // This is still qx3m00, already at "101". A second upvote clears the vote ("001"),
        // downvote then save gives "010" because save toggles off, and upvote replaces the
        // downvote ("100").
        View p = currentPage(a).getView();
        click(a, p, UP);
        assertEquals("001", tints(p));
        click(a, p, DOWN);
        click(a, p, SAVE);
        assertEquals("010", tints(p));
        click(a, p, UP);
        assertEquals("100", tints(p));
    }

    @Test
    public void tapsOnImageVideoAndAlbumPagesToggleTheChromeAndLaterPagesFollow() {
        MainActivity a = startMain();
        View toolbar = a.findViewById(R.id.toolbar), image = currentPage(a).getView();
        ImageView photo = image.findViewById(R.id.fragment_image_photoview);
        // The photo must have its image before tapping it.
        waitFor(() -> photo.getDrawable() != null);
        // Without debug_preference, the stats overlay stays hidden.
        assertEquals(View.GONE, image.findViewById(R.id.fragment_image_debug_stats).getVisibility());

        tap(photo);
        // Hidden chrome means the toolbar has moved up by its own height and faded to alpha 0.
        assertTrue(toolbar.getTranslationY() == -toolbar.getHeight() && toolbar.getAlpha() == 0);
        assertTrue(chromeHidden(image));
        // A page built while the chrome is hidden starts hidden too.
        View video = page(a, "qx41y1");
        assertTrue(chromeHidden(video));
        tap(video.findViewById(R.id.fragment_video_thumbnail));
        assertTrue(toolbar.getTranslationY() == 0 && toolbar.getAlpha() == 1);
        assertFalse(chromeHidden(video));
        // The album page is built after the chrome came back, so it starts shown, and a tap on its
        // thumbnail hides both it and the toolbar.
        View album = page(a, "qx40a1");
        assertFalse(chromeHidden(album));
        tap(album.findViewById(R.id.fragment_album_thumbnail));
        assertTrue(chromeHidden(album) && toolbar.getAlpha() == 0);
    }

    @Test
    public void selfTextPageShowsItsMarkdownFormattedBelowTheToolbar() {
        MainActivity a = start("type_selftext");
        View p = page(a, "qx3m00");
        Spanned s = (Spanned) ((TextView) p.findViewById(R.id.fragment_selftext_text)).getText();
        String styled = "";
        // Collects "style:text " for each StyleSpan. Typeface.BOLD is 1 and ITALIC is 2, so the
        // heading and "before" are bold and "original" is italic.
        for (StyleSpan span : s.getSpans(0, s.length(), StyleSpan.class)) {
            styled += span.getStyle() + ":" + s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)) + " ";
        }
        assertTrue(s.toString(), s.toString().startsWith("Posting rules\n"));
        assertTrue(s.toString().contains("Pictures only & no screenshots"));
        assertEquals("1:Posting rules 1:before 2:original ", styled);
        // Three bullet spans, one for each list item.
        assertEquals(3, s.getSpans(0, s.length(), BulletSpan.class).length);
        float density = a.getResources().getDisplayMetrics().density;
        // The top padding is 56dp converted to pixels and truncated, as the int cast does; at
        // density 2 that is 112.
        assertEquals((int) (56 * density), p.findViewById(R.id.fragment_selftext_wrapper).getPaddingTop());
    }

    @Test
    public void videoPageLoadsTheYoutubeThumbnailAndPlayOpensThePost() {
        MainActivity a = startMain();
        View p = page(a, "qx41y1");
        ImageView thumbnail = p.findViewById(R.id.fragment_video_thumbnail);
        waitFor(() -> thumbnail.getDrawable() != null);
        // The thumbnail comes from YouTube's image host, by the id cut from the post URL.
        assertTrue(SERVER.requests().contains("i.ytimg.com/vi/Xk3vQ9pLm2A/hqdefault.jpg"));
        assertEquals(View.GONE, p.findViewById(R.id.fragment_video_progressbar).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.fragment_video_image_progressbar).getVisibility());
        // Play opens the short youtu.be form of the same id.
        assertEquals("https://youtu.be/Xk3vQ9pLm2A", click(a, p, R.id.fragment_video_play_button).getDataString());
    }

    @Test
    public void youtubeIdsAreCutFromEveryLinkForm() {
        // Each pair is a link form and the id it must yield: a short link with a query, a watch
        // link with a literal &amp;, v= after other parameters with a fragment, the /v/ path, and
        // a fully percent-encoded watch URL.
        String[][] cases = {
            {"https://youtu.be/Xk3vQ9pLm2A?t=5", "Xk3vQ9pLm2A"},
            {"https://www.youtube.com/watch?v=Tb7wN4rYs0E&amp;t=42s", "Tb7wN4rYs0E"},
            {"https://m.youtube.com/watch?feature=share&v=Ab1#t=9", "Ab1"},
            {"http://www.youtube.com/v/Cd2?version=3", "Cd2"},
            {"https://www.youtube.com/watch%3Fv%3DEf3%26t%3D1", "Ef3"},
        };
        for (String[] c : cases) {
            // Only url is set, so the thumbnail depends on nothing else in the post.
            Post post = new Post();
            post.url = c[0];
            assertEquals("https://i.ytimg.com/vi/" + c[1] + "/hqdefault.jpg", UrlUtils.getYoutubeThumbnail(post));
        }
    }

    @Test
    public void debugOverlayShowsTheImageStatsAndNamesThePostAndImageType() {
        MainActivity a = start("debug_preference");
        String stats = debugStats(currentPage(a).getView());
        // Screen size comes from the display metrics, so the expected prefix follows the test
        // device. The first image is 64 by 48.
        String screen = "Screen width: " + a.getResources().getDisplayMetrics().widthPixels
                + "\nScreen height: " + a.getResources().getDisplayMetrics().heightPixels;
        assertTrue(stats, stats.startsWith(screen + "\nBitmap width: 64\nBitmap height: 48\n\nCache size: "));
        // (?s) lets .* cross newlines. The cache figures vary, so only their shape is matched,
        // with occupancy as a decimal percent.
        assertTrue(stats, stats.matches("(?s).*\nMax cache size: \\d+\nCache occupancy: \\d+\\.\\d+%\n\n"
                + "URL: https://i.imgur.com/Hb3kT9q.jpg\nPost Type: Image\nImage type: Standard"));
        assertTrue(debugStats(page(a, "qx41g1")).endsWith("Image type: GIF"));
        assertTrue(debugStats(page(a, "qx40v2")).endsWith("Image type: GIFV"));
        assertTrue(debugStats(page(a, "qx3yc3")).endsWith("Image type: Gfycat"));
        // Video and album pages end right after Post Type, with no image-type line.
        assertTrue(debugStats(page(a, "qx41y1")).endsWith("Post Type: Video\n"));
        assertTrue(debugStats(page(a, "qx40a1")).endsWith("Post Type: Album\n"));
    }

    private static MainActivity start(String... settings) {
        // Only true is ever written, and commit() finishes before startMain, so the activity reads
        // every setting when it is created.
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String setting : settings) {
            editor.putBoolean(setting, true);
        }
        editor.commit();
        return startMain();
    }

    /** Shows the post's page, paging on to the listing's end until the post has loaded. */
    private static View page(MainActivity a, String id) {
        // The loop ends only by returning. If the id never appears, the waitFor below fails once
        // the listing stops growing.
        while (true) {
            List<?> items = listing(a).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (id.equals(((Post) items.get(i)).id)) {
                    return showPage(a, i).getView();
                }
            }
            int loaded = items.size();
            // Showing the last loaded page makes the listing fetch its next page.
            showPage(a, loaded - 1);
            waitFor(() -> listing(a).getCount() > loaded);
        }
    }

    private static Intent click(MainActivity a, View page, int button) {
        page.findViewById(button).performClick();
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each click
        // reads its own, or null if nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Which of upvote, downvote and save are tinted, e.g. "101". */
    private static String tints(View page) {
        String tints = "";
        for (int id : new int[] {UP, DOWN, SAVE}) {
            // A null colour filter counts as untinted, and any filter counts as tinted.
            tints += ((ImageButton) page.findViewById(id)).getColorFilter() == null ? "0" : "1";
        }
        return tints;
    }

    private static boolean chromeHidden(View page) {
        View controls = page.findViewById(R.id.fragment_post_controls);
        // Hidden means the controls are pushed down and fully transparent.
        return controls.getTranslationY() > 0 && controls.getAlpha() == 0;
    }

    private static String debugStats(View page) {
        TextView stats = page.findViewById(R.id.fragment_image_debug_stats);
        // Waits until the overlay is visible before reading its text.
        waitFor(() -> stats.getVisibility() == View.VISIBLE);
        return stats.getText().toString();
    }
}
