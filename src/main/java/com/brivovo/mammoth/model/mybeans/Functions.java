/*
 * Holds the service-tab function list inside a Result envelope. Each ResultBean pairs a
 * description with key-value fields. Each KvFieldListBean carries only a value, so the fields are
 * told apart by their position. Equality and hashing use description alone. That lets contains,
 * indexOf and remove find a function with a bean built from a description only, through the
 * one-argument constructor.
 */
package com.brivovo.mammoth.model.mybeans;

import java.util.List;
import java.util.Objects;

/**
 * The service functions configured for the service tab. Each function is a list of key-value
 * fields: entry 0 holds its label and entry 1 its icon URL.
 */
public class Functions extends Result {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One function. Two functions are equal when their description is equal, so a function can be
     * removed from a list by its description.
     */
    public static class ResultBean {

        private String description;
        private List<KvFieldListBean> kvFieldList;

        public ResultBean() {
        }

        public ResultBean(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public List<KvFieldListBean> getKvFieldList() {
            return kvFieldList;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return Objects.equals(description, ((ResultBean) o).description);
        }

        @Override
        public int hashCode() {
            // Hashes description only, to match equals; beans with null descriptions are equal and
            // both hash to 0.
            return Objects.hashCode(description);
        }

        public static class KvFieldListBean {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
