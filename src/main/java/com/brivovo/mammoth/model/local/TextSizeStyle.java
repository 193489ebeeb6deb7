/*
 * Holds the text sizes, in the scaled-pixel units that ScreenUtils.scaledDensity converts from
 * pixels, plus the web zoom percentage for one of three font levels. textSizeStyleDefault keeps
 * the base sizes. normal, larger and largest each build a fresh instance by adding fixed steps to
 * the default's current fields, and reset copies such an instance into an existing one so a shared
 * object can change level in place. The equal methods turn a pixel size back into these units and
 * compare it with the stored size.
 */
package com.brivovo.mammoth.model.local;

import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.ScreenUtils;

/**
 *   只有3个尺寸 比较规范
 *   改变字体大小时 要重新创建实体
 */
public class TextSizeStyle {
    /**
     * Base values for every derived level. The private constructor reads its fields each time, so
     * changing it, for example through reset or a setter, shifts every level built afterwards.
     */
    public static TextSizeStyle textSizeStyleDefault = new TextSizeStyle();

    public static final int NORMAL_TEXT_INDEX = 1;
    public static final int LARGER_TEXT_INDEX = 2;
    public static final int LARGEST_TEXT_INDEX = 3;

    /**
     * The public constructor keeps this at LARGER_TEXT_INDEX; only the private constructor sets it
     * from the level.
     */
    int text_size_index = LARGER_TEXT_INDEX;//字体大小规则 normal 1, larger 2, largest 3
    int text_normal_18 = 18;
    int text_normal_17 = 17;
    int channeltitle = 16;//频道的title字体大小
    int text_normal_16 = 16;
    int text_normal_15 = 15;
    int text_normal_14 = 14;
    int text_normal_13 = 13;
    int text_normal_12 = 12;

    int text_normal_10 = 10;
    int text_normal_9 = 9;
    /**
     * Percent zoom for web content: 100 at normal, 112 at larger and 125 at largest.
     */
    int webtextZoom = 100;

    static final int factor = 2;

    public TextSizeStyle() {
    }

    /**
     *
     * @param index 级别 normal 0, larger 1, largest 2
     */
    private TextSizeStyle(int index){
        // Each level adds 2 to the four largest sizes, using the default's current values as the
        // base. Level 1 turns 18, 17, 16 and 15 into 20, 19, 18 and 17, and level 2 turns them
        // into 22, 21, 20 and 19.
        int increase = index*2;

        text_normal_17 =textSizeStyleDefault.text_normal_17+increase;
        text_normal_18 =textSizeStyleDefault.text_normal_18+increase;
        text_normal_16 =textSizeStyleDefault.text_normal_16+increase;
        text_normal_15 =textSizeStyleDefault.text_normal_15+increase;

        // Maps the 0-based level to the 1-based constants. Any index other than 0, 1 or 2 falls to
        // default and matches normal for the sizes set here, though the four sizes above still get
        // index*2 added.
        switch (index){
            case 0:
                text_size_index = NORMAL_TEXT_INDEX;
                webtextZoom = 100;
                channeltitle = textSizeStyleDefault.channeltitle;
                text_normal_14 =textSizeStyleDefault.text_normal_14;
                text_normal_13 =textSizeStyleDefault.text_normal_13;
                text_normal_12 =textSizeStyleDefault.text_normal_12;
                text_normal_10 =textSizeStyleDefault.text_normal_10;
                text_normal_9 =textSizeStyleDefault.text_normal_9;
                break;
            case 1:
                text_size_index = LARGER_TEXT_INDEX;
                // Starts from this new instance's own initial 100, not from the default's zoom, so
                // the result is 112 whatever textSizeStyleDefault holds.
                webtextZoom += 12;
                channeltitle = textSizeStyleDefault.channeltitle+2;
                // Sizes 14 and 13 grow by 1 at both larger and largest, while 12, 10 and 9 stay at
                // the base at every level.
                text_normal_14 =textSizeStyleDefault.text_normal_14+1;
                text_normal_13 =textSizeStyleDefault.text_normal_13+1;
                text_normal_12 =textSizeStyleDefault.text_normal_12;
                text_normal_10 =textSizeStyleDefault.text_normal_10;
                text_normal_9 =textSizeStyleDefault.text_normal_9;
                break;
            case 2:
                text_size_index = LARGEST_TEXT_INDEX;
                webtextZoom += 25;
                // Largest keeps the same channel title and small sizes as larger; only the four
                // big sizes and the zoom differ.
                channeltitle = textSizeStyleDefault.channeltitle+2;
                text_normal_14 =textSizeStyleDefault.text_normal_14+1;
                text_normal_13 =textSizeStyleDefault.text_normal_13+1;
                text_normal_12 =textSizeStyleDefault.text_normal_12;
                text_normal_10 =textSizeStyleDefault.text_normal_10;
                text_normal_9 =textSizeStyleDefault.text_normal_9;
                break;
            default:
                text_size_index = NORMAL_TEXT_INDEX;
                webtextZoom = 100;
                channeltitle = textSizeStyleDefault.channeltitle;
                text_normal_14 =textSizeStyleDefault.text_normal_14;
                text_normal_13 =textSizeStyleDefault.text_normal_13;
                text_normal_12 =textSizeStyleDefault.text_normal_12;
                text_normal_10 =textSizeStyleDefault.text_normal_10;
                text_normal_9 =textSizeStyleDefault.text_normal_9;
                break;
        }
    }

