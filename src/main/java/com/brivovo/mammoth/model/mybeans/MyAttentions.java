/*
 * Parses a page of the user's followed objects; unlike the Result subclasses it has no code or
 * msg. objectInfo is a second layer of JSON held in a string. It must be parsed again into
 * GzObjectInfo to reach the logo and description.
 */
package com.brivovo.mammoth.model.mybeans;

import java.util.List;

/**
 * One page of the things the user follows.
 */
public class MyAttentions {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One followed object: objectId is its name, objectInfo a JSON text (see GzObjectInfo) and
     * state 0 means followed.
     */
    public static class ResultBean {

        private String id;
        private String objectId;
        /**
         * Raw JSON text that may be null or malformed, so parsing it into GzObjectInfo needs a
         * guard.
         */
        private String objectInfo;
        private int state;

        public String getId() {
            return id;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getObjectInfo() {
            return objectInfo;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * The JSON held in objectInfo: the logo URL and the description.
     */
    public static class GzObjectInfo {

        private String dictDetailRemark;
        private String descrips;

        public String getDictDetailRemark() {
            return dictDetailRemark;
        }

        public String getDescrips() {
            return descrips;
        }
    }
}
