/*
 * Controls for the floating view: adding, removing, setting its icon and layout parameters, and
 * attaching it to a frame layout or activity. Each call returns FloatingView, so calls can be
 * chained.
 */
package com.brivovo.mammoth.personview.Floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

    FloatingView add();

    FloatingView remove();

    FloatingView icon(String p);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView attach(FrameLayout frameLayout);

    FloatingView detach(FrameLayout frameLayout);

    FloatingView attach(Activity activity);

    FloatingView detach(Activity activity);

    EnFloatingView getView();
}
