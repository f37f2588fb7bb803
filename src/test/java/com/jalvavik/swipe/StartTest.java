/*
 * Starts MainActivity through AppDriver and prints the summary built by screen. It then checks the
 * subreddit name, the first post's title and the post's detail line.
 */
package com.jalvavik.swipe;

import static com.jalvavik.swipe.AppDriver.currentPage;
import static com.jalvavik.swipe.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jalvavik.swipe.ui.activities.MainActivity;
import com.jalvavik.swipe_reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its manifest on the stand-in server and prints what the screen shows once
 * the Frontpage listing is up. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheFrontpageListing() {
        MainActivity activity = AppDriver.startMain();
        View page = currentPage(activity).getView();

        System.out.println(screen(activity, page));
        // The subreddit label belongs to the activity's window, not to the page view, so it is
        // looked up from the decor view.
        assertEquals("Frontpage", text(activity.getWindow().getDecorView(), R.id.activity_main_subreddit));
        assertEquals("Morning fog rolling over the harbour", text(page, R.id.fragment_image_text));
        assertEquals("harbourlight • 2 hours ago • Pics", text(page, R.id.fragment_image_text_details));
    }

    /**
     * Reads the toolbar values from the window's decor view and the post values from the page
     * fragment's view. The result is three lines: the subreddit with its sort, the post title, and
     * the details.
     */
    static String screen(Activity activity, View page) {
        View window = activity.getWindow().getDecorView();
        return "Toolbar: " + text(window, R.id.activity_main_subreddit) + " (" + text(window, R.id.activity_main_sort) + ")\n"
                + "Post:    " + text(page, R.id.fragment_image_text) + "\n"
                + "Details: " + text(page, R.id.fragment_image_text_details);
    }
}
