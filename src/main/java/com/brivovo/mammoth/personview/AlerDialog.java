/*
 * All constructors funnel into the four-argument one, which inflates the layout and routes both
 * buttons to onClick. onClick picks a listener or a plain dismiss by view id. The one-argument
 * form then hides btn1. setTitle is optional and can be chained before show().
 */
package com.brivovo.mammoth.personview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.mammoth.R;

/**
 * The app's centred message dialog (layout dialog_alert): a message, an optional title, a cancel
 * button (btn1) and a confirm button (btn2). A button with no listener just closes the dialog.
 * Built without listeners it is a notice with the confirm button only.
 */
public class AlerDialog extends Dialog implements View.OnClickListener {

    private final TextView textTitle;
    private final DialogInterface.OnClickListener confirm;
    private final DialogInterface.OnClickListener dismiss;

    /**
     * A notice: the message and one button that closes it.
     */
    public AlerDialog(Activity context, String content) {
        this(context, content, null, null);
        // This runs after the full constructor has inflated the layout, so btn1 exists here. With
        // both listeners null, btn2 simply dismisses.
        findViewById(R.id.btn1).setVisibility(View.GONE);
    }

    /**
     * Confirm calls the listener; cancel closes the dialog.
     */
    public AlerDialog(Activity context, String content, DialogInterface.OnClickListener confirmListener) {
        this(context, content, confirmListener, null);
    }

    public AlerDialog(Activity context, String content, DialogInterface.OnClickListener confirmListener,
                      DialogInterface.OnClickListener dismissListener) {
        super(context, R.style.dialog_pop_center);
        setContentView(R.layout.dialog_alert);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.alertback);
        }
        this.confirm = confirmListener;
        this.dismiss = dismissListener;
        ((TextView) findViewById(R.id.textView)).setText(content);
        // The title stays hidden until setTitle is given non-empty text.
        textTitle = (TextView) findViewById(R.id.title);
        textTitle.setVisibility(View.GONE);
        Button button1 = (Button) findViewById(R.id.btn1);
        button1.setOnClickListener(this);
        Button button2 = (Button) findViewById(R.id.btn2);
        button2.setOnClickListener(this);
        // A touch outside cancels the dialog directly, and neither listener is called.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows a title above the message; returns this dialog so show() can follow.
     */
    public AlerDialog setTitle(String title) {
        textTitle.setText(title);
        // Both null and "" hide the title again, so no empty gap is left above the message.
        textTitle.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn1) {
            if (dismiss != null) {
                // The listener receives this dialog and BUTTON_NEGATIVE. The dialog stays open
                // unless the listener dismisses it itself.
                dismiss.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn2) {
            if (confirm != null) {
                // As with cancel, once a confirm listener is given, closing the dialog is left to
                // that listener.
                confirm.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        }
    }
}
