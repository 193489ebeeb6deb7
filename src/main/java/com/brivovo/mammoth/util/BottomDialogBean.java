/*
 * Describes one row of a BottomDialog and finds the row nearest a given value for display.
 */
package com.brivovo.mammoth.util;

import java.util.List;

/**
 * One choice of a BottomDialog: the text shown, a key the caller switches on, and an optional
 * value (e.g. a play speed).
 */
public class BottomDialogBean {
    private String content;
    private int key;
    private float value;

    /**
     * value stays 0 here, so getShowContent cannot tell such choices apart and returns the first
     * one.
     */
    public BottomDialogBean(String content, int key) {
        this.content = content;
        this.key = key;
    }

    public BottomDialogBean(String content, int key, float value) {
        this.content = content;
        this.key = key;
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public int getKey() {
        return key;
    }

    /**
     * The text of the choice whose value is nearest to value, e.g. 1.0f among x0.5, x1, x2 gives
     * "x1"; "" for an empty list.
     */
    public static String getShowContent(List<BottomDialogBean> list, float value) {
        BottomDialogBean best = null;
        if (list != null) {
            for (BottomDialogBean bean : list) {
                // Strict < keeps the earlier of two equally close choices, e.g. 0.75 between x0.5
                // and x1 gives "x0.5".
                if (best == null || Math.abs(bean.value - value) < Math.abs(best.value - value)) {
                    best = bean;
                }
            }
        }
        return best != null ? best.content : "";
    }
}
