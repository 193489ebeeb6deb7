/*
 * Immutable event whose int play state is set once in the constructor; 0 is the only value given a
 * meaning here.
 */
package com.brivovo.mammoth.event;

/**
 * Play state of the podcast player.
 */
public class PodCastPlayStateEvent {

    /**
     * 0 means playback stopped; PodCastPlayActivity then shows the play icon.
     */
    private int state;

    public PodCastPlayStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
