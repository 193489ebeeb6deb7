/*
 * A Serializable grade with its subjects, which also acts as a spinner item. Its selected flag is
 * stored on the object itself, and its text comes from toString.
 */
package com.brivovo.mammoth.bean;

import com.brivovo.mammoth.widgets.spinner.NiceSpinnerBaseAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * One grade of the course configuration (NewClassBean) with its subjects. It is an item of the
 * grade spinner (FineClassSpannerAdapter), so it keeps the selected state and shows its grade as
 * its text, and lists of it are passed to ClassMoreActivity as a Serializable extra.
 */
public class ClassModelBean implements Serializable, NiceSpinnerBaseAdapter.SpinnerDataBean {

    /**
     * A fixed serialVersionUID keeps already-serialized instances readable after the class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String grade;
    private List<SubjectsBean> subjects;
    /**
     * Not transient, so the selection travels along when the bean is serialized into an extra.
     */
    private boolean isSelected;

    public String getGrade() {
        return grade;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The text of the spinner row.
     */
    @Override
    public String toString() {
        // Returns null when grade is missing, so the row's text depends on how the spinner handles
        // null.
        return grade;
    }

    /**
     * One subject of a grade; the tabs show subject and the search uses keyWord.
     */
    public static class SubjectsBean implements Serializable {

        /**
         * Fixed for the same reason as the outer class.
         */
        private static final long serialVersionUID = 1L;

        private String subject;
        private String keyWord;

        public String getSubject() {
            return subject;
        }

        public String getKeyWord() {
            return keyWord;
        }
    }
}
