/*
 * Main screen: a drawer holding a DrawerFragment beside a content area that shows one
 * SwipeFragment for the selected subreddit. Bus events drive it: LoadingEvent shows or hides a
 * small toolbar spinner, ChromeTapEvent slides the toolbar, and SubredditSelected closes the
 * drawer, updates the top strip and replaces the content. MainMenuItemListener sets sortName and
 * timeParam and then posts SubredditSelected again, so refresh and sort changes go through the
 * same reload.
 */
package com.jalvavik.swipe.ui.activities;

import analytics.DpUtils;
import analytics.RatingPrompt;
import analytics.ThemeDrawables;

import app.model.BoolPair;
import app.model.ChromeTapEvent;
import app.model.LoadingEvent;
import app.model.SubredditSelected;
import app.ui.DrawerFragment;
import app.ui.SwipeFragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe.ui.views.HackyDrawerLayout;
import com.jalvavik.swipe_reddit.R;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import injection.Injector;

public class MainActivity extends BaseActivity {
    private Toolbar toolbar;
    private HackyDrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private TextView subredditView, sortView;
    private ProgressBar progressBar;
    /**
     * Read whenever a SwipeFragment is built and written by MainMenuItemListener; until a sort
     * item is picked, the label is "hot" and timeParam is null.
     */
    protected String sortName = "hot";
    protected String timeParam = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Injector.inject(this);

        setContentView(R.layout.activity_main);

        // Initialise the drawer layout
        drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);
        // Unlocked so that the drawer opens by swiping as well as through the toggle.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Grab the views
        subredditView = (TextView) findViewById(R.id.activity_main_subreddit);
        sortView = (TextView) findViewById(R.id.activity_main_sort);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundDrawable(ThemeDrawables.createBackground(this));

        // Create the ActionBar progressbar
        Toolbar.LayoutParams params = new Toolbar.LayoutParams((int) DpUtils.dpToPx(this, 25), (int) DpUtils.dpToPx(this, 25));
        // A 25 dp square spinner, converted to pixels for its layout params and added to the
        // toolbar. It stays hidden until a LoadingEvent with loading true arrives.
        progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(View.GONE);
        toolbar.addView(progressBar);

        subredditView.setTypeface(SwipeApplication.robotoMedium);
        sortView.setTypeface(SwipeApplication.robotoMedium);

        // The toggle links the drawer to the toolbar's navigation button; it must also be set as
        // the drawer listener to receive the drawer's events.
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.setDrawerListener(drawerToggle);

        // First creation only, so the stale-file sweep and the rating prompt do not run again when
        // the activity is recreated.
        if (savedInstanceState == null) {
            // Do ImageLoader work outside of the UI thread
            new MainInitThread(this).start();

            // Show the app rating prompt
            RatingPrompt.showPrompt(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the drawer fragment only when none is present; after recreation the fragment
        // manager has already restored it.
        if (getSupportFragmentManager().findFragmentById(R.id.left_drawer) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_drawer, DrawerFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate so that the toggle's indicator matches the drawer state restored
        // with the layout.
        drawerToggle.syncState();
        toolbar.inflateMenu(R.menu.main);
        toolbar.setOnMenuItemClickListener(new MainMenuItemListener(this));
    }

    @Subscribe
    public void onShowProgressBar(LoadingEvent loadingEvent) {
        progressBar.setVisibility(loadingEvent.loading ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onToggleChrome(ChromeTapEvent event) {
        if (toolbar.getTranslationY() == 0) {
            toolbar.animate().translationY(-toolbar.getHeight()).alpha(0f).setDuration(220);
            SwipeApplication.bus.post(new BoolPair(false, true));
        } else {
            toolbar.animate().translationY(0).alpha(1f).setDuration(220);
            SwipeApplication.bus.post(new BoolPair(true, true));
        }
    }

    @Produce
    public BoolPair produceToggleChromeEvent() {
        return new BoolPair((toolbar.getTranslationY() == 0), false);
    }

    /**
     * Receives picks from the drawer and the refresh and sort posts from MainMenuItemListener.
     * Each call builds a new SwipeFragment from the current sortName and timeParam, so those
     * fields must be set before the event is posted.
     */
    @Subscribe
    public void onSubredditSelected(SubredditSelected subredditSelected) {
        // Ensure the drawer is closed
        drawerLayout.closeDrawers();

        // Update top strip
        subredditView.setText(subredditSelected.subreddit);
        sortView.setText(sortName);

        // Clear the ImageLoader cache
        SwipeApplication.imageLoader.clearCache();

        // Load the SwipeFragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, SwipeFragment.newInstance(subredditSelected.subreddit, sortName, timeParam))
                .commit();
    }
}
