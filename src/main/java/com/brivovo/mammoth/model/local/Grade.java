/*
 * Supplies a fixed list of twelve school grades for a spinner and maps each grade to a news
 * channel id. The static grades array is shared and mutable. attachGradeChannelIds overwrites its
 * channel ids in place, so every user of the array sees the new ids afterwards. toString returns
 * the grade name, which is the text the spinner shows. isSelected tracks the spinner's current
 * choice.
 */
package com.brivovo.mammoth.model.local;

import com.brivovo.mammoth.model.mybeans.ModulePics;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.widgets.spinner.NiceSpinnerBaseAdapter;

import java.util.List;

public class Grade implements NiceSpinnerBaseAdapter.SpinnerDataBean {
    /**
     * Order matters because attachGradeChannelIds addresses entries by index: index 0 is the first
     * grade and index 11 the last. gradeId runs from 167 to 178 in the same order. The channel ids
     * listed here are defaults, used until they are replaced.
     */
    public static Grade[] grades = {
            new Grade("小学一年级", 167,"1252417534548905984"),
            new Grade("小学二年级", 168,"1252419415199322112"),
            new Grade("小学三年级", 169,"1252419490696794112"),
            new Grade("小学四年级", 170,"1252419581264400384"),
            new Grade("小学五年级", 171,"1252419652596928512"),
            new Grade("小学六年级", 172,"1252419723254173696"),
            new Grade("初中一年级", 173,"1252419790891520000"),
            new Grade("初中二年级", 174,"1252419832264134656"),
            new Grade("初中三年级", 175,"1252419875855536128"),
            new Grade("高中一年级", 176,"1252419932008878080"),
            new Grade("高中二年级", 177,"1252419975751274496"),
            new Grade("高中三年级", 178,"1252420017518153728")
            };

    private String gradeName;
    private int gradeId;

    ModulePics.ResultBean pic;
    private String channelId;

    public Grade(String gradeName, int gradeId, String channelId) {
        this.gradeName = gradeName;
        this.gradeId = gradeId;
        this.channelId=channelId;
    }

    /**
     * Leaves the name, channel id and picture null and gradeId 0.
     */
    public Grade() {
    }

    @Override
    public String toString() {
        return gradeName;
    }

    /**
     * Selection flag read and written by the spinner through the SpinnerDataBean methods.
     */
    private boolean isSelected;

    /**
     * A null list leaves the defaults in place. Each channel code must be non-null, since
     * switching on a null String throws. For example, a channel with code "JPKC1" writes its id
     * into grades[6]. Unknown codes are skipped, and if two channels share a code the later one
     * wins.
     */
    public static void attachGradeChannelIds(List<NewsChannel> allChannel) {
        if (allChannel==null)return;
        for (NewsChannel newsChannel : allChannel) {
            switch (newsChannel.getChannelCode()){
                case "JPK1NJ":
                    grades[0].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPK2NJ":
                    grades[1].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPK3NJ":
                    grades[2].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPK4NJ":
                    grades[3].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPK5NJ":
                    grades[4].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPK6NJ":
                    grades[5].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPKC1":
                    grades[6].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPKC2":
                    grades[7].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPKC3":
                    grades[8].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPKG1":
                    grades[9].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPKG2":
                    grades[10].setChannelId(newsChannel.getChannelId());
                    break;
                case "JPKG3":
                    grades[11].setChannelId(newsChannel.getChannelId());
                    break;
            }
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public ModulePics.ResultBean getPic() {
        return pic;
    }

    public void setPic(ModulePics.ResultBean pic) {
        this.pic = pic;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
