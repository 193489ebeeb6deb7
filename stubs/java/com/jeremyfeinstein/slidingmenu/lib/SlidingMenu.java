// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a container that wraps an
// activity's content and slides it aside to show a left menu and/or a right (secondary) menu, by
// a call (showMenu/showSecondaryMenu/showContent) or by a horizontal drag.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Extends ViewGroup and places its three children itself, unlike the library's SlidingMenu, which
 * is a RelativeLayout whose CustomViewAbove scrolls and drags the content.
 */
public class SlidingMenu extends ViewGroup {

    /** attachToActivity: wrap the whole window (decor view's child), or only the content view. */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /** setMode: menu on the left, menu on the right, or menu left and secondary menu right. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    /** setTouchModeAbove/Behind: drag from the screen edge only, from anywhere, or not at all. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    /** Lets the app veto a drag of the content; see CustomViewAbove.setTouchenablelistener. */
    public interface CustomViewAboveInterface {
        /** @return false to keep this touch from sliding the content. */
        boolean touchEnable(MotionEvent event);
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_MENU = 1;
    private static final int STATE_SECONDARY = 2;
    private static final int ANIM_MS = 250;

    private final CustomViewAbove viewAbove;
    private final FrameLayout menuFrame;
    private final FrameLayout secondaryFrame;
    private View menu;
    private View secondaryMenu;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable secondaryShadow;
    private float fadeDegree;
    private final Paint fadePaint = new Paint();
    private OnOpenedListener onOpenedListener;

    private int state = STATE_CONTENT;
    private boolean animating;
    private final int touchSlop;
    private final int edgeMargin;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;
    private boolean mayDrag;
    private boolean tapOnAbove;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        fadePaint.setColor(Color.BLACK);
        menuFrame = new FrameLayout(context);
        secondaryFrame = new FrameLayout(context);
        viewAbove = new CustomViewAbove(context);
        addView(menuFrame);
        addView(secondaryFrame);
        addView(viewAbove);
        menuFrame.setVisibility(INVISIBLE);
        secondaryFrame.setVisibility(INVISIBLE);
    }

