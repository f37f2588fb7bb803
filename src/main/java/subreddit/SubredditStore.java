/*
 * Stores the user's subreddit list in the default SharedPreferences as a string set under
 * "subreddits", with a fixed default list when none is saved. Each change saves the whole list,
 * reloads it sorted with Frontpage first, and posts the result in a SubredditsChanged event on the
 * application bus. Add and remove also send an analytics event. Because a set is stored, order is
 * not kept and exact duplicates collapse, so the sort on load gives the list its order.
 */
package subreddit;

import analytics.AnalyticsTracker;
import app.model.SubredditsChanged;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvavik.swipe.SwipeApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class SubredditStore {

    /**
     * Subreddits that will show up on a new install
     */
    private static final String[] DEFAULT_SUBREDDITS = {"Frontpage", "AdviceAnimals", "All", "Art", "Aww", "Creepy", "Cityporn", "Earthporn", "Food", "Funny", "Gaming", "gifs", "Movies", "Spaceporn", "Pics", "Videos"};

    /**
     * Restores the default subreddit list
     */
    public static void resetSubreddits(Context context) {
        ArrayList<String> subreddits = new ArrayList<String>();
        Collections.addAll(subreddits, DEFAULT_SUBREDDITS);

        saveSubreddits(context, subreddits);

        Toast.makeText(context, "Subreddits refreshed", Toast.LENGTH_SHORT).show();

        // The list is reloaded so that listeners receive the sorted form, not the insertion order.
        SwipeApplication.bus.post(new SubredditsChanged(loadSubreddits(context)));
    }

    /**
     * Updates the set of subreddits
     *
     * @param subreddits subreddits to save
     */
    private static void saveSubreddits(Context context, ArrayList<String> subreddits) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The list is copied into a new HashSet for putStringSet, which drops any exact
        // duplicates.
        Set<String> clonedSet = new HashSet<String>(subreddits);
        // commit writes synchronously, so the loadSubreddits call that follows each save reads the
        // new set.
        prefs.edit().putStringSet("subreddits", clonedSet).commit();
    }

    /**
     * Loads the subreddit set
     *
     * @return An ArrayList of subreddits
     */
    public static ArrayList loadSubreddits(Context context) {
        ArrayList<String> loadedSubreddits = new ArrayList<String>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> loadedSet = prefs.getStringSet("subreddits", null);

        // Load subs if they exist
        if (loadedSet != null && loadedSet.size() > 0) {
            String[] sets = new String[loadedSet.size()];
            loadedSet.toArray(sets);

            Collections.addAll(loadedSubreddits, sets);
        } else {
            Collections.addAll(loadedSubreddits, DEFAULT_SUBREDDITS);
        }

        // The SubredditComparator puts Frontpage first and orders the rest case-insensitively,
        // e.g. "gifs" between "Gaming" and "Movies".
        Collections.sort(loadedSubreddits, new SubredditComparator());

        return loadedSubreddits;
    }

    /**
     * @param subreddit Save a subreddit
     */
    public static void addSubreddit(Context context, String subreddit) {
        // Null, empty or blank names are ignored: nothing is tracked, saved or posted.
        if (subreddit != null && !TextUtils.isEmpty(subreddit.trim())) {
            subreddit = subreddit.trim();
            // The analytics event gets the English lowercase form, so "Pics" and "pics" are
            // tracked alike.
            AnalyticsTracker.trackEvent(context, "UI", "subreddit_add", subreddit.toLowerCase(Locale.ENGLISH));

            ArrayList<String> subreddits = loadSubreddits(context);
            // contains is case-sensitive, so "pics" is added alongside an existing "Pics".
            if(!subreddits.contains(subreddit)) {
                subreddits.add(subreddit);
            }

            saveSubreddits(context, subreddits);

            SwipeApplication.bus.post(new SubredditsChanged(loadSubreddits(context)));
        }
    }

    public static void removeSubreddit(Context context, String subreddit) {
        // A name made only of spaces passes this check and trims to an empty string, which matches
        // no entry, so the list is saved and the event posted unchanged.
        if (!TextUtils.isEmpty(subreddit)) {
            subreddit = subreddit.trim();
            AnalyticsTracker.trackEvent(context, "UI", "subreddit_remove", subreddit.toLowerCase(Locale.ENGLISH));

            ArrayList<String> subreddits = loadSubreddits(context);
            // The match is exact and case-sensitive; "pics" does not remove "Pics".
            if(subreddits.contains(subreddit)) {
                subreddits.remove(subreddit);
            }

            saveSubreddits(context, subreddits);

            // The toast is shown whether or not a matching entry was found.
            Toast.makeText(context, "Subreddit removed", Toast.LENGTH_SHORT).show();

            SwipeApplication.bus.post(new SubredditsChanged(loadSubreddits(context)));
        }
    }
}
