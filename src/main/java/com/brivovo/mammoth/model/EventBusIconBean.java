/*
 * Event payload carrying the new avatar url in a public field set by the constructor.
 */
package com.brivovo.mammoth.model;

/**
 * Posted by PersonalinfoActivity after the user changed the avatar; icon is its url.
 */
public class EventBusIconBean {

    public String icon;

    public EventBusIconBean(String icon) {
        this.icon = icon;
    }
}
