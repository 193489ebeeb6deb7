/*
 * Keeps two kinds of state: whether the bar is wanted (mAdded) and which container it should sit
 * in (mContainer). ensureView creates the bar only once both exist, so add and attach may come in
 * either order. The icon and layout params are stored and applied to the bar whenever it exists or
 * is later created. remove clears the state at once and takes the view off on the next main-loop
 * turn.
 */
package com.brivovo.mammoth.personview.Floating;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps the one floating audio bar (EnFloatingView) and moves it between screens: add() wants
 * it shown, attach(activity) puts it on that activity's content (call it when a screen comes to
 * the front), detach takes it off again, remove() drops it for good. It starts at the bottom
 * left unless layoutParams gave other parameters.
 */
public class FloatingView implements IFloatingView {

    /**
     * volatile lets the unlocked first check in get() safely see an instance built by another
     * thread.
     */
    private static volatile FloatingView sInstance;

    private EnFloatingView mEnFloatingView;
    /**
     * Held weakly, so the singleton does not keep a closed activity's view tree alive.
     */
    private WeakReference<FrameLayout> mContainer;
    private ViewGroup.LayoutParams mLayoutParams;
    private String mIcon;
    private boolean mAdded;
    /**
     * Runs the posted removal on the main thread, where views may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FloatingView() {
    }

    public static FloatingView get() {
        if (sInstance == null) {
            synchronized (FloatingView.class) {
                if (sInstance == null) {
                    sInstance = new FloatingView();
                }
            }
        }
        return sInstance;
    }

    @Override
    public FloatingView add() {
        mAdded = true;
        // If no container has been attached yet, nothing is created now. The bar appears at the
        // next attach.
        ensureView();
        return this;
    }

    @Override
    public FloatingView remove() {
        mAdded = false;
        // The fields are cleared before the posted removal runs, so a following add and attach
        // build a fresh bar while the old one is still being taken off.
        final EnFloatingView view = mEnFloatingView;
        mEnFloatingView = null;
        if (view == null) {
            return this;
        }
        // Posted: remove() is called from the bar's own click handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener hears onRemove before the view leaves its parent.
                view.onRemove();
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        });
        return this;
    }

    @Override
    public FloatingView icon(String p) {
        mIcon = p;
        if (mEnFloatingView != null) {
            mEnFloatingView.setIconImage(p);
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout frameLayout) {
        if (frameLayout == null) {
            return this;
        }
        mContainer = new WeakReference<>(frameLayout);
        // ensureView may create the bar and add it straight into this frameLayout. The parent
        // check below then finds it already there and skips it.
        ensureView();
        if (mEnFloatingView != null && mEnFloatingView.getParent() != frameLayout) {
            // A view can have only one parent, and addView rejects a child that still has one. The
            // bar is therefore taken off the previous screen first.
            ViewGroup old = (ViewGroup) mEnFloatingView.getParent();
            if (old != null) {
                old.removeView(mEnFloatingView);
            }
            frameLayout.addView(mEnFloatingView);
        }
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout frameLayout) {
        if (mEnFloatingView != null && frameLayout != null && mEnFloatingView.getParent() == frameLayout) {
            frameLayout.removeView(mEnFloatingView);
        }
        // The remembered container is cleared only when it is this one. Detaching an older screen
        // after a newer one was attached keeps the newer one.
        if (mContainer != null && mContainer.get() == frameLayout) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        return attach(getActivityRoot(activity));
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach(getActivityRoot(activity));
    }

    @Override
    public EnFloatingView getView() {
        return mEnFloatingView;
    }

    /** Creates the bar once it is wanted and there is a screen to put it on. */
    private void ensureView() {
        FrameLayout container = mContainer == null ? null : mContainer.get();
        if (!mAdded || mEnFloatingView != null || container == null) {
            return;
        }
        // Built on the application context because the same bar moves between activities.
        mEnFloatingView = new EnFloatingView(container.getContext().getApplicationContext());
        mEnFloatingView.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultParams(container));
        if (mIcon != null) {
            mEnFloatingView.setIconImage(mIcon);
        }
        container.addView(mEnFloatingView);
    }

    /** Bottom left, 13 dp from the side and 180 dp above the bottom (clear of the tab bar). */
    private static FrameLayout.LayoutParams defaultParams(FrameLayout container) {
        float density = container.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // At density 2 this gives a 26 px side margin and a 360 px bottom margin.
        params.setMargins((int) (13 * density), 0, 0, (int) (180 * density));
        return params;
    }

    private static FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Finds the activity's content frame. If it is not a FrameLayout, null is returned,
            // and attach and detach then do nothing.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (ClassCastException e) {
            return null;
        }
    }
}
