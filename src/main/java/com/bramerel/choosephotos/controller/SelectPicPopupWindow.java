/*
 * Builds a full-screen popup from the select_pic_popup layout. The take and pick buttons go to the
 * caller's listener, while the cancel button and any tap on the root view dismiss it. The caller
 * still has to show it.
 */
package com.bramerel.choosephotos.controller;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivovo.mammoth.R;

/**
 * Bottom menu over a dimmed screen: take a photo (R.id.btn_take_photo), pick from the album
 * (R.id.btn_pick_photo), or cancel. The two choices go to the given click listener; cancel or a
 * tap on the dimmed part closes the menu.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated with no parent, so the root's XML layout params are not applied; the popup's
        // own width and height set below size it instead.
        View menuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(close);
        // A tap on the root outside the buttons closes the menu, because the buttons consume their
        // own clicks.
        menuView.setOnClickListener(close);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width and height make the dimmed root cover the screen, so taps outside the menu
        // land on the root and close it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive the back key and input before the screen beneath it.
        setFocusable(true);
        setAnimationStyle(R.style.dialogAnimation_slide);
        // Half-transparent black (alpha 0x80) that dims the screen behind the menu.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
