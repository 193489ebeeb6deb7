/*
 * Shows a privacy-consent dialog whose body text holds two clickable titles. The first opens an
 * external policy page through a VIEW intent, and the second starts PrivacyPolicyActivity.
 * Pressing btn2 with a confirm listener records consent under USER_TO_KNOW_SHOWN, calls
 * MyApp.initSDK and then hands control to that listener. Pressing btn1 hands control to the
 * dismiss listener. If the matching listener is null, the dialog just closes and nothing is
 * recorded.
 */
package com.brivovo.mammoth.unused;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.PrivacyPolicyActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.pysh.UIUtils;

public class UserToKnowDialog extends Dialog implements View.OnClickListener {
    private TextView textContent;
    private Button button1;
    private Button button2;
    /**
     * Caller-supplied handlers, each called with this dialog and the value 1. onClick does not
     * close the dialog when a handler is set, so the handler must close it.
     */
    DialogInterface.OnClickListener confirm;
    DialogInterface.OnClickListener dismiss;

    private String content = "1、我们会遵循隐私政策收集、使用信息，但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息;\n2、为了更好地为您提供阅读新闻、发布评论等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息;\n3、为了给您提供应用分享服务，我们使用了MobTech的ShareSDK，请参阅《MobTech-隐私政策》;\n4、我们在《用户协议》中对用户隐私的保护进行了详细说明;\n如您同意，请点击同意开始接受我们的服务。";

    public UserToKnowDialog(final Activity activity, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener dismiss) {
        super(activity, R.style.dialog_pop_center);
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_usertoknow);
        this.confirm = confirm;
        this.dismiss = dismiss;

        textContent = findViewById(R.id.textView);
        // Plain text first; the spannable version set at the end of the constructor replaces it.
        textContent.setText(content);
        button1 = findViewById(R.id.btn1);
        button1.setOnClickListener(this);
        button2 = findViewById(R.id.btn2);
        button2.setOnClickListener(this);
        // Tapping outside cancels the dialog without running either handler.
        setCanceledOnTouchOutside(true);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);
        // The span covers the whole bracketed title: one bracket, seven Latin letters, a hyphen,
        // four Chinese characters and the closing bracket make 14, the length used at the end of
        // this span. If the text changes, that hard-coded length must change with it.
        int begin = content.indexOf("《MobTech-隐私政策》");
        // indexOf gives -1 when the title is absent, and in that case no span is added.
        if (begin >= 0 && begin < content.length())
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Uri uri = Uri.parse("http://www.mob.com/policy/zh");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Started from the owning activity, so the URI opens in whichever app handles
                    // VIEW for it.
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Both spans draw their text in text_blue and remove the default link
                    // underline.
                    ds.setColor(UIUtils.getResources().getColor(R.color.text_blue));
                    ds.setUnderlineText(false);
                }
            }, begin, begin + 14, 0);
        // lastIndexOf picks the last occurrence. 《用户协议》 is six characters, which matches the span
        // end begin + 6.
        begin = content.lastIndexOf("《用户协议》");
        if (begin >= 0 && begin < content.length())
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(UIUtils.getResources().getColor(R.color.text_blue));
                    ds.setUnderlineText(false);
                }
            }, begin, begin + 6, 0);
        // LinkMovementMethod is what makes ClickableSpan react to taps; without it the titles
        // would only be coloured.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type keeps the spans attached to the displayed text.
        textContent.setText(stringBuilder, TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onClick(View v) {
        // btn1 never records consent. It only delegates or closes.
        if (v.getId() == R.id.btn1) {
            if (dismiss != null) {
                dismiss.onClick(this, 1);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn2) {
            if (confirm != null) {
                // The flag is written and the SDK started before the confirm callback runs, so
                // both have already happened whatever the callback does.
                SharePreferenceU.write("USER_TO_KNOW_SHOWN", true);
                MyApp.myApp.initSDK();
                confirm.onClick(this, 1);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Returns this so calls can be chained. button1 is assigned in the constructor, so the check
     * only matters if the layout lacks btn1.
     */
    public UserToKnowDialog setButton1Text(String text) {
        if (button1 != null) {
            button1.setText(text);
        }
        return this;
    }

}
