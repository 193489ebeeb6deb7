/*
 * A download dialog for a new app version. Its two buttons report cancel or confirm to a
 * caller-supplied Handler as empty messages 101 and 102. Confirming swaps the prompt and buttons
 * for a progress bar and percentage text. After that, EventBusUpApp events fill in the progress.
 * The dialog subscribes to EventBus in onCreate and unsubscribes in dismiss, so it only receives
 * progress between those two calls.
 */
package com.brivovo.mammoth.personview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.EventBusUpApp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 新版本下载的对话框
 */
public class MydialogUpApp extends Dialog {
    private TextView btnRestart1;//取消按钮
    private TextView btnRestart2;//确定按钮
    private TextView fenxian;
    private TextView fenxian1;
    private TextView tvOne;//显示文字
    private TextView jindu;//下载进度文字
    ProgressBar pragressbar;//下载进度条
    Handler mhander;//消息发送者

    /**
     * This constructor never sets mhander, so tapping either button in a dialog built this way
     * sends no message.
     */
    public MydialogUpApp(Context context) {
        super(context, R.style.loadingDialogStyle);
        setCanceledOnTouchOutside(false);//点击外部不消失
    }

    /**
     * Unlike the one-argument constructor, this one leaves cancel-on-outside-touch at the dialog
     * default and uses the caller's theme.
     */
    public MydialogUpApp(Context context, int themeResId, Handler handler) {
        super(context, themeResId);
        this.mhander = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upappdialog_layout); //dialog的布局..
        // Registering here, after setContentView, means the views used by uppross are looked up
        // right after registration and before any touch-driven progress starts.
        EventBus.getDefault().register(this);
        btnRestart1 = (TextView) findViewById(R.id.btnRestart1);//取消按钮
        btnRestart2 = (TextView) findViewById(R.id.btnRestart2);//确定按钮
        pragressbar = (ProgressBar) findViewById(R.id.progressbar);//下载进度条
        jindu = (TextView) findViewById(R.id.jindu);//下载进度文字
        fenxian = (TextView) findViewById(R.id.fengexian);
        fenxian1 = (TextView) findViewById(R.id.fengexian1);
        tvOne = (TextView) findViewById(R.id.tvOne);//显示文字
        btnRestart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mhander != null) {
                    // 101 tells the handler the user cancelled. Nothing here closes the dialog;
                    // that is left to whoever handles the message.
                    mhander.sendEmptyMessage(101);
                }
            }
        });
        btnRestart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 102 tells the handler the user confirmed. The lines after it switch the dialog
                // into its progress state whether or not a handler was given.
                if (mhander != null) {
                    mhander.sendEmptyMessage(102);
                }
                fenxian.setVisibility(View.INVISIBLE);
                fenxian1.setVisibility(View.INVISIBLE);
                btnRestart1.setVisibility(View.INVISIBLE);
                btnRestart2.setVisibility(View.INVISIBLE);
                tvOne.setVisibility(View.INVISIBLE);
                jindu.setVisibility(View.VISIBLE);
                pragressbar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        Log.e("setOnDismissListener: ", "漂亮");
    }

    @Subscribe
    public void uppross(EventBusUpApp eventBusUpApp) {
        Log.e("uppross: ", eventBusUpApp.getPross() + "");
        pragressbar.setProgress(eventBusUpApp.getPross());
        jindu.setText("下载进度:" + eventBusUpApp.getPross() + "%");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this); //取消订阅
    }

    /**
     * This needs onCreate to have run first, because tvOne is only assigned there.
     */
    public void changetext(String msg) {
        tvOne.setText(msg);
    }
}
