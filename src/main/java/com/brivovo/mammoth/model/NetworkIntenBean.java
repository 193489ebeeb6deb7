/*
 * Carries a single int that is given to the constructor and can later be read or replaced through
 * its getter and setter.
 */
package com.brivovo.mammoth.model;

public class NetworkIntenBean {

    int intent;

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public NetworkIntenBean(int intent) {
        this.intent = intent;
    }
}
