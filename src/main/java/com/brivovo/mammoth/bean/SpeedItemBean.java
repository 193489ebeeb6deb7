/*
 * After construction only select can change, through setSelect, and that is how the list moves its
 * selected mark between entries.
 */
package com.brivovo.mammoth.bean;

/**
 * One entry of the video speed list (MyVideoView, VideoRightSpeedAdapter): its label, its
 * speed and whether it is the selected one.
 */
public class SpeedItemBean {

    private boolean select;
    private String content;
    /**
     * Rank of the speed in the list, 5 for the fastest; stored only.
     */
    private int level;
    /**
     * The playback speed handed to the player.
     */
    private float value;

    /**
     * The shown label and the speed value are independent arguments, so a caller must pass a label
     * that matches value.
     */
    public SpeedItemBean(boolean select, String content, int level, float value) {
        this.select = select;
        this.content = content;
        this.level = level;
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only this entry; other entries keep their flags until they are set too.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getContent() {
        return content;
    }

    public float getValue() {
        return value;
    }
}