    /**
     * Moves the activity's content (or its whole window for SLIDING_WINDOW) into this view's
     * sliding part and puts this view in its place. The menus may be set before or after.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu is already attached");
        }
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = host.getChildAt(0);
            host.removeView(decorChild);
            viewAbove.addView(decorChild, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
            while (host.getChildCount() > 0) {
                View child = host.getChildAt(0);
                host.removeViewAt(0);
                viewAbove.addView(child, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        host.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Attached from a fragment's onCreateView, this may run inside the window's measure pass,
        // whose layout then clears the request: ask again once that pass is over.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            // Throws IllegalArgumentException here, where the library throws IllegalStateException
            // for a mode it does not know.
            throw new IllegalArgumentException("mode must be LEFT, RIGHT or LEFT_RIGHT");
        }
        this.mode = mode;
        requestLayout();
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, false));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menu = view;
        menuFrame.addView(view);
    }

    public View getMenu() {
        return menu;
    }

    public void setSecondaryMenu(int layoutResId) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutResId, secondaryFrame, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryFrame.removeAllViews();
        secondaryMenu = view;
        secondaryFrame.addView(view);
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    public CustomViewAbove getMViewAbove() {
        return viewAbove;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    /** How much of the content stays visible when a menu is open, in pixels. */
    public void setBehindOffset(int offsetPx) {
        behindOffset = offsetPx;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelOffset(resId));
    }

    public void setFadeDegree(float degree) {
        if (degree < 0 || degree > 1) {
            // IllegalArgumentException here, where the library throws IllegalStateException for a
            // fade degree outside 0 to 1.
            throw new IllegalArgumentException("The fade degree must be between 0.0f and 1.0f");
        }
        fadeDegree = degree;
    }

    public void setShadowWidth(int widthPx) {
        shadowWidth = widthPx;
        invalidate();
    }

    /**
     * Only the secondary menu gets a shadow in this stub; the library also has setShadowDrawable
     * for the primary menu's shadow.
     */
    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * The only listener this stub keeps; the library also offers open, close and closed listeners.
     */
    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    /** True while either menu is shown. */
    public boolean isMenuShowing() {
        return state != STATE_CONTENT;
    }

    public boolean isSecondaryMenuShowing() {
        return state == STATE_SECONDARY;
    }

    public void showMenu() {
        if (menu != null) {
            slideTo(STATE_MENU);
        }
    }

    public void showSecondaryMenu() {
        if (secondaryMenu != null && mode == LEFT_RIGHT) {
            slideTo(STATE_SECONDARY);
        }
    }

    public void showContent() {
        slideTo(STATE_CONTENT);
    }

    // ---- layout and drawing ----

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** +1 when the primary menu lies on the left (content slides right), -1 when on the right. */
    private int menuSide() {
        return mode == RIGHT ? -1 : 1;
    }

    private float translationFor(int s) {
        if (s == STATE_MENU) {
            return menuSide() * menuWidth();
        } else if (s == STATE_SECONDARY) {
            return -menuWidth();
        }
        return 0;
    }

    private boolean hasSideLeft() {
        return menu != null && mode != RIGHT;
    }

    private boolean hasSideRight() {
        return (mode == RIGHT && menu != null) || (mode == LEFT_RIGHT && secondaryMenu != null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int mw = Math.max(0, w - behindOffset);
        int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        viewAbove.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
        menuFrame.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY), hSpec);
        secondaryFrame.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY), hSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        int mw = menuWidth();
        viewAbove.layout(0, 0, w, h);
        if (mode == RIGHT) {
            menuFrame.layout(w - mw, 0, w, h);
        } else {
            menuFrame.layout(0, 0, mw, h);
        }
        secondaryFrame.layout(w - mw, 0, w, h);
        if (!animating && !dragging) {
            setOffset(translationFor(state));
        }
    }

    /** Places the content at the given horizontal offset and shows the menu that it uncovers. */
    private void setOffset(float x) {
        // The menus stay still while the content slides over them; the library can also scroll
        // them by a behind scroll scale, which this stub has no setter for.
        viewAbove.setTranslationX(x);
        View leftFrame = mode == RIGHT ? null : menuFrame;
        View rightFrame = mode == RIGHT ? menuFrame : secondaryFrame;
        if (leftFrame != null) {
            leftFrame.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        }
        rightFrame.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        if (mode == LEFT) {
            secondaryFrame.setVisibility(INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == viewAbove) {
            float x = viewAbove.getTranslationX();
            int w = getWidth();
            int h = getHeight();
            int mw = menuWidth();
            // Darken the uncovered menu: fully faded (fadeDegree) when closed, clear when open.
            if (fadeDegree > 0 && x != 0 && mw > 0) {
                float closed = 1f - Math.min(1f, Math.abs(x) / mw);
                fadePaint.setAlpha((int) (fadeDegree * 255 * closed));
                if (x > 0) {
                    canvas.drawRect(0, 0, x, h, fadePaint);
                } else {
                    canvas.drawRect(w + x, 0, w, h, fadePaint);
                }
            }
            // The secondary menu's shadow runs along the content's right edge, over that menu.
            if (secondaryShadow != null && shadowWidth > 0 && x < 0) {
                int left = (int) (w + x);
                secondaryShadow.setBounds(left, 0, left + shadowWidth, h);
                secondaryShadow.draw(canvas);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private void slideTo(final int newState) {
        state = newState;
        final float target = translationFor(newState);
        viewAbove.animate().cancel();
        if (getWidth() == 0 || viewAbove.getTranslationX() == target) {
            animating = false;
            setOffset(target);
            fireOpened(newState);
            return;
        }
        animating = true;
        // Always a 250 ms slide, unlike the library, whose scroll time depends on the distance and
        // the fling speed.
        viewAbove.animate().translationX(target).setDuration(ANIM_MS)
                .setUpdateListener(animation -> setOffset(viewAbove.getTranslationX()))
                .withEndAction(() -> {
                    animating = false;
                    setOffset(target);
                    fireOpened(newState);
                }).start();
    }

    private void fireOpened(int s) {
        if (s != STATE_CONTENT && onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    // ---- dragging ----

    private boolean isOnAbove(float x) {
        float t = viewAbove.getTranslationX();
        return x >= t && x <= getWidth() + t;
    }

    private boolean canDragFrom(MotionEvent ev) {
        float x = ev.getX();
        if (state == STATE_CONTENT) {
            CustomViewAboveInterface l = viewAbove.getTouchenablelistener();
            if (l != null && !l.touchEnable(ev)) {
                return false;
            }
            if (touchModeAbove == TOUCHMODE_NONE) {
                return false;
            }
            if (touchModeAbove == TOUCHMODE_MARGIN) {
                return (hasSideLeft() && x <= edgeMargin)
                        || (hasSideRight() && x >= getWidth() - edgeMargin);
            }
            return true;
        }
        if (touchModeBehind == TOUCHMODE_NONE) {
            return false;
        }
        return touchModeBehind == TOUCHMODE_FULLSCREEN || isOnAbove(x);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        mayDrag = canDragFrom(ev);
        tapOnAbove = state != STATE_CONTENT && isOnAbove(downX);
    }

    /** Starts a drag once the finger has moved far enough sideways toward an existing menu. */
    private boolean checkStartDrag(MotionEvent ev) {
        if (!mayDrag || dragging) {
            return dragging;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        float now = viewAbove.getTranslationX();
        boolean toward = dx > 0 ? (now < 0 || hasSideLeft()) : (now > 0 || hasSideRight());
        if (!toward) {
            return false;
        }
        viewAbove.animate().cancel();
        animating = false;
        dragging = true;
        downX = ev.getX();
        startTranslation = now;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // While a menu is open the content is not usable: its touches belong to us.
                return tapOnAbove;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return mayDrag || tapOnAbove;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev)) {
                    float mw = menuWidth();
                    float min = hasSideRight() ? -mw : 0;
                    float max = hasSideLeft() ? mw : 0;
                    float x = startTranslation + ev.getX() - downX;
                    setOffset(Math.max(min, Math.min(max, x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float x = viewAbove.getTranslationX();
                    float half = menuWidth() / 2f;
                    // The end state depends only on how far the content was dragged, past half the
                    // menu width or not; the library also lets a fast fling open or close a menu
                    // whatever the distance.
                    if (x > half) {
                        slideTo(mode == RIGHT ? STATE_CONTENT : STATE_MENU);
                    } else if (x < -half) {
                        slideTo(mode == RIGHT ? STATE_MENU : STATE_SECONDARY);
                    } else {
                        slideTo(STATE_CONTENT);
                    }
                } else if (tapOnAbove && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    showContent();
                }
                tapOnAbove = false;
                return true;
            default:
                return true;
        }
    }
}
