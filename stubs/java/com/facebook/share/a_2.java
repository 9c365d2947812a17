// Stand-in for the Facebook SDK (Sharer.Result, shrunk to share.a_2): the id of the shared post.
package com.facebook.share;

public class a_2 {
    private final String postId;

    public a_2(String postId) {
        this.postId = postId;
    }
}
