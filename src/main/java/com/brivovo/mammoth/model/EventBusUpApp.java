/*
 * Wraps a single int fixed at construction, exposed through a read-only getter.
 */
package com.brivovo.mammoth.model;

public class EventBusUpApp {
    int pross;

    public int getPross() {
        return pross;
    }

    public EventBusUpApp(int pross) {
        this.pross = pross;
    }
}
