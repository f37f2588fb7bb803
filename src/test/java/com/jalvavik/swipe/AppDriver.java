package com.jalvavik.swipe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.pager.MixedPostPagerAdapter;

import com.jalvavik.swipe.ui.activities.MainActivity;
import com.jalvavik.swipe_reddit.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stub.server.StandInServer;

/**
 * Drives the app the way a user does, against the stand-in server: starts MainActivity from the
 * manifest and lets the main looper run until what the user waits for is on screen.
 */
public final class AppDriver {
    public static final StandInServer SERVER = StandInServer.start();

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> currentPage(activity) != null && currentPage(activity).getView() != null);
        return activity;
    }

    /**
     * Runs the main looper, with pauses for the app's worker threads, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the screen never got there");
    }

    public static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.fragment_swipe_pager);
    }

    public static MixedPostPagerAdapter listing(Activity activity) {
        return pager(activity) == null ? null : (MixedPostPagerAdapter) pager(activity).getAdapter();
    }

    public static Fragment currentPage(Activity activity) {
        MixedPostPagerAdapter adapter = listing(activity);
        return adapter == null || adapter.getCount() == 0 ? null : adapter.getFragment(pager(activity).getCurrentItem());
    }

    /**
     * Shows the listing page at the position and waits until its view is there.
     */
    public static Fragment showPage(Activity activity, int position) {
        pager(activity).setCurrentItem(position, false);
        waitFor(() -> currentPage(activity) != null && currentPage(activity).getView() != null);
        return currentPage(activity);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
