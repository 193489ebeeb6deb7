/*
 * A loading dialog whose content image uses a frame animation as its background. The animation
 * starts in show() and stops in dismiss(), before the window closes. Touching outside the dialog
 * dismisses it.
 */
package com.brivovo.mammoth.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;

public class LoadingDialog extends Dialog {

    private final AnimationDrawable animationDrawable;
    private ImageView animImg;

    public LoadingDialog(Context context) {
        super(context, R.style.my_loading_dialog);
        setContentView(R.layout.dialog_loading_fram);
        animImg = (ImageView) findViewById(R.id.animImg);
        // The layout must give animImg an AnimationDrawable background, or this cast fails while
        // the dialog is being constructed.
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
        animationDrawable.stop();
        super.dismiss();
    }
}