    public int getText_size_index() {
        return text_size_index;
    }

    public void setText_size_index(int text_size_index) {
        this.text_size_index = text_size_index;
    }

    public int getText_normal_18() {
        return text_normal_18;
    }

    public void setText_normal_18(int text_normal_18) {
        this.text_normal_18 = text_normal_18;
    }

    public int getText_normal_15() {
        return text_normal_15;
    }

    public void setText_normal_15(int text_normal_15) {
        this.text_normal_15 = text_normal_15;
    }

    public int getText_normal_14() {
        return text_normal_14;
    }

    public void setText_normal_14(int text_normal_14) {
        this.text_normal_14 = text_normal_14;
    }

    public int getText_normal_13() {
        return text_normal_13;
    }

    public void setText_normal_13(int text_normal_13) {
        this.text_normal_13 = text_normal_13;
    }

    public int getText_normal_12() {
        return text_normal_12;
    }

    public void setText_normal_12(int text_normal_12) {
        this.text_normal_12 = text_normal_12;
    }

    public int getText_normal_10() {
        return text_normal_10;
    }

    public void setText_normal_10(int text_normal_10) {
        this.text_normal_10 = text_normal_10;
    }

    public int getText_normal_9() {
        return text_normal_9;
    }

    public void setText_normal_9(int text_normal_9) {
        this.text_normal_9 = text_normal_9;
    }

    public int getWebtextZoom() {
        return webtextZoom;
    }

    public void setWebtextZoom(int webtextZoom) {
        this.webtextZoom = webtextZoom;
    }

    public boolean equalTextNormal_18(float insideVlue){

        int text_normal_new;
        // Zero skips the division and maps to 0. Otherwise the pixel value is divided by
        // scaledDensity and 0.5 is added before truncating to int, which rounds half up for
        // positive values. For example, 48 px at scaledDensity 3 gives 16.5, truncated to 16, and
        // 50 px gives 17.17, so 17.
        if(insideVlue!=0){
            float densityFactor = ScreenUtils.scaledDensity;
            text_normal_new = (int) (((insideVlue / densityFactor)+0.5f));
        }else{
            text_normal_new = 0;
        }

        if(text_normal_18==text_normal_new)
            return true;
        else
            return false;
    }

    /**
     * Uses the same pixel conversion as equalTextNormal_18, compared with text_normal_17.
     */
    public boolean equalTextNormal_17(float insideVlue){

        int text_normal_new;
        if(insideVlue!=0){
            float densityFactor = ScreenUtils.scaledDensity;
            text_normal_new = (int)((insideVlue / densityFactor) + 0.5f);
        }else{
            text_normal_new = 0;
        }

        if(text_normal_17==text_normal_new)
            return true;
        else
            return false;
    }

    /**
     * Compares against the unselected channel title size, not the selected one that is 2 larger.
     */
    public boolean equalChanneltitle(float insideVlue){
        int text_normal_new;
        if(insideVlue!=0){
            float densityFactor = ScreenUtils.scaledDensity;
            text_normal_new = (int) (((insideVlue / densityFactor)+0.5f));
        }else{
            text_normal_new = 0;
        }

        if(channeltitle==text_normal_new)
            return true;
        else
            return false;

    }

