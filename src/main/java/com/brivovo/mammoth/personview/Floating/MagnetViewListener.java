/*
 * Callbacks fired when a magnet view is removed or clicked.
 */
package com.brivovo.mammoth.personview.Floating;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
