package app.model;

/**
 * Asks MainActivity to show the listing of a subreddit.
 */
public final class SubredditSelected {
    public final String subreddit;

    public SubredditSelected(String subreddit) {
        this.subreddit = subreddit;
    }
}
