/*
 * A MediaPlayer subclass whose start() only passes the call through to the platform player and
 * adds no behaviour of its own.
 */
package com.brivovo.mammoth.personview;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class Medaplayer extends MediaPlayer {
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    @Override
    public void start() throws IllegalStateException {
        super.start();
    }
}
