/*
 * Serializable holder for the channel screen's selection state: the cached class list, the chosen
 * channel index, the chosen subject index and the chosen subject itself. Fields are set and read
 * only through plain accessors, with no checks between them.
 */
package com.brivovo.mammoth.data;

import com.brivovo.mammoth.bean.ClassModelBean;

import java.io.Serializable;
import java.util.List;

/**
 * 频道配置
 */
public class ClassConfig implements Serializable {
    private List<ClassModelBean> classList;//缓存分类数据
    private int classIndex;//频道数据索引
    private int subjectIndex;//话题索引源ClassModelBean.SubjectsBean
    private ClassModelBean.SubjectsBean subjectsBean;//当前选择话题信息

    public ClassModelBean.SubjectsBean getSubjectsBean() {
        return subjectsBean;
    }

    public void setSubjectsBean(ClassModelBean.SubjectsBean subjectsBean) {
        this.subjectsBean = subjectsBean;
    }

    public List<ClassModelBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassModelBean> classList) {
        this.classList = classList;
    }

    public int getClassIndex() {
        return classIndex;
    }

    public void setClassIndex(int classIndex) {
        this.classIndex = classIndex;
    }

    public int getSubjectIndex() {
        return subjectIndex;
    }

    public void setSubjectIndex(int subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    /**
     * True when the list is null or empty or no subject is set. The two indexes are never checked,
     * so a class index of 7 into a 3-entry list still yields false.
     */
    public boolean isNull() {
        if (classList == null) return true;
        if (classList.size() == 0) return true;
        if (subjectsBean==null)return true;
        return false;
    }
}
