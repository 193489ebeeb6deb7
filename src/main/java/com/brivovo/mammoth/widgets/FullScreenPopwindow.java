/*
 * Shows a full-screen popup that inflates a layout with a dimming view and a sliding panel. It
 * anchors at the bottom of the activity's decor view, lifted by the navigation bar height when a
 * bar is shown. `showPop` fades the dimming view in and slides the panel in. `hide` runs the
 * reverse animations, and the window is dismissed only when the fade-out ends, where `isshow` is
 * cleared. All three constructors run `init`, which replaces any content view with the inflated
 * layout.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.ScreenUtils;

public class FullScreenPopwindow extends PopupWindow implements View.OnClickListener{
    private Animation translate_show;
    private Animation translate_hide;

    Activity activity;
    private View popView;
    private View alphaView,translateView;
    private Animation alphaIn,alphaOut;
    private boolean isShowNavBar;
    private int navigationbarHeight;
    private boolean isshow;
    /**
     * The context must be an `Activity`, because `showPop` reads its window to find the anchor
     * view.
     */
    public FullScreenPopwindow(Activity context) {
        super(context);
        activity=context;
        init(context);
    }

    public FullScreenPopwindow(Activity context, AttributeSet attrs) {
        super(context, attrs);
        activity=context;
        init(context);
    }

    /**
     * The content view's context is cast to `Activity`, so a non-activity context throws
     * `ClassCastException`. The given `contentView` is then replaced by `setContentView` in
     * `init`.
     */
    public FullScreenPopwindow(View contentView, int width, int height) {
        super(contentView, width, height);
        activity=(Activity)contentView.getContext();
        init(activity);
    }

    void init(Activity context){
        popView= View.inflate(context, R.layout.share_sdk_layout_popwindow,null);
        isShowNavBar= ScreenUtils.isShowNavBar(context);
        // `navigationbarHeight` stays 0 when no navigation bar is shown, matching the `else`
        // branch in `showPop`.
        if(isShowNavBar)navigationbarHeight= ScreenUtils.getNavigationBarHeight(context);
        translate_show= AnimationUtils.loadAnimation(context,R.anim.translate_show_anim);
        translate_hide=AnimationUtils.loadAnimation(context,R.anim.translate_hidden_anim);
        alphaView=popView.findViewById(R.id.alphaview);
        alphaView.setOnClickListener(this);
        translateView=popView.findViewById(R.id.translationlayout);
        // Turning clipping off lets the window extend past the screen bounds, which the
        // full-screen layout relies on.
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Window animations are off; entry and exit are animated on the inner views instead.
        setAnimationStyle(0);
        // `PopupWindow` needs a non-null background for outside touches and the back key to
        // dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        alphaIn = AnimationUtils.loadAnimation(context,R.anim.alpha_in);
        // `fillAfter` keeps the end alpha after the animation, so the dimming view does not snap
        // back before dismissal.
        alphaIn.setFillAfter(true);
        alphaOut = AnimationUtils.loadAnimation(context,R.anim.alpha_out);
        alphaOut.setFillAfter(true);
        // Dismissing in the end callback keeps the window on screen until the fade-out completes.
        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
                isshow=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setContentView(popView);
    }


    /**
     * With BOTTOM gravity the y offset counts upward from the bottom edge. For example, a 126 px
     * bar gives y = 126, so the panel sits just above the bar.
     */
    public void showPop() {
        View parentView = activity.getWindow().getDecorView().getRootView();
        if(isShowNavBar)showAtLocation(parentView, Gravity.BOTTOM, 0, navigationbarHeight);
        else showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        alphaView.startAnimation(alphaIn);
        translateView.startAnimation(translate_show);
        isshow=true;
    }

    /**
     * Starts only the exit animations; the actual dismissal happens in the `alphaOut` listener.
     */
    public void hide() {
        alphaView.startAnimation(alphaOut);
        translateView.startAnimation(translate_hide);
    }

    @Override
    public void onClick(View v) {

    }
}
