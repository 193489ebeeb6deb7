/*
 * A centered confirmation dialog with a title, content text and two buttons, inflated from
 * layout_my_dialog. The dismiss button only closes it. The OK button closes it and then calls the
 * given listener with 1 as the button value. The getters expose the views so callers can set text
 * before showing.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.mammoth.R;

public class MyDialog extends Dialog {
    private Button mBtnDis;
    private Button mBtnOk;
    private TextView mDialogTitle;
    private TextView mDialogContent;
    private DialogInterface.OnClickListener mConfirm;

    public MyDialog(final Activity context,  final DialogInterface.OnClickListener confirm) {
        super(context, R.style.dialog_pop_center);
        // Records the owning activity so the dialog stays tied to it.
        setOwnerActivity(context);
        setContentView(R.layout.layout_my_dialog);
        this.mConfirm = confirm;

        this.mBtnDis = (Button) findViewById(R.id.btn_dis);
        this.mBtnOk = (Button) findViewById(R.id.btn_ok);
        this.mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        this.mDialogContent = (TextView) findViewById(R.id.dialog_content);

        this.mBtnDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // A null listener makes OK behave like the dismiss button.
                if(null!=confirm){
                    // The dialog itself is passed as the DialogInterface, and 1 is the button
                    // value.
                    confirm.onClick(MyDialog.this, 1);
                }
            }
        });
    }

    public Button getBtnDisView() {
        return mBtnDis;
    }

    public Button getBtnOkView() {
        return mBtnOk;
    }

    public TextView getDialogTitleView() {
        return mDialogTitle;
    }

    public TextView getDialogContentView() {
        return mDialogContent;
    }
}
