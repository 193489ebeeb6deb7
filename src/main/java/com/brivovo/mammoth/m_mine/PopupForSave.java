/*
 * Shows a full-width sheet at the bottom of the screen with a save choice and a close choice.
 * Tapping the background, the close text or outside the sheet dismisses it. The save text calls
 * the callback passed to show(OnSave), which must dismiss the sheet itself; with no callback the
 * sheet simply closes.
 */
package com.brivovo.mammoth.m_mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivovo.mammoth.R;

/**
 * Bottom sheet that offers to save a picture (the invitation QR code). The save choice is reported
 * through OnSave; the caller dismisses the sheet.
 */
public class PopupForSave extends Dialog implements View.OnClickListener {
    /**
     * Package-private and replaced on each show(OnSave); a plain show() keeps the previous one.
     */
    OnSave onSave;

    public PopupForSave(Activity context) {
        super(context, R.style.dialog_bottom_pop);
        // The owner activity is recorded so getOwnerActivity() returns it.
        setOwnerActivity(context);
        setContentView(R.layout.pop_save);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet spans the full width and is only as tall as its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The root covers the area around the sheet's content, so a tap there acts like close.
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.closetext).setOnClickListener(this);
        findViewById(R.id.savetext).setOnClickListener(this);
    }

    /**
     * Each show replaces the callback, so only the latest caller is notified.
     */
    public void show(OnSave onSave) {
        this.onSave = onSave;
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
            case R.id.closetext:
                dismiss();
                break;
            case R.id.savetext:
                // With a callback the sheet stays open until the caller dismisses it; without one,
                // save just closes it.
                if (onSave != null) {
                    onSave.onSave();
                } else {
                    dismiss();
                }
                break;
        }
    }

    public interface OnSave {
        void onSave();
    }
}
