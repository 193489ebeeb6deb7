/*
 * A loading dialog that only sets its style and layout, and closes when the user touches outside
 * it.
 */
package com.brivovo.mammoth.widgets;

import android.app.Dialog;
import android.content.Context;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;

public class LoadingDialogMengMa extends Dialog {

    public LoadingDialogMengMa(Context context) {
        super(context, R.style.dialog_pop_center);
        setContentView(R.layout.dialog_mengma_loading);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void show() {
        super.show();
        LogUtils.i("fjlkdsjaflkdsa", "show");

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
