package com.brivovo.mammoth.model.mybeans;

import java.util.List;

/**
 * The categories a reported question can be filed under.
 */
public class WzQuestionCategory {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String typeName;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
