/*
 * Gives every tab one set of callbacks, onSelect and onThemeChange of its own plus the text size,
 * reconnection and location hooks of GlobalConfigChangeInterface, all empty here, and a log tag
 * per class, so a caller can invoke any hook on any tab without checking which tab it holds.
 */
package com.brivovo.mammoth;

import android.support.v4.app.Fragment;

/**
 * Base of HomeActivity's tabs. HomeActivity calls onSelect when a tab is chosen (again), and
 * passes on theme, text size, reconnection and location changes to every tab. Every hook does
 * nothing here, so a tab overrides only what it reacts to.
 */
public class ModuleFragment extends Fragment implements GlobalConfigChangeInterface {

    /** Log tag: the tab's class name. */
    protected final String TAG = getClass().getSimpleName();

    /** The tab was chosen, or chosen again while showing. */
    public void onSelect() {
    }

    /** The theme pictures and colours (ThemeConfigUtils) have been applied. */
    public void onThemeChange() {
    }

    @Override
    public void onTextSizeChanged() {
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onLocation(String location) {
    }
}
