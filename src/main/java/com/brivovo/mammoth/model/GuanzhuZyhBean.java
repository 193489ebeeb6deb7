/*
 * Pairs a boxed Boolean flag with an int id; the constructor fixes both, and only getters expose
 * them.
 */
package com.brivovo.mammoth.model;

public class GuanzhuZyhBean {

    Boolean isdianzan;

    public int getId() {
        return id;
    }




    public Boolean getIsdianzan() {
        return isdianzan;
    }

    public GuanzhuZyhBean(Boolean isdianzan, int id) {
        this.isdianzan = isdianzan;
        this.id = id;
    }

    int id;
}
