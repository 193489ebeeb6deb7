/*
 * Seek bar that sends all platform change callbacks through one inner listener. That listener
 * records whether a drag is under way, then passes each callback on to the listener the caller
 * set. setProgress reads the same flag, so progress set from code is dropped only between
 * onStartTrackingTouch and onStopTrackingTouch. The flag is cleared before the caller hears the
 * stop, so a seek made in that callback can move the bar again.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.SeekBar;

/**
 * Seek bar of the video and audio players. While the user drags the thumb, the progress the
 * player's timer keeps posting through setProgress is ignored, so the thumb stays under the
 * finger; the parent (a scroll or list) may not take the drag away meanwhile.
 */
public class PlayerSeekBar extends SeekBar {

    /**
     * Set on start of a drag and cleared on stop, both in the inner listener; read by setProgress
     * and isTracking.
     */
    private boolean tracking;
    /**
     * The caller's listener; it only receives forwarded calls and never replaces the inner
     * listener on the superclass.
     */
    private OnSeekBarChangeListener listener;

    public PlayerSeekBar(Context context) {
        this(context, null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered through super because the override below only stores the caller's listener,
        // so later setOnSeekBarChangeListener calls leave this forwarding listener in place.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before the caller hears the start, so a setProgress made inside their
                // callback is already ignored.
                tracking = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before forwarding, so the caller's onStopTrackingTouch can set the
                // progress to the seek target.
                tracking = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
    }

    /** True while the user drags the thumb. */
    public boolean isTracking() {
        return tracking;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Any progress posted during a drag is dropped, not queued: after the drag the bar shows
        // nothing until the next setProgress.
        if (tracking) {
            return;
        }
        super.setProgress(progress);
    }
}
