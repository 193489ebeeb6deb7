/*
 * Lists each module code with its header picture URL and on/off flag, inside the shared code/msg
 * envelope.
 */
package com.brivovo.mammoth.model.mybeans;

import java.util.List;

/**
 * The header pictures configured per module; code names the module (e.g. "service").
 */
public class ModulePics extends Result {

    /**
     * Null when the response has no result key; an empty array gives an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String code;
        private String url;
        /**
         * 1 when the module is switched on.
         */
        private int isOpen;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public int getIsOpen() {
            return isOpen;
        }
    }
}
