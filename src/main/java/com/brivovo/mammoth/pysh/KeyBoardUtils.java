/*
 * Tracks whether the soft keyboard is open. It does this on each global layout pass by comparing
 * the height of the window's visible display frame with a baseline usable height, which is
 * captured while the keyboard is judged closed. A shrink of more than one fifth of the screen
 * height counts as a shown keyboard, and each change is reported through OnKeyBoardChangeListener.
 * The first constructor also lowers the content root's layout height by that amount and restores
 * it on hide. The second constructor only reports, and picks the view to watch from the window's
 * adjust mode, using a zero-width popup when the window never resizes. Two static helpers ask the
 * input method to show or hide the keyboard.
 */
package com.brivovo.mammoth.pysh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.brivovo.mammoth.m_common.utils.LogUtils;

public class KeyBoardUtils {

    private View contentView;
    private int mChildOfContentHeightOrigin;
    private int usableHeightPrevious;
    private boolean isKeyboradShowing;
    private Activity activity;
    private int maxUsableHeight;//原来总的android-content的view的可用高度

    public boolean isKeyboradShowing() {
        return isKeyboradShowing;
    }

    private Rect visibleFrame = new Rect();
    PopupWindow popupWindow = null;

    /**
     * Must be called after the activity's content view is set, because the content frame's first
     * child is read at once and its tree observer is used.
     */
    public KeyBoardUtils(Activity activity, final OnKeyBoardChangeListener keyBoardChangeListener) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Screen height is read once, so the one-fifth threshold stays fixed: a 2000 px screen
        // gives 400 px.
        int screenheight = activity.getResources().getDisplayMetrics().heightPixels;
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (activity == null || activity.isFinishing()) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                // The visible frame shrinks when the keyboard covers the window. For example, 1900
                // px with no keyboard can drop to 1100 px with it.
                int usableHeightNow = visibleFrame.bottom - visibleFrame.top;
                //first init ---- 初始化全局可用高度
                if (maxUsableHeight == 0) {
                    //可用高度与屏幕高度相差小于1/5，判定输入法未弹出
                    if (screenheight - usableHeightNow < screenheight / 5) {
                        // The baseline is only taken on a pass whose usable height is within a
                        // fifth of the screen (2000 - 1900 = 100 < 400), so it is not captured
                        // while the keyboard is already open. Until then it stays 0.
                        maxUsableHeight = usableHeightNow;//全局可用高度仅初始化一次
                        // The content root's height at that moment is the value restored on hide
                        // and reduced on show.
                        mChildOfContentHeightOrigin = contentView.getHeight();
                    }
                }
                //usable height changed ---- 可用高度变化
                if (usableHeightNow != usableHeightPrevious) {
                    // usableHeightPrevious starts at 0, so the first pass always gets here. With
                    // no keyboard, keyboardHeight is 0 and keyBoardHide(0) fires.
                    int keyboardHeight = maxUsableHeight - usableHeightNow;//键盘高度是缩小的高度
                    // With a baseline of 1900, a frame of 1100 gives 800 > 400, so the keyboard
                    // counts as shown. Back at 1900 the result is 0, so it counts as hidden.
                    if (keyboardHeight > (screenheight / 5)) {
                        // keyboard is visible ---- 键盘显示
                        // 重新调整根部layout的高度
                        contentView.getLayoutParams().height = mChildOfContentHeightOrigin - keyboardHeight;
                        // The root's layout height is already lowered before the listener hears of
                        // it, but the new size only takes effect after requestLayout below.
                        keyBoardChangeListener.keyBoardShow(keyboardHeight);
                        isKeyboradShowing = true;
                    } else {
                        //keyboard is hidden ---- 键盘隐藏
                        // 重新调整根部layout的高度
                        contentView.getLayoutParams().height = mChildOfContentHeightOrigin;
                        keyBoardChangeListener.keyBoardHide(keyboardHeight);
                        isKeyboradShowing = false;
                    }
                    // Without this, the changed LayoutParams height would not be measured again.
                    contentView.requestLayout();//请求重新布局
                    // Recording the height stops repeated callbacks: the relayout requested above
                    // fires another global layout with the same visible frame, and that pass skips
                    // this block.
                    usableHeightPrevious = usableHeightNow;
                }
            }
        });
    }

    /**
     * Reports keyboard changes without resizing any view. If the window has no adjust mode set,
     * nothing is watched and isKeyboradShowing stays false.
     */
    public KeyBoardUtils(final OnKeyBoardChangeListener keyBoardChangeListener, Activity activity) {
        this.activity = activity;
        int screenheight = activity.getResources().getDisplayMetrics().heightPixels;
        // Masking keeps only the adjust bits of softInputMode and drops the state bits.
        int softInputMode = activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        //已指定输入法adjust模式
        if (softInputMode != 0) {
            // RESIZE and PAN both watch the content frame's first child, as the first constructor
            // does.
            if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                //True when the application's window can resize when a virtual keyboard appears. 输入法显示时改变窗口大小
                FrameLayout content = activity.findViewById(android.R.id.content);
                contentView = content.getChildAt(0);
            } else if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
                //True when the application's window can slide windows up as needed to make the currently focused input field visible to the user.
                FrameLayout content = activity.findViewById(android.R.id.content);
                contentView = content.getChildAt(0);
            } else if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
                //True when the application's window can ignore requests to resize or pan to account for an on-screen input method.
                //用popupWindow监听输入法
                LogUtils.i("FJdksafdas", "SOFT_INPUT_ADJUST_NOTHING");
                // Under ADJUST_NOTHING the activity window is not resized, so a separate popup set
                // to ADJUST_RESIZE is measured instead. Its zero width and transparent background
                // keep it off the content, while full height lets its frame follow the keyboard.
                popupWindow = new PopupWindow();
                contentView = new View(activity);
                popupWindow.setContentView(contentView);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setWidth(0);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                final View decorView = activity.getWindow().getDecorView();
                // Showing is deferred with post, so it runs on a later main-thread pass rather
                // than inside the constructor.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            }
            LogUtils.i("FJdksafdas",softInputMode+"");
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // On a finishing activity the popup, if any, is dismissed and this listener is
                    // unregistered.
                    if (activity == null || activity.isFinishing()) {
                        LogUtils.i("jfkdsalfda","dismiss");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    contentView.getWindowVisibleDisplayFrame(visibleFrame);
                    int usableHeightNow = visibleFrame.bottom - visibleFrame.top;
                    LogUtils.i("jdklsajfd","usableHeightNow="+usableHeightNow);
                    //first init ---- 初始化全局可用高度
                    if (maxUsableHeight == 0) {
                        //可用高度与屏幕高度相差小于1/5，判定输入法未弹出
                        if (screenheight - usableHeightNow < screenheight / 5) {
                            // Unlike the first constructor, no content height is saved here,
                            // because no view is resized.
                            maxUsableHeight = usableHeightNow;//全局可用高度仅初始化一次
                        }
                    }
                    if (usableHeightNow != usableHeightPrevious) {
                        int keyboardHeight = maxUsableHeight - usableHeightNow;//键盘高度是缩小的高度
                        if (keyboardHeight > (screenheight / 5)) {
                            // keyboard is visible ---- 键盘显示
                            keyBoardChangeListener.keyBoardShow(keyboardHeight);
                            isKeyboradShowing = true;
                        } else {
                            //keyboard is hidden ---- 键盘隐藏
                            keyBoardChangeListener.keyBoardHide(keyboardHeight);
                            isKeyboradShowing = false;
                        }
                        usableHeightPrevious = usableHeightNow;
                    }
                }
            });
        }
    }

    /**
     * Focus is requested first so the input method targets this view. Nothing happens if the input
     * method service is unavailable.
     */
    public static void showKeyBoard(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Only the view's window token is passed, so any view attached to the same window as the
     * keyboard's target will do.
     */
    public static void hideKeyBoard(View focusedView) {
        InputMethodManager inputMethodManager = (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            //用传入view的windowToken隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public void onStop() {

    }

    /**
     * Both methods receive the baseline minus the current usable height. keyBoardHide gets 0 or a
     * small value, and a negative one when the usable height exceeds the baseline, including while
     * no baseline is set.
     */
    public interface OnKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

}
