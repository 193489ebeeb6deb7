/*
 * Keeps two matrices: a fit of the picture into the view, and the user's zoom and pan on top of
 * it. Every gesture changes only the second, then checkAndDisplayMatrix clamps its translation and
 * hands the product to ImageView. Touch events go first to a tap detector and then to
 * ScaleDragDetector, whose callbacks pan, fling or scale. Double tap and the spring back from
 * below 1x are animated by a runnable that reposts itself each frame; a fling runs an OverScroller
 * the same way. A new picture or a layout change rebuilds the fit and drops the zoom.
 */
package com.brivovo.mammoth.widgets.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.brivovo.mammoth.widgets.photoview.gestures.GestureDetector;
import com.brivovo.mammoth.widgets.photoview.gestures.OnGestureListener;
import com.brivovo.mammoth.widgets.photoview.log.LogManager;

/**
 * ImageView that fits its picture in the view and lets the user zoom it: pinch between 1x and 4x,
 * double tap toggles 2.5x at the tapped point, drag and fling move a zoomed picture. A drag that
 * reaches the picture's edge is left to the parent, so a pager holding PhotoViews still pages.
 * The scale type is always MATRIX.
 */
public class PhotoView extends ImageView {

    private static final String LOG_TAG = "PhotoView";
    /**
     * These bounds are multiples of the fitted size, not of the picture's pixels, because getScale
     * reads only suppMatrix.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;
    private static final int ZOOM_DURATION = 200;

    /**
     * Fit of the picture into the view; only updateBaseMatrix rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan; gestures post changes here and checkAndDisplayMatrix then corrects
     * its translation.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused product of the two above, so drawing allocates nothing; getDrawMatrix overwrites it
     * on each call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused result of getDisplayRect; the next call changes its contents, so callers must read it
     * at once.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private GestureDetector scaleDragDetector;
    private android.view.GestureDetector tapDetector;
    private FlingRunnable flingRunnable;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(new OnGestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                suppMatrix.postTranslate(dx, dy);
                checkAndDisplayMatrix();
                // At an edge, or not zoomed, the parent may take the gesture (e.g. to page).
                RectF rect = getDisplayRect();
                ViewParent parent = getParent();
                if (parent != null && rect != null && !scaleDragDetector.isScaling()) {
                    // Here the left edge is at or inside the view's left side, with 0.5 of slack
                    // for float error, while the finger moves right. The picture can go no
                    // further, so a parent such as a pager may intercept. atRight mirrors this.
                    boolean atLeft = rect.left >= -0.5f && dx >= 1f;
                    boolean atRight = rect.right <= getViewWidth() + 0.5f && dx <= -1f;
                    // Only releases the lock taken on ACTION_DOWN; the parent itself decides
                    // whether to take the remaining events.
                    if (atLeft || atRight) parent.requestDisallowInterceptTouchEvent(false);
                }
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
                // A new runnable is made for each fling; onTouchEvent cancels it on the next
                // ACTION_DOWN.
                flingRunnable = new FlingRunnable(getContext());
                flingRunnable.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY);
                postOnAnimation(flingRunnable);
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                float scale = getScale();
                // Zooming in stops once scale reaches MAX_SCALE, and zooming out once it drops to
                // 0.75, but a step the other way always applies. Example: at 4.0 a factor of 1.1
                // is dropped and 0.9 applies. Going below 1x is allowed and is undone on release.
                if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE * 0.75f || scaleFactor > 1f)) {
                    suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                    checkAndDisplayMatrix();
                }
            }
        });
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2.49 this zooms to 2.5, otherwise back to 1; 1x goes to 2.5x and 3x goes
                // to 1x. The 0.01 margin makes a scale that ended at 2.495 count as already
                // zoomed, so it zooms out.
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                // Posted, so the first frame runs after this event; the runnable then reposts
                // itself each frame until it is done.
                post(new AnimatedZoomRunnable(getScale(), target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap counts as a click only once it can no longer start a double tap.
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // ImageView draws with the image matrix only in MATRIX mode, and all zooming depends on
        // that matrix.
        if (scaleType != ScaleType.MATRIX) {
            LogManager.getLogger().d(LOG_TAG, "scale type " + scaleType + " ignored, PhotoView keeps MATRIX");
        }
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture drops any zoom and is fitted again; each setter below does the same.
        updateBaseMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change refits the picture and resets the zoom.
        if (changed) updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no picture, touches get plain ImageView handling, including clicks.
        if (getDrawable() == null) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            // Keeps a parent such as a pager from taking the gesture; onDrag gives it back at an
            // edge.
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            if (flingRunnable != null) {
                flingRunnable.cancel();
                flingRunnable = null;
            }
        }
        // Both detectors see every event: taps and double taps come from the first, drag, fling
        // and pinch from the second.
        tapDetector.onTouchEvent(ev);
        scaleDragDetector.onTouchEvent(ev);
        // A pinch that ended under 1x springs back to 1x around the picture's centre.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                post(new AnimatedZoomRunnable(getScale(), MIN_SCALE, rect.centerX(), rect.centerY()));
            }
        }
        // Always consumes the event, so the view keeps getting the rest of the gesture.
        return true;
    }

    private int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Length of the matrix's x column. With only scales and translations applied, MSKEW_Y
        // stays 0 and this equals MSCALE_X.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * Fits the picture into the view, centered, and drops any zoom.
     */
    private void updateBaseMatrix() {
        if (baseMatrix == null) return; // called by the super constructor before the fields exist
        Drawable drawable = getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a picture, a laid-out size or a positive intrinsic size, the fit stays the
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 view scales by 0.5
            // to 1000x500 and sits 250 down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, so zoom focus points and drag deltas are in
        // view coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        // Mapping the intrinsic bounds through the full matrix gives where the picture lands on
        // screen.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            // Each axis is handled alone: a picture no larger than the view is centred, and a
            // larger one is pulled back so no gap shows at an edge. Example: a view 1000 wide and
            // a picture 800 wide at left 50 give dx = (1000 - 800) / 2 - 50 = 50. A picture 1500
            // wide at left 20 gives dx = -20.
            if (rect.height() <= viewHeight) dy = (viewHeight - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < viewHeight) dy = viewHeight - rect.bottom;
            if (rect.width() <= viewWidth) dx = (viewWidth - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < viewWidth) dx = viewWidth - rect.right;
            // Only the translation is corrected; the scale stays as the gesture left it.
            suppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Zooms from one scale to another about a point, over ZOOM_DURATION.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float fromScale;
        private final float toScale;
        private final float focusX;
        private final float focusY;
        /**
         * Timing starts when the runnable is built, not when it first runs.
         */
        private final long startTime = System.currentTimeMillis();

        AnimatedZoomRunnable(float fromScale, float toScale, float focusX, float focusY) {
            this.fromScale = fromScale;
            this.toScale = toScale;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            // Fraction of ZOOM_DURATION elapsed, capped at 1 so the last frame lands exactly on
            // toScale.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = fromScale + (toScale - fromScale) * interpolator.getInterpolation(t);
            // postScale multiplies the present scale, so each step is the ratio to it. Example:
            // zooming from 1 to 2.5, halfway along the curve the target is 1.75; at a present 1.4
            // the factor is 1.25.
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
            // When t reaches 1 this frame is the last one and nothing is reposted.
            if (t < 1f) postOnAnimation(this);
        }
    }

