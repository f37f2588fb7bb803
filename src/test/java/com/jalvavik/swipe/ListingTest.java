/*
 * Drives MainActivity's listing, drawer and toolbar menu as a user would, then checks both the
 * screen and the requests SERVER received. Tests start the app through AppDriver, change
 * preferences, drawer entries or menu items, and poll with waitFor until the listing, progress bar
 * or message reaches the expected state. Request checks mostly look only past a count taken before
 * the action, because SERVER's log is shared by every test. The private helpers read the drawer's
 * entries, click or add subreddits, fire menu items and find the toolbar's progress bar.
 */
package com.jalvavik.swipe;

import static com.jalvavik.swipe.AppDriver.SERVER;
import static com.jalvavik.swipe.AppDriver.currentPage;
import static com.jalvavik.swipe.AppDriver.listing;
import static com.jalvavik.swipe.AppDriver.showPage;
import static com.jalvavik.swipe.AppDriver.text;
import static com.jalvavik.swipe.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import album.Post;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.ui.AdFragment;

import com.jalvavik.swipe.ui.activities.MainActivity;
import com.jalvavik.swipe_reddit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The listing, the drawer and the toolbar menu, used from MainActivity as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {
    @Test
    public void firstStartListsTheDefaultsAndLoadsTheFrontpage() {
        MainActivity activity = AppDriver.startMain();

        // On first start, the drawer lists these sixteen defaults with Frontpage first.
        assertEquals(Arrays.asList("Frontpage", "AdviceAnimals", "All", "Art", "Aww", "Cityporn", "Creepy", "Earthporn",
                "Food", "Funny", "Gaming", "gifs", "Movies", "Pics", "Spaceporn", "Videos"), drawer(activity));
        // Frontpage is loaded from the root hot.json with sort=hot, not from an /r/ path.
        assertTrue(SERVER.requests().contains("ssl.reddit.com/hot.json?sort=hot"));
        assertEquals("qx41ma", listing(activity).getPost(0).id);
    }

    @Test
    public void choosingASubredditClosesTheDrawerAndLoadsItWithTheProgressBar() {
        MainActivity activity = AppDriver.startMain();
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START);
        // The image cache is filled first so that the later zero check proves choosing a subreddit
        // empties it.
        waitFor(() -> SwipeApplication.imageLoader.cacheSize() > 0);

        // Requests wait in the queue, so the screen can be seen while the page loads.
        SwipeApplication.requestQueue.stop();
        // While the queue is stopped, the load stays pending. The progress bar shows, the drawer
        // has closed, the toolbar names Pics with sort hot, and the image cache is empty.
        clickSubreddit(activity, "Pics");
        waitFor(() -> progressBar(activity).getVisibility() == View.VISIBLE);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("Pics", text(activity.getWindow().getDecorView(), R.id.activity_main_subreddit));
        assertEquals("hot", text(activity.getWindow().getDecorView(), R.id.activity_main_sort));
        assertEquals(0, SwipeApplication.imageLoader.cacheSize());

        // Restarting the queue lets the held request through, and the bar hides once the first
        // page is shown.
        SwipeApplication.requestQueue.start();
        waitFor(() -> progressBar(activity).getVisibility() == View.GONE && currentPage(activity) != null);
        assertTrue(SERVER.requests().contains("ssl.reddit.com/r/pics/hot.json?sort=hot"));
        assertEquals("Pics", listing(activity).getPost(0).subreddit);
    }

    @Test
    public void nearingTheEndAppendsTheNextPageWithAdvertsAndDecodedTitles() {
        MainActivity activity = AppDriver.startMain();
        clickSubreddit(activity, "Pics");
        // The first page's 25 posts lose the over 18, self-text and link posts to the default
        // settings and gain adverts at 8 and 16.
        waitFor(() -> listing(activity) != null && listing(activity).getCount() == 24);

        // Page 19 of 24 is near enough to the end to ask for the next page, using after=t3_qx40tf
        // and limit=25.
        showPage(activity, 19);
        // 26 entries minus the two adverts leaves the 24 posts counted below.
        waitFor(() -> listing(activity).getCount() == 26);
        assertTrue(SERVER.requests().contains("ssl.reddit.com/r/pics/hot.json?sort=hot&after=t3_qx40tf&limit=25"));
        List<String> ids = new ArrayList<String>();
        for (Object item : listing(activity).getItems()) {
            Post post = (Post) item;
            if (post.type != 5) {
                ids.add(post.id);
            }
            // The expected title has a plain "&", so titles must arrive decoded.
            if (post.id.equals("qx40zz")) {
                assertEquals("My cat & my dog finally made peace", post.title);
                assertEquals("https://i.imgur.com/Rt5mW2c.jpg", post.url);
            }
        }
        // A set the same size as the list means no post was appended twice across the two pages.
        assertEquals(ids.size(), new HashSet<String>(ids).size());
        assertEquals(24, ids.size());
        // Adverts stay at 8 and 16 after the append.
        for (int position : new int[]{8, 16}) {
            assertEquals(5, listing(activity).getPost(position).type);
        }
        // The page at 16 is backed by an AdFragment rather than a post page.
        assertTrue(showPage(activity, 16) instanceof AdFragment);
    }

    @Test
    public void aListingLeftEmptyOrFailingSaysSo() {
        // commit() writes synchronously, so MainActivity reads type_image as false when it is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("type_image", false).commit();
        MainActivity activity = AppDriver.startMain();
        // No post of type 1 survives the setting.
        assertEquals(null, listing(activity).getItems().stream().filter(p -> ((Post) p).type == 1).findAny().orElse(null));

        // With that setting off, Aww ends with nothing to show, so the empty-listing text appears.
        clickSubreddit(activity, "Aww");
        waitFor(() -> message(activity).getVisibility() == View.VISIBLE);
        assertEquals("No posts found", text(activity.getWindow().getDecorView(), R.id.fragment_swipe_message));

        // SERVER has no listing for this name, so the load fails and the failure text replaces the
        // empty text.
        addSubreddit(activity, "no/such");
        clickSubreddit(activity, "no/such");
        waitFor(() -> message(activity).getVisibility() == View.VISIBLE);
        assertEquals("Couldn't load posts", text(activity.getWindow().getDecorView(), R.id.fragment_swipe_message));
    }

    @Test
    public void eachSortItemReloadsTheListingWithItsPathAndQuery() {
        // A sort chosen before any listing shows applies to the first one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null);
        MainActivity activity = controller.get();
        // Counted after create but before resume, so lastListing sees only the first listing load.
        int before = SERVER.requests().size();
        // The menu is fired before resume, so the very first request must already be top with
        // t=week.
        menu(activity, R.id.sort_3_2);
        controller.resume().visible();
        waitFor(() -> "top.json?t=week".equals(lastListing(before)));
        assertEquals("Top", sortShown(activity));

        // The three arrays are parallel by index: each menu item, the path and query it must
        // request, and the sort name the toolbar then shows.
        int[] items = {R.id.sort_0, R.id.sort_1, R.id.sort_2, R.id.sort_3_0, R.id.sort_3_1, R.id.sort_3_2, R.id.sort_3_3,
                R.id.sort_3_4, R.id.sort_3_5, R.id.sort_4_0, R.id.sort_4_1, R.id.sort_4_2, R.id.sort_4_3, R.id.sort_4_4,
                R.id.sort_4_5, R.id.action_refresh};
        // Rising goes to new.json with sort=rising, and action_refresh repeats the current sort,
        // which is controversial for all time after the item before it.
        String[] paths = {"hot.json?sort=hot", "new.json?sort=new", "new.json?sort=rising", "top.json?t=hour", "top.json?t=day",
                "top.json?t=week", "top.json?t=month", "top.json?t=year", "top.json?t=all", "controversial.json?t=hour",
                "controversial.json?t=day", "controversial.json?t=week", "controversial.json?t=month",
                "controversial.json?t=year", "controversial.json?t=all", "controversial.json?t=all"};
        // The toolbar shows only the sort's family, so rising reads New and every time range of
        // top reads Top.
        String[] names = {"Hot", "New", "New", "Top", "Top", "Top", "Top", "Top", "Top", "Controversial", "Controversial",
                "Controversial", "Controversial", "Controversial", "Controversial", "Controversial"};
        for (int i = 0; i < items.length; i++) {
            // The count is taken per item, so even refresh, which sends the same path again, must
            // produce a new request.
            int sent = SERVER.requests().size();
            String path = paths[i];
            menu(activity, items[i]);
            // Waiting for a shown page too means the next item starts from a settled listing.
            waitFor(() -> path.equals(lastListing(sent)) && currentPage(activity) != null);
            assertEquals(names[i], sortShown(activity));
        }
    }

    @Test
    public void subredditsAreAddedRemovedAndResetAndKeptAcrossRestarts() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        List<String> defaults = drawer(activity);
        // An empty name adds nothing, so the drawer still matches the defaults.
        addSubreddit(activity, "");
        assertEquals(defaults, drawer(activity));
        // Surrounding spaces are trimmed, and Cats goes in at index 5, after Aww and before
        // Cityporn.
        addSubreddit(activity, "  Cats ");
        assertEquals("Cats", drawer(activity).get(5));
        // Destroying this activity before a fresh start checks that the added name was stored, not
        // just shown.
        first.pause().stop().destroy();

        MainActivity restarted = AppDriver.startMain();
        ListView list = (ListView) restarted.findViewById(R.id.fragment_drawer_list);
        // The long-click listener is called directly at position 5, where Cats sits after the
        // restart.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 5, 5);
        assertEquals("Subreddit removed", ShadowToast.getTextOfLatestToast());
        assertEquals(defaults, drawer(restarted));
        addSubreddit(restarted, "Cats");
        // Reset brings back the defaults even after Cats was added again.
        restarted.findViewById(R.id.fragment_drawer_reset).performClick();
        assertEquals("Subreddits refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals(defaults, drawer(restarted));

        List<String> events = new ArrayList<String>();
        // Only Analytics messages starting with "event" are kept. They carry the lower-cased name
        // for add, remove and add again.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith("event")) {
                events.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("event UI/subreddit_add/cats", "event UI/subreddit_remove/cats",
                "event UI/subreddit_add/cats"), events);
    }

    private static List<String> drawer(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.fragment_drawer_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    private static void clickSubreddit(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.fragment_drawer_list);
        // The name must already be in the drawer, since its index is used as the clicked position.
        int position = drawer(activity).indexOf(name);
        list.performItemClick(null, position, position);
    }

    private static void addSubreddit(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.fragment_drawer_name)).setText(name);
        activity.findViewById(R.id.fragment_drawer_add).performClick();
    }

    /**
     * Runs the item through the toolbar's menu as if it were chosen, with no flags.
     */
    private static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * The path and query of the last listing asked for since the given request count, or null.
     */
    private static String lastListing(int since) {
        // Each matching request overwrites last, so the final reddit request after since wins.
        List<String> requests = SERVER.requests();
        String last = null;
        for (String request : requests.subList(since, requests.size())) {
            if (request.startsWith("ssl.reddit.com/")) {
                // The host prefix is stripped, so "ssl.reddit.com/top.json?t=week" gives
                // "top.json?t=week".
                last = request.substring("ssl.reddit.com/".length());
            }
        }
        return last;
    }

    private static String sortShown(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.activity_main_sort);
    }

    private static ProgressBar progressBar(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The progress bar is found as the toolbar's first ProgressBar child, and it is an error
        // if there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no progress bar in the toolbar");
    }

    private static View message(Activity activity) {
        return activity.findViewById(R.id.fragment_swipe_message);
    }
}