    public boolean equalTextNormal_16(float insideVlue){
        int text_normal_new;
        if(insideVlue!=0){
            float densityFactor = ScreenUtils.scaledDensity;
            text_normal_new = (int)(((insideVlue / densityFactor)+0.5f));
        }else{
            text_normal_new = 0;
        }

        if(text_normal_16==text_normal_new)
            return true;
        else
            return false;
    }

    public boolean equalTextNormal_15(float insideVlue){
        int text_normal_new;
        if(insideVlue!=0){
            float densityFactor = ScreenUtils.scaledDensity;
            text_normal_new = (int) ((insideVlue / densityFactor) + 0.5f);
        }else{
            text_normal_new = 0;
        }

        if(text_normal_15==text_normal_new)
            return true;
        else
            return false;
    }

    public boolean equalTextNormal_14(float insideVlue){
        int text_normal_new;
        if(insideVlue!=0){
            float densityFactor = ScreenUtils.scaledDensity;
            text_normal_new = (int) ((insideVlue / densityFactor) + 0.5f);
        }else{
            text_normal_new = 0;
        }
        // Logs the stored and converted values on each call before comparing.
        LogUtils.i("jfkldjsalkfda",text_normal_14+"===="+text_normal_new);
        if(text_normal_14==text_normal_new)
            return true;
        else
            return false;
    }

    public int getText_normal_17() {
        return text_normal_17;
    }

    public void setText_normal_17(int text_normal_17) {
        this.text_normal_17 = text_normal_17;
    }

    public int getChanneltitleUnselected() {
        return channeltitle;
    }

    /**
     * The selected title is always 2 above the unselected one, for example 18 at normal and 20 at
     * larger.
     */
    public int getChanneltitleselected(){
        return channeltitle+2;
    }

    public void setChanneltitle(int channeltitle) {
        this.channeltitle = channeltitle;
    }

    public int getText_normal_16() {
        return text_normal_16;
    }

    public void setText_normal_16(int text_normal_16) {
        this.text_normal_16 = text_normal_16;
    }

    @Override
    public String toString() {
        return "TextSizeStyle{" +
                "channeltitle=" + channeltitle +
                ", webtextZoom=" + webtextZoom +
                ", text_normal_18=" + text_normal_18 +
                ", text_normal_17=" + text_normal_17 +
                ", text_normal_16=" + text_normal_16 +
                ", text_normal_15=" + text_normal_15 +
                ", text_normal_14=" + text_normal_14 +
                ", text_normal_13=" + text_normal_13 +
                ", text_normal_12=" + text_normal_12 +
                ", text_normal_10=" + text_normal_10 +
                ", text_normal_9=" + text_normal_9 +
                ", text_size_index=" + text_size_index +
                '}';
    }

    /**
     * Ignores this instance and builds from textSizeStyleDefault. The result is a new object, so
     * callers must store it or pass it to reset for the change to take effect.
     */
    public TextSizeStyle normal(){
        return new TextSizeStyle(0);
    }
    public TextSizeStyle larger(){
        return new TextSizeStyle(1);
    }
    public TextSizeStyle largest(){
        return new TextSizeStyle(2);
    }

    /**
     * Copies every instance field from the given style. If this is textSizeStyleDefault, later
     * calls to normal, larger and largest add their steps to these copied values: resetting it to
     * larger and then calling larger gives 22 for text_normal_18.
     */
    public void reset(TextSizeStyle textSizeStyle){
        this.text_size_index = textSizeStyle.text_size_index;
        this.text_normal_18 =textSizeStyle.text_normal_18 ;
        this.text_normal_17 = textSizeStyle.text_normal_17;
        this.text_normal_16 = textSizeStyle.text_normal_16;
        this.text_normal_15 = textSizeStyle.text_normal_15;
        this.text_normal_14 = textSizeStyle.text_normal_14;
        this.text_normal_13 = textSizeStyle.text_normal_13;
        this.text_normal_12 = textSizeStyle.text_normal_12;
        this.text_normal_10 = textSizeStyle.text_normal_10;
        this.text_normal_9 = textSizeStyle.text_normal_9;
        this.channeltitle = textSizeStyle.channeltitle;
        this.webtextZoom = textSizeStyle.webtextZoom;
    }
}
