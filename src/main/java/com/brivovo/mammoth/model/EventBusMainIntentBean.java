/*
 * Carries a single int that is given to the constructor and can later be read or replaced through
 * its getter and setter.
 */
package com.brivovo.mammoth.model;

public class EventBusMainIntentBean {

    int intent;

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public EventBusMainIntentBean(int intent) {
        this.intent = intent;
    }
}
