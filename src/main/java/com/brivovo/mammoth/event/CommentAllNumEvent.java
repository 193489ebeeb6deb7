/*
 * Carries a comment count paired with the id of the article it counts for.
 */
package com.brivovo.mammoth.event;

public class CommentAllNumEvent {
    public int num;
    public String articleId;

    public CommentAllNumEvent(int num, String articleId) {
        this.num = num;
        this.articleId = articleId;
    }
}
