/*
 * Holds three independently set lists of ClassModelBean named suoyou, dxhk and jgkc, with no
 * logic; each getter returns its list as stored, which is null until set.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频和图集的分类（新）
 */

public class NewClassBean implements Serializable {

    private List<ClassModelBean> suoyou;
    private List<ClassModelBean> dxhk;
    private List<ClassModelBean> jgkc;

    public List<ClassModelBean> getSuoyou() {
        return suoyou;
    }

    public void setSuoyou(List<ClassModelBean> suoyou) {
        this.suoyou = suoyou;
    }

    public List<ClassModelBean> getDxhk() {
        return dxhk;
    }

    public void setDxhk(List<ClassModelBean> dxhk) {
        this.dxhk = dxhk;
    }

    public List<ClassModelBean> getJgkc() {
        return jgkc;
    }

    public void setJgkc(List<ClassModelBean> jgkc) {
        this.jgkc = jgkc;
    }

}
