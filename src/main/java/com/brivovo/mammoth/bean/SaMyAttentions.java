/*
 * Gson model nested three levels: the reply's code and result, result's content list, and each
 * item's object id and object JSON text. Callers check code first; result and content stay null
 * when absent.
 */
package com.brivovo.mammoth.bean;

import java.util.List;

/**
 * Reply of the follow/collection list (MyCollectsActivity); code 0 is success.
 */
public class SaMyAttentions {

    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public static class Content {

            /**
             * Id of the followed object as sent by the server, kept as text and not parsed here.
             */
            private String objectId;
            /**
             * The followed object as JSON text; MyCollectsActivity parses it into a NewsItem.
             */
            private String objectInfo;

            public String getObjectId() {
                return objectId;
            }

            public String getObjectInfo() {
                return objectInfo;
            }
        }
    }
}
