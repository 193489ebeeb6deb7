/*
 * Describes one piece of media to show, either an image or a video with its cover, and converts
 * disclosure media entries into that form. discolsuerMediasTo walks the entries in order and caps
 * the result at maxPic.
 */
package com.brivovo.mammoth.bean;

import com.brivovo.mammoth.util.MyStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaBean implements Serializable {
    private String imgUrl;
    private String videoUrl;
    private boolean isVideo;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * Null or empty input, or a maxPic of zero or less, gives an empty list. Example: five entries
     * with maxPic 3 yield the first three, while the other two are built and then dropped.
     */
    public static List<LocalMediaBean> discolsuerMediasTo(List<DisclosureBean.VideoUrlBean> videoUrl, int maxPic) {
        List<LocalMediaBean> beans = new ArrayList<>();
        if (videoUrl != null && videoUrl.size() > 0) {
            for (DisclosureBean.VideoUrlBean bean : videoUrl) {
                LocalMediaBean mediaBean = new LocalMediaBean();
                // An entry counts as a video when MyStringUtils.isString accepts its videoPicture;
                // that picture becomes the cover and dataUrl the playable address, otherwise
                // dataUrl is the image itself.
                if(MyStringUtils.isString(bean.getVideoPicture())){
                    //是视频
                    mediaBean.setVideo(true);
                    mediaBean.setImgUrl(bean.getVideoPicture());
                    mediaBean.setVideoUrl(bean.getDataUrl());
                }else {
                    //不是视频
                    mediaBean.setVideo(false);
                    mediaBean.setImgUrl(bean.getDataUrl());
                }
                if(beans.size()<maxPic){
                    beans.add(mediaBean);
                }
            }
        }
        return beans;
    }
}
