// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): the "above" view that holds the
// activity's content and slides aside to show a menu. The sliding itself is done by SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {

    private SlidingMenu.CustomViewAboveInterface touchEnableListener;

    public CustomViewAbove(Context context) {
        super(context);
    }

    /**
     * Asked on every touch that could start a drag while the content is shown; a listener that
     * answers false keeps the content in place (e.g. while a horizontal pager is being swiped).
     */
    public void setTouchenablelistener(SlidingMenu.CustomViewAboveInterface listener) {
        touchEnableListener = listener;
    }

    public SlidingMenu.CustomViewAboveInterface getTouchenablelistener() {
        return touchEnableListener;
    }
}
