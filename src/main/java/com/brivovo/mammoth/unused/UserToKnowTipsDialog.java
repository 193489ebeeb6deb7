/*
 * Shows a follow-up consent prompt built on the same layout as UserToKnowDialog, with btn1
 * relabelled and a new title. Back and outside taps are both disabled, so the user must press a
 * button. Its single clickable title opens nothing itself; it calls the showDialog listener and
 * leaves the response to the caller. Button handling matches UserToKnowDialog: with confirm set,
 * btn2 records USER_TO_KNOW_SHOWN and initializes the SDK before calling confirm, and btn1 goes to
 * dismiss. A null listener just closes the dialog.
 */
package com.brivovo.mammoth.unused;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.pysh.UIUtils;

public class UserToKnowTipsDialog extends Dialog implements View.OnClickListener {
    private TextView textContent;
    private Button btn_left;
    private Button button2;
    DialogInterface.OnClickListener confirm;
    DialogInterface.OnClickListener dismiss;
    /**
     * Called when the highlighted title is tapped. It may be null, and then the tap does nothing.
     */
    DialogInterface.OnClickListener showDialog;

    private String content = "需同意《用户协议与隐私政策》后我们才能为您提供服务。";

    public UserToKnowTipsDialog(final Activity activity, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener dismiss, DialogInterface.OnClickListener showDialog) {
        super(activity, R.style.dialog_pop_center);
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_usertoknow);
        this.confirm = confirm;
        this.dismiss = dismiss;
        this.showDialog = showDialog;

        textContent = findViewById(R.id.textView);
        textContent.setText(content);
        btn_left = findViewById(R.id.btn1);
        btn_left.setOnClickListener(this);
        button2 = findViewById(R.id.btn2);
        button2.setOnClickListener(this);
        btn_left.setText("退出应用");
        ((TextView)findViewById(R.id.titletext)).setText("温馨提示");
        // With both flags off, neither the back key nor a tap outside closes the dialog; only the
        // buttons or a listener can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);
        // 《用户协议与隐私政策》 is 11 characters (two brackets, two groups of four and one joining
        // character), which matches the span end begin + 11.
        int begin = content.indexOf("《用户协议与隐私政策》");
        if (begin >= 0 && begin < content.length())
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (showDialog != null) {
                        // The explicit UserToKnowTipsDialog.this is needed because a bare this
                        // here would be the anonymous span.
                        showDialog.onClick(UserToKnowTipsDialog.this, 1);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(UIUtils.getResources().getColor(R.color.text_blue));
                    ds.setUnderlineText(false);
                }
            }, begin, begin + 11, 0);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        textContent.setText(stringBuilder, TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn1) {
            if (dismiss != null) {
                // The dismiss listener takes over, and the dialog stays open unless that listener
                // closes it, because cancel is disabled.
                dismiss.onClick(this, 1);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn2) {
            if (confirm != null) {
                // Same consent order as UserToKnowDialog: write the flag, initialize the SDK, then
                // run the callback.
                SharePreferenceU.write("USER_TO_KNOW_SHOWN", true);
                MyApp.myApp.initSDK();
                confirm.onClick(this, 1);
            } else {
                dismiss();
            }
        }
    }

}
