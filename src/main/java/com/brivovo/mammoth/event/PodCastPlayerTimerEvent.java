/*
 * Reports a countdown tick or its end: millisUntilFinished gives the remaining time and isFinish
 * says whether the countdown has ended. The one-argument constructor leaves millisUntilFinished at
 * 0, so an event built that way carries no remaining time.
 */
package com.brivovo.mammoth.event;

public class PodCastPlayerTimerEvent {
    private long millisUntilFinished;
    private boolean isFinish=false;

    public PodCastPlayerTimerEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public PodCastPlayerTimerEvent(long millisUntilFinished, boolean isFinish) {
        this.millisUntilFinished = millisUntilFinished;
        this.isFinish = isFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }
}