    /**
     * Keeps moving a zoomed picture after a fling, within its edges.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) return;
            // Positions are scroll offsets into the picture, so a left edge at -300 is offset 300.
            // The range runs from 0 to the overflow, or is pinned to the start on an axis where
            // the picture fits.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX;
            int maxX;
            int minY;
            int maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // No fling happens when the picture fits both ways, since every bound then equals its
            // start.
            if (startX != maxX || startY != maxY || minX != maxX || minY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // A cancelled or finished fling stops reposting.
            if (scroller.isFinished()) return;
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The offset grows as the picture moves left, so the translation is the negative
                // of the step; an offset going from 300 to 350 moves the picture by -50.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                postOnAnimation(this);
            }
        }
    }

    /**
     * Drag, fling and pinch from touch events, for the gesture listener above.
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private boolean dragging;
        private float lastX;
        private float lastY;
        /**
         * Is -1 while no gesture is active.
         */
        private int activePointerId = -1;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            // touchSlop decides when a move becomes a drag; minimumVelocity is the lowest speed
            // that counts as a fling.
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    if (Float.isNaN(factor) || Float.isInfinite(factor) || listener == null) return false;
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        private int activeIndex(MotionEvent ev) {
            int index = ev.findPointerIndex(activePointerId);
            // Falls back to the first pointer when the tracked id is absent from this event.
            return index < 0 ? 0 : index;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            try {
                scaleDetector.onTouchEvent(ev);
            } catch (IllegalArgumentException ignored) {
                // a pointer index that went away between events
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    if (velocityTracker != null) velocityTracker.recycle();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    int index = ev.getActionIndex();
                    if (ev.getPointerId(index) == activePointerId) {
                        // When the tracked finger lifts, tracking moves to another finger and
                        // lastX/lastY restart there, so the next delta does not jump.
                        int newIndex = index == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newIndex);
                        lastX = ev.getX(newIndex);
                        lastY = ev.getY(newIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int index = activeIndex(ev);
                    float x = ev.getX(index);
                    float y = ev.getY(index);
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // lastX/lastY advance only while dragging, so the first drag delta still holds
                    // the whole move from the down point.
                    if (!dragging) dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    if (dragging) {
                        // Moves during a pinch are not sent as drags.
                        if (!scaleDetector.isInProgress() && listener != null) listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) velocityTracker.addMovement(ev);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null && listener != null) {
                        int index = activeIndex(ev);
                        lastX = ev.getX(index);
                        lastY = ev.getY(index);
                        velocityTracker.addMovement(ev);
                        // Velocity is in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vx = velocityTracker.getXVelocity();
                        float vy = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                            // Negated because FlingRunnable counts offsets opposite to the
                            // picture's movement: a finger flung right lowers the offset.
                            listener.onFling(lastX, lastY, -vx, -vy);
                        }
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_UP also falls through to here, which ends the gesture and releases
                    // the tracker.
                    activePointerId = -1;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    dragging = false;
                    break;
            }
            return true;
        }
    }
}
