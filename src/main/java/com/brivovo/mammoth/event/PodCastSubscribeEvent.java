/*
 * Carries a subscribe flag and a number, both public and set together by the constructor.
 */
package com.brivovo.mammoth.event;

public class PodCastSubscribeEvent {
    public boolean isSubscribe;
    public int num;
    public PodCastSubscribeEvent(boolean isSubscribe, int num) {
        this.isSubscribe = isSubscribe;
        this.num = num;
    }
}
