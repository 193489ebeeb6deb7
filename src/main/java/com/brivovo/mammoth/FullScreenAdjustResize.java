/*
 * Keeps the activity's root content view sized to the visible window height, so content shrinks
 * while the soft keyboard covers part of the screen. A global-layout listener compares the visible
 * display frame with the last height it saw, and on each change it sets the view's layout height
 * and asks for a new layout.
 */
package com.brivovo.mammoth;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class FullScreenAdjustResize {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity (Activity activity) {
        // The listener holds on to the new instance, so no reference needs to be kept; it is never
        // removed.
        new FullScreenAdjustResize(activity);
    }

    private FullScreenAdjustResize(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // setContentView must already have been called, or there is no child at index 0.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always resizes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int h = usableHeightSansKeyboard - usableHeightNow;
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Root 2000 and visible 1200 give h = 800, which is more than 500. Both branches set
            // the height to the visible height, here 1200.
            if (h > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightNow;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Only the frame's height counts; the area above r.top is left out.
        return (r.bottom - r.top);
    }
}
