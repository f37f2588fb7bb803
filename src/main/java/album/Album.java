package album;

/**
 * One page of a listing: its posts, and the "after" value that asks for the page that follows.
 */
public final class Album {
    public Post[] posts;
    public String after;
}
