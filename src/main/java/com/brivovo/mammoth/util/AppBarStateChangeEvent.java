/*
 * Turns the stream of AppBarLayout offsets into EXPANDED, COLLAPSED or IDLE and calls
 * onStateChanged only when that state changes. The last state reported is kept in this listener,
 * so one instance should serve one AppBarLayout.
 */
package com.brivovo.mammoth.util;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into three states and reports each change of state once.
 * Subclasses that override onOffsetChanged must call super.
 */
public abstract class AppBarStateChangeEvent implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        /** Fully expanded (offset 0). */
        EXPANDED,
        /** Fully collapsed (offset equals the total scroll range). */
        COLLAPSED,
        /** Anywhere in between. */
        IDLE
    }

    /**
     * Starts at IDLE, so a first offset partway through is not reported, while a first offset of 0
     * reports EXPANDED.
     */
    private State currentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // Offsets are 0 or negative while the bar collapses. 0 is tested first, so a bar with a
        // scroll range of 0 is always EXPANDED.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        // Repeated offsets within one state, e.g. -10 and then -20 out of 200, report nothing.
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
