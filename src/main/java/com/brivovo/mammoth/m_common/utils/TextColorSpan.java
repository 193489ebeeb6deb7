/*
 * Builds a SpannableStringBuilder in which chosen substrings of a text get a foreground color. A
 * constructor sets either one highlight and one color, or parallel arrays of highlights and
 * colors. fillColor or fillColors then rebuilds spBuilder, and getResult hands out that same
 * builder.
 */
package com.brivovo.mammoth.m_common.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 统一处理颜色填充问题
 */
public class TextColorSpan {

    private String wholeStr;
    private String highlightStr;
    private int color;
    private SpannableStringBuilder spBuilder;

    private String[] highlightStrs;//可传多个字符串
    private int[] colors;

    /**
     * For fillColor; the array fields stay null, so fillColors cannot be used with this instance.
     */
    public TextColorSpan(String wholeStr, String highlightStr, int color) {
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = color;
        spBuilder = new SpannableStringBuilder();
    }

    /**
     * For fillColors; colors must have at least as many entries as highlightStrs, since colors[i]
     * is read for each highlight that matches.
     */
    public TextColorSpan(String information, String[] highlightStrs, int[] colorSpanColors) {

        this.wholeStr = information;
        this.highlightStrs = highlightStrs;
        this.colors = colorSpanColors;
        spBuilder = new SpannableStringBuilder();
    }

    public TextColorSpan() {
        spBuilder = new SpannableStringBuilder();
    }


    /**
     * The builder is cleared first, so an empty text or highlight leaves an empty result.
     */
    public TextColorSpan fillColor() {
        spBuilder.clear();
        if (TextUtils.isEmpty(wholeStr) || TextUtils.isEmpty(highlightStr)) {
            return this;
        }
        int start = 0;
        int end = 0;
        // Only the first match is colored. For "Total 5 items" with highlight "5", start is 6 and
        // end is 7; with no match, start and end stay 0 and the span covers no characters.
        boolean strContain = wholeStr.contains(highlightStr);
        if (strContain) {
            start = wholeStr.indexOf(highlightStr);
            end = highlightStr.length() + start;
        }
        spBuilder.append(wholeStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spBuilder.setSpan(colorSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }


    /**
     * 根据highlightStrs 对wholeStr进行颜色划分
     */
    public TextColorSpan fillColors() {

        // Returns before clearing, so an empty text leaves the builder as it was.
        if (wholeStr.isEmpty()) {
            return this;
        }

        spBuilder.clear();
        spBuilder.append(wholeStr);
        for (int i = 0; i < highlightStrs.length; i++) {
            // Empty or absent highlights are skipped, and only the first match of each is colored;
            // the skipped index still uses up its colors entry.
            if (!TextUtils.isEmpty(highlightStrs[i]) && wholeStr.contains(highlightStrs[i])) {
                int start = wholeStr.indexOf(highlightStrs[i]);
                int end = start + highlightStrs[i].length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(colors[i]);
                spBuilder.setSpan(colorSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return spBuilder;
    }
}
