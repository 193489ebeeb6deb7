/*
 * Parses the category tree inside the shared envelope and makes both levels Parcelable. A
 * ResultBean writes its id, then its name, then its children as a typed list. The Parcel
 * constructor reads them back in that order and hands each child to ChildrenBean.CREATOR. Equality
 * on sourceMatrixId alone lets a bean built from just an id find a category in a list.
 */
package com.brivovo.mammoth.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The categories (source matrices) that group the origins; a category may have child categories.
 */
public class OriginCategory extends Result {

    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * One category; passed to the category fragments as a Parcelable argument. Two categories are
     * equal when their sourceMatrixId is equal.
     */
    public static class ResultBean implements Parcelable {

        private String sourceMatrixId;
        private String sourceMatrixName;
        private ArrayList<ChildrenBean> children;

        public ResultBean() {
        }

        /**
         * A lookup key carrying only the id, enough for equals.
         */
        public ResultBean(String sourceMatrixId) {
            this.sourceMatrixId = sourceMatrixId;
        }

        /**
         * Must read in the same order as writeToParcel; a field added to only one side shifts
         * every later value into the wrong field.
         */
        protected ResultBean(Parcel in) {
            sourceMatrixId = in.readString();
            sourceMatrixName = in.readString();
            // A list that writeTypedList wrote as null comes back null here, not empty.
            children = in.createTypedArrayList(ChildrenBean.CREATOR);
        }

        /**
         * Parcelable requires this static field; Android looks it up by name to rebuild beans, for
         * example when fragment arguments are restored.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        public String getSourceMatrixId() {
            return sourceMatrixId;
        }

        public String getSourceMatrixName() {
            return sourceMatrixName;
        }

        public ArrayList<ChildrenBean> getChildren() {
            return children;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Name and children are ignored, so beans with the same id but different names are
            // equal, and two null ids are equal too.
            return Objects.equals(sourceMatrixId, ((ResultBean) o).sourceMatrixId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(sourceMatrixId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sourceMatrixId);
            dest.writeString(sourceMatrixName);
            // Writes the size and then each child; a null list is written as a marker that reads
            // back as null.
            dest.writeTypedList(children);
        }

        /**
         * A leaf category. It has no children field, so the tree is two levels deep, and no
         * equals, so children compare by identity.
         */
        public static class ChildrenBean implements Parcelable {

            private String sourceMatrixId;
            private String sourceMatrixName;

            /**
             * Same order as writeToParcel: id first, then name.
             */
            protected ChildrenBean(Parcel in) {
                sourceMatrixId = in.readString();
                sourceMatrixName = in.readString();
            }

            public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
                @Override
                public ChildrenBean createFromParcel(Parcel in) {
                    return new ChildrenBean(in);
                }

                @Override
                public ChildrenBean[] newArray(int size) {
                    return new ChildrenBean[size];
                }
            };

            public String getSourceMatrixId() {
                return sourceMatrixId;
            }

            public String getSourceMatrixName() {
                return sourceMatrixName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(sourceMatrixId);
                dest.writeString(sourceMatrixName);
            }
        }
    }
}
