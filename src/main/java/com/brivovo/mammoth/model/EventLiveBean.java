/*
 * Holds the data for one live item: an int id, a title, a play URL, an image URL, a live URL and
 * an article id, all set and read through plain getters and setters with no checks. No constructor
 * sets anything, so the strings stay null and the int stays 0 until their setters run.
 */
package com.brivovo.mammoth.model;

public class EventLiveBean {

    private int PLAY_CID;// * 这个是直播的 Cid

    private String Live_Url;
    public String getLive_Url() {
        return Live_Url;
    }

    public void setLive_Url(String live_Url) {
        Live_Url = live_Url;
    }



    public String getArticle_id() {
        return Article_id;
    }

    public void setArticle_id(String article_id) {
        Article_id = article_id;
    }
    private String Article_id;
    private String PLAY_TITLE;// * 用来显示的标题
    private String PLAY_URL;// * 播放的url
    private String IMAGE_URL;//* 由这个图片地址来显示对应的图片

    public int getPLAY_CID() {
        return PLAY_CID;
    }

    public void setPLAY_CID(int PLAY_CID) {
        this.PLAY_CID = PLAY_CID;
    }

    public String getPLAY_TITLE() {
        return PLAY_TITLE;
    }

    public void setPLAY_TITLE(String PLAY_TITLE) {
        this.PLAY_TITLE = PLAY_TITLE;
    }

    public String getPLAY_URL() {
        return PLAY_URL;
    }

    public void setPLAY_URL(String PLAY_URL) {
        this.PLAY_URL = PLAY_URL;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String IMAGE_URL) {
        this.IMAGE_URL = IMAGE_URL;
    }
}
