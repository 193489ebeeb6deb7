/*
 * Holds the one listener that a volume source reports to. Setting a new listener replaces the old
 * one.
 */
package com.brivovo.mammoth.pysh;

/**
 * Carries volume changes to a player: the listener gets each new volume (0 to 1) and the end of a
 * mute or unmute.
 */
public class MuteVolumeManager {

    /**
     * Null until setVolumeListenter is called; passing null clears it.
     */
    private VolumeListenter volumeListenter;

    public void setVolumeListenter(VolumeListenter volumeListenter) {
        this.volumeListenter = volumeListenter;
    }

    public interface VolumeListenter {
        /** The volume to apply now, 0 to 1. */
        void onVolumeChange(float v);

        /** The volume has reached silence. */
        void onCompleteMute(float v);

        /** The volume is back at its full level. */
        void onCompleteUnMute(float v);
    }
}
