/*
 * Event payload carrying the new nickname in a public field set by the constructor.
 */
package com.brivovo.mammoth.model;

/**
 * Posted by PersonalinfoActivity after the user changed the nickname.
 */
public class EventBusNameBean {

    public String name;

    public EventBusNameBean(String name) {
        this.name = name;
    }
}
