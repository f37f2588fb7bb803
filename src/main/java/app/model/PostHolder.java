package app.model;

import album.Post;

/**
 * Carries a post whose vote or saved state changed.
 */
public final class PostHolder {
    public final Post post;

    public PostHolder(Post post) {
        this.post = post;
    }
}
