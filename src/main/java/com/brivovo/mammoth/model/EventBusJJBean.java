/*
 * Carries one public, mutable string field that the constructor assigns.
 */
package com.brivovo.mammoth.model;

public class EventBusJJBean {

    public String jianjie;
    public EventBusJJBean(String jianjie){
        this.jianjie = jianjie;
    }
}
