/*
 * Behaves like LoadingDialog, but uses a different dialog style. The frame animation on animImg's
 * background runs from show() until dismiss(), and touching outside the dialog dismisses it.
 */
package com.brivovo.mammoth.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;

public class LoadingDialogTransparentBack extends Dialog {

    private final AnimationDrawable animationDrawable;
    private ImageView animImg;

    public LoadingDialogTransparentBack(Context context) {
        super(context, R.style.dialog_pop_center_nodim_noback);
        setContentView(R.layout.dialog_loading_fram);
        animImg = (ImageView) findViewById(R.id.animImg);
        // Obtained once here because the content view is set in the constructor; show() and
        // dismiss() reuse the same drawable.
        animationDrawable = (AnimationDrawable) animImg.getBackground();
        setCanceledOnTouchOutside(true);
    }



    @Override
    public void show() {
        super.show();
        LogUtils.i("fjlkdsjaflkdsa", "show");
        animationDrawable.start();
    }

    @Override
    public void dismiss() {
        // Stopped before the window is dismissed, so the animation does not keep running after the
        // dialog has gone.
        animationDrawable.stop();
        super.dismiss();
    }
}
