/*
 * Drives MainActivity, SettingsActivity and WebViewActivity through Robolectric and checks what
 * each screen shows or starts. The start helper seeds the "count" preference and returns the last
 * AlertDialog, so the rating and +1 tests choose a start number and see which prompt appears, if
 * any. The click and started helpers then check that the dialog closed and which intent the app
 * started. The menu and up helpers press toolbar items, and logs collects the "Analytics" lines
 * written by each screen start and stop.
 */
package com.jalvavik.swipe;

import static com.jalvavik.swipe.AppDriver.currentPage;
import static com.jalvavik.swipe.AppDriver.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.jalvavik.swipe.ui.activities.*;
import com.jalvavik.swipe_reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stub.server.StandInServer;

/** Settings, rating and +1 prompts, the rate menu item, the web page screen, analytics. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRatingWebTest {
    private static final StandInServer SERVER = AppDriver.SERVER; // routes all URLs before any start

    @Test
    public void settingsShowPreferencesAndAChangedCloseReloadsTheListing() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.waitFor(() -> currentPage(main.get()) != null);
        Intent open = menu(main.get(), R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        main.pause().stop();
        PreferenceFragment f = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        String[] keys = {"type_image", "type_album", "type_video", "type_link", "type_selftext", "nsfw_preference", "debug_preference"};
        String shown = "";
        // Builds one character per key, "+" for checked and "-" for unchecked, so the expected
        // string reads: image, album and video on; link and self text off; NSFW on; debug off.
        for (String key : keys) {
            shown += ((CheckBoxPreference) f.findPreference(key)).isChecked() ? "+" : "-";
        }
        assertEquals("+++--+-", shown);

        up(settings);
        assertTrue(settings.isFinishing());
        // Closing with no change finishes settings and starts nothing, so the listing is not
        // reloaded.
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        f = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        f.getListView().performItemClick(null, 1, 0); // "Images", after its category
        up(settings);
        // After a change, up starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of only
        // finishing.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        main.destroy();
        // The old MainActivity is destroyed first, and a new one is built from the returned intent
        // to play the part of the clear-top relaunch.
        MainActivity reloaded = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        AppDriver.waitFor(() -> currentPage(reloaded) != null && currentPage(reloaded).getView() != null);
        // With the image type toggled, the first page holds a different post from the one
        // StartTest sees on a default start.
        assertEquals("How mechanical watches keep time", text(currentPage(reloaded).getView(), R.id.fragment_image_text));
    }

    @Test
    public void ratingPromptOnTheFifteenthStartOpensTheMarket() {
        // A start with the count at 14 shows no dialog; start(0) leaves the stored count alone, so
        // this start is the fifteenth.
        assertNull(start(14));
        AlertDialog prompt = start(0); // the next start, the fifteenth
        assertEquals("Rate Swipe", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(prompt, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.swipe_reddit", started().getDataString());
        // After the positive button is used, even the thirtieth start shows nothing, so accepting
        // ends the prompt.
        assertNull(start(30));
    }

    @Test
    public void laterKeepsThePromptAndNeverStopsIt() {
        // The negative button starts nothing and the prompt returns at the thirtieth start; the
        // neutral button there ends it, so the forty-fifth start shows none.
        click(start(15), AlertDialog.BUTTON_NEGATIVE);
        assertNull(started());
        click(start(30), AlertDialog.BUTTON_NEUTRAL);
        assertNull(started());
        assertNull(start(45));
    }

    @Test
    public void plusOneOnATwentiethStartShowsOnceAndStartsItsIntent() {
        // 60 is a multiple of both 15 and 20; the test takes a positive button as the mark of the
        // rating prompt.
        assertNotNull(start(60).getButton(AlertDialog.BUTTON_POSITIVE)); // the rating prompt wins
        AlertDialog plusOne = start(80);
        // The +1 button hands its listener an ACTION_VIEW intent for the store page; the app
        // starts that intent and the dialog closes.
        plusOne.findViewById(R.id.plus_one_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.swipe_reddit", started().getDataString());
        assertFalse(plusOne.isShowing());
        // No dialog at the hundredth start shows that the +1 prompt appears only once.
        assertNull(start(100));
    }

    @Test
    public void rateMenuItemOpensTheMarket() {
        Intent market = menu(AppDriver.startMain(), R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.swipe_reddit", market.getAction() + " " + market.getData());
    }

    @Test
    public void webViewShowsTitleLoadsUrlAndUpCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Street portraits").putExtra("url", "http://www.example.com/street-portraits");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Street portraits", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        WebView view = (WebView) web.findViewById(R.id.fragment_webview_webview);
        assertEquals("http://www.example.com/street-portraits", shadowOf(view).getLastLoadedUrl());
        up(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void eachScreenStartAndStopReachAnalytics() {
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, WebViewActivity.class, ImgurGalleryActivity.class};
        for (Class<?> screen : screens) {
            ShadowLog.clear();
            // Every screen gets the same url extra, so screens that read one, such as the gallery,
            // can start.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", "http://imgur.com/a/kQ3zN");
            Robolectric.buildActivity((Class<Activity>) screen, intent).setup().pause().stop();
            String name = screen.getSimpleName();
            // Exactly one start line and one stop line, in that order, are expected, each under
            // the simple class name.
            assertEquals("start " + name + ",stop " + name, logs());
        }
    }

    private static String logs() {
        String s = "";
        // Joins the messages logged under the "Analytics" tag with commas; the result is an empty
        // string when nothing was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            s += (s.isEmpty() ? "" : ",") + item.msg;
        }
        return s;
    }

    /** Starts MainActivity as the count-th start (0: the next) and gives the dialog it showed, if any. */
    private static AlertDialog start(int count) {
        // Only a positive count is written; 0 keeps whatever value the previous start left.
        if (count > 0) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("count", count).commit();
        }
        // Resetting first makes getLatestAlertDialog answer null when this start shows no dialog,
        // rather than returning a dialog from an earlier start.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so the dialog's dismissal and any
        // started activity are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static Intent started() {
        // Robolectric pops the next started intent from the application's queue, so each start is
        // seen once; the call returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the toolbar menu item as if it were chosen and returns the intent it started, or null.
     */
    private static Intent menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        return started();
    }

    private static void up(Activity activity) {
        // Clicks every ImageButton among the toolbar's direct children; the tests count on this
        // reaching the up action.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }
}
