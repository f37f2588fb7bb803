/*
 * Handles toolbar menu clicks for MainActivity. Refresh reloads by posting SubredditSelected with
 * the subreddit of the SwipeFragment in the content area. A sort item first stores its label and
 * time parameter on the activity and then reloads the same way. Settings starts SettingsActivity,
 * and rate calls RatingPrompt.openMarket. The method returns true for each item it handles and
 * false for any other id.
 */
package com.jalvavik.swipe.ui.activities;

import analytics.RatingPrompt;

import app.model.SubredditSelected;
import app.ui.SwipeFragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jalvavik.swipe.SwipeApplication;
import com.jalvavik.swipe_reddit.R;

final class MainMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final MainActivity activity;

    MainMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Stays false unless a branch below matches, so an id not listed here is reported as
        // unhandled.
        boolean returnValue = false;

        if (menuItem.getItemId() == R.id.action_refresh) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            // If the content area holds no SwipeFragment, nothing reloads, but the item still
            // counts as handled.
            if (fragment != null && fragment instanceof SwipeFragment) {
                String subreddit = ((SwipeFragment) fragment).getSubreddit();
                SwipeApplication.bus.post(new SubredditSelected(subreddit));
            }

            returnValue = true;
        } else if (menuItem.getItemId() == R.id.sort_0 ||
                menuItem.getItemId() == R.id.sort_1 ||
                menuItem.getItemId() == R.id.sort_2 ||
                menuItem.getItemId() == R.id.sort_3_0 ||
                menuItem.getItemId() == R.id.sort_3_1 ||
                menuItem.getItemId() == R.id.sort_3_2 ||
                menuItem.getItemId() == R.id.sort_3_3 ||
                menuItem.getItemId() == R.id.sort_3_4 ||
                menuItem.getItemId() == R.id.sort_3_5 ||
                menuItem.getItemId() == R.id.sort_4_0 ||
                menuItem.getItemId() == R.id.sort_4_1 ||
                menuItem.getItemId() == R.id.sort_4_2 ||
                menuItem.getItemId() == R.id.sort_4_3 ||
                menuItem.getItemId() == R.id.sort_4_4 ||
                menuItem.getItemId() == R.id.sort_4_5) {

            // Both start null; the time stays null only for sort_0, because every other sort id
            // sets one below.
            String sort = null;
            String time = null;

            // Picks a sort and a time: the sort is the label and the time is the query
            // parameter. For example, sort_0 gives ("Hot", null), sort_1 gives ("New", "sort=new")
            // and sort_3_2 gives ("Top", "t=Week").
            if (menuItem.getItemId() == R.id.sort_0) {
                sort = "Hot";
            } else if (menuItem.getItemId() == R.id.sort_1) {
                sort = "New";
                time = "sort=new";
            } else if (menuItem.getItemId() == R.id.sort_2) {
                sort = "New";
                time = "sort=Rising";
            }

            // The sort_3 and sort_4 ids share their period suffix. sort_3_x gives "Top", sort_4_x
            // gives "Controversial", and the next block picks the period from x, so sort_4_5 gives
            // ("Controversial", "t=All"). sort_0 to sort_2 match neither block and keep the values
            // set above.
            if (menuItem.getItemId() == R.id.sort_3_0 || menuItem.getItemId() == R.id.sort_3_1 || menuItem.getItemId() == R.id.sort_3_2 || menuItem.getItemId() == R.id.sort_3_3 || menuItem.getItemId() == R.id.sort_3_4 || menuItem.getItemId() == R.id.sort_3_5) {
                sort = "Top";
            } else if (menuItem.getItemId() == R.id.sort_4_0 || menuItem.getItemId() == R.id.sort_4_1 || menuItem.getItemId() == R.id.sort_4_2 || menuItem.getItemId() == R.id.sort_4_3 || menuItem.getItemId() == R.id.sort_4_4 || menuItem.getItemId() == R.id.sort_4_5) {
                sort = "Controversial";
            }

            if (menuItem.getItemId() == R.id.sort_3_0 || menuItem.getItemId() == R.id.sort_4_0) {
                time = "t=Hour";
            } else if (menuItem.getItemId() == R.id.sort_3_1 || menuItem.getItemId() == R.id.sort_4_1) {
                time = "t=Day";
            } else if (menuItem.getItemId() == R.id.sort_3_2 || menuItem.getItemId() == R.id.sort_4_2) {
                time = "t=Week";
            } else if (menuItem.getItemId() == R.id.sort_3_3 || menuItem.getItemId() == R.id.sort_4_3) {
                time = "t=Month";
            } else if (menuItem.getItemId() == R.id.sort_3_4 || menuItem.getItemId() == R.id.sort_4_4) {
                time = "t=Year";
            } else if (menuItem.getItemId() == R.id.sort_3_5 || menuItem.getItemId() == R.id.sort_4_5) {
                time = "t=All";
            }

            // Stored before the post because Otto delivers to MainActivity.onSubredditSelected
            // inside post(), and that method reads these fields to build the new fragment. If no
            // SwipeFragment is shown, the values still apply to the next subreddit chosen.
            activity.sortName = sort;
            activity.timeParam = time;

            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment != null && fragment instanceof SwipeFragment) {
                String subreddit = ((SwipeFragment) fragment).getSubreddit();
                SwipeApplication.bus.post(new SubredditSelected(subreddit));
            }

            returnValue = true;
        } else if (menuItem.getItemId() == R.id.action_settings) {
            // Opens SettingsActivity on top of this one; its finish() may bring MainActivity back
            // if a setting changed.
            Intent i = new Intent(activity, SettingsActivity.class);
            activity.startActivity(i);

            returnValue = true;
        } else if (menuItem.getItemId() == R.id.action_rate) {
            RatingPrompt.openMarket(activity);

            returnValue = true;
        }

        return returnValue;
    }
}
