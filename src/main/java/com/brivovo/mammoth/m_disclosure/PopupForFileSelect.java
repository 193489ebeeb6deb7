/*
 * A bottom-sheet dialog for choosing between picking images or a video. show stores the callback
 * and opens the dialog. Tapping image or video calls the callback with false or true and then
 * closes the dialog, while tapping the backdrop or close only closes it. The window spans the full
 * width with a small horizontal margin and wraps its content height.
 */
package com.brivovo.mammoth.m_disclosure;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.ScreenUtils;

public class PopupForFileSelect extends Dialog implements View.OnClickListener {
    LayoutInflater inflater;
    OnSelectType onSelectType;

    public PopupForFileSelect(Activity context) {
        super(context, R.style.dialog_bottom_pop);
        setOwnerActivity(context);
        setContentView(R.layout.pop_file_select);
        inflater = context.getLayoutInflater();
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The margin is 14 dp expressed as a fraction of the screen width.
        params.horizontalMargin = 14 * ScreenUtils.density / context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.closetext).setOnClickListener(this);
        findViewById(R.id.imagetext).setOnClickListener(this);
        findViewById(R.id.videotext).setOnClickListener(this);
    }

    /**
     * Each call replaces the previous callback, so only the latest caller receives the choice.
     */
    public void show(OnSelectType onSelectType) {
        this.onSelectType = onSelectType;
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
            case R.id.closetext:
                dismiss();
                break;
            case R.id.imagetext:
                if (onSelectType != null) onSelectType.onSelect(false);
                dismiss();
                break;
            case R.id.videotext:
                if (onSelectType != null) onSelectType.onSelect(true);
                dismiss();
                break;
        }
    }

    public interface OnSelectType {
        void onSelect(boolean isVideo);
    }
}
