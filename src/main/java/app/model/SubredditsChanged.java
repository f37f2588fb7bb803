package app.model;

import java.util.ArrayList;

/**
 * Carries the saved subreddit list after a change, sorted as SubredditStore loads it.
 */
public final class SubredditsChanged {
    public final ArrayList subreddits;

    public SubredditsChanged(ArrayList subreddits) {
        this.subreddits = subreddits;
    }
}
