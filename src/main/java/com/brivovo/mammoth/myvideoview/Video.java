/*
 * Carries one server row as six text fields exposed only through getters. Nothing here assigns
 * them, so each keeps whatever value it was given from outside, or null. createtime stays raw text
 * and is never parsed.
 */
package com.brivovo.mammoth.myvideoview;

/**
 * A live programme or host message row as the server sends it: title, description, picture
 * (src), host (author), channel ("预告" for a coming programme) and creation time.
 */
public class Video {

    private String title;
    private String desc;
    private String src;
    private String author;
    private String channel;
    private String createtime;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSrc() {
        return src;
    }

    public String getAuthor() {
        return author;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatetime() {
        return createtime;
    }
}
