/*
 * Holds one category title and its followable children; each ChildrenBean has a source, a title
 * and a description, read through getters.
 */
package com.brivovo.mammoth.model;

import java.util.List;

/**
 * A category of followable sources (GuanZuSonFragment) with its children.
 */
public class GuanzhuItemBean {

    private String title;
    /**
     * Null unless the reply fills it, so check it before iterating.
     */
    private List<ChildrenBean> children;

    public String getTitle() {
        return title;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * One followable source.
     */
    public static class ChildrenBean {

        private String src;
        private String title;
        private String desc;

        public String getSrc() {
            return src;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
