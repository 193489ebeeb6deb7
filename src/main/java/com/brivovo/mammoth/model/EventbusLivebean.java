/*
 * Carries one public, mutable string field that the constructor assigns.
 */
package com.brivovo.mammoth.model;

public class EventbusLivebean {

    public String eventbuslive;

    public EventbusLivebean(String eventbuslive){
        this.eventbuslive = eventbuslive;
    }

}
