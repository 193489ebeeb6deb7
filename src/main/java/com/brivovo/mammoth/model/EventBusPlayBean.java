/*
 * Event payload carrying the play state as an int flag, set once by the constructor and read
 * through getPlay.
 */
package com.brivovo.mammoth.model;

/**
 * Posted by AudioPlayService when its play state changes.
 */
public class EventBusPlayBean {

    /**
     * 1 while the audio service plays, 0 when it stops or pauses.
     */
    private int play;

    public EventBusPlayBean(int play) {
        this.play = play;
    }

    public int getPlay() {
        return play;
    }
}
