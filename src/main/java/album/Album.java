package album;

/**
 * Mutable holder with public fields; nothing is set until a caller assigns it.
 */
public final class Album {
    public Post[] images;
    public String title;
}
