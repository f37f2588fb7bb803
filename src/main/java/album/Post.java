package album;

import java.io.Serializable;

/**
 * One listing entry with public fields, filled by the feed requests. Posts are equal by id, so the
 * same post met on another page or fragment matches; posts without an id match only themselves.
 */
public final class Post implements Serializable {
    public String id;
    public String url;
    public String title;
    public String author;
    public String subreddit;
    public String timeAgo;
    public String selfText;
    public String thumbnail;
    public String albumThumbnail;
    public boolean over18;
    public boolean saved;
    public int type;
    /**
     * 1 for an upvote, -1 for a downvote, 0 for none.
     */
    public int vote;

    /**
     * Sets the vote to the given direction, or takes it back to 0 when it already is that one.
     */
    public void applyVote(int direction) {
        vote = vote == direction ? 0 : direction;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Post && id != null && id.equals(((Post) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
