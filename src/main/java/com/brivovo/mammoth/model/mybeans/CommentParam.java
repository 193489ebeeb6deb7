/*
 * Collects the fields of one new comment or reply through setters only, to be serialized as the
 * request body. Unset strings stay null and unset numbers stay 0 or false, so a caller that skips
 * a setter sends that default.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * Body of the save-comment request, sent as JSON; the field names are the request's keys.
 * parentCommentId is set when replying to a comment, replyToUserId when replying to a reply.
 */
public class CommentParam {

    private String articleId;
    private String articleTitle;
    private String comment;
    private String commentUserId;
    private String nickName;
    private String icon;
    private String parentCommentId;
    private String replyToUserId;
    /**
     * A primitive int, so it goes out as 0 when never set.
     */
    private int source;
    private String tenantId;
    /**
     * A long, so it is written as a number, unlike the ids, which are strings.
     */
    private long typeId;
    /**
     * A primitive boolean, so it goes out as false when never set.
     */
    private boolean publishFirst;
    /**
     * The field name is the JSON key, so renaming this field changes the key the request sends.
     */
    private String moudleId;
    private String appFusionId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setReplyToUserId(String replyToUserId) {
        this.replyToUserId = replyToUserId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setPublishFirst(boolean publishFirst) {
        this.publishFirst = publishFirst;
    }

    public void setMoudleId(String moudleId) {
        this.moudleId = moudleId;
    }

    public void setAppFusionId(String appFusionId) {
        this.appFusionId = appFusionId;
    }
}
