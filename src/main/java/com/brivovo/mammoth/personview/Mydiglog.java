/*
 * A sleep-timer dialog. It shows a wheel of durations and reports the choice to a caller-supplied
 * Handler through Message.arg1 codes. 10086 means no timer, sent on cancel or when confirming with
 * no duration. 10088 means start a timer, with the minutes in arg2. The wheel listener stores the
 * chosen minutes in time, and onClick reads it and then resets it on confirm. The constructor
 * sizes the window before onCreate inflates the layout.
 */
package com.brivovo.mammoth.personview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivovo.mammoth.R;

import java.util.Arrays;

/**
 * 定时器的对话框
 */
public class Mydiglog extends Dialog implements View.OnClickListener {
    /**
     * weelView holds the wheel, and time holds the chosen duration in minutes. A time of 0 means
     * no timer.
     */
    WeelView weelView;
    //当前选中的时间
    int time = 0;
    //定义数组
    private static final String[] PLANETS = new String[]{"不开启", "15分钟", "30分钟", "45分钟",
            "60分钟", "90分钟"};
    View view;
    Handler handler;
    Context context;

    /**
     * The window width is set to 70% of the screen width. For example, a 1080-pixel screen gives
     * 756. requestWindowFeature has to run before the content view is set in onCreate, or Android
     * rejects it.
     */
    public Mydiglog(Activity context, Handler handler) {
        super(context);
        this.handler = handler;
        this.context = context;
        // 获取到当前屏幕
        Display d = context.getWindowManager().getDefaultDisplay();
        // 获取到当前界面的属性
        WindowManager.LayoutParams p = getWindow().getAttributes();
        //更改界面的宽度属性
        p.width = (int) (d.getWidth() * 0.7);
        //设置界面属性
        getWindow().setAttributes(p);
        // 去掉当前的界面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        //设置当前view
        setContentView(view);
        //监听事件
        view.findViewById(R.id.textview_cancel).setOnClickListener(this);
        view.findViewById(R.id.textview_confirm).setOnClickListener(this);
        weelView = (WeelView) view.findViewById(R.id.weel_view);
        //设置偏移量
        weelView.setOffset(1);
        // The displayed labels are PLANETS in order. The listener below maps them back to minutes.
        weelView.setItems(Arrays.asList(PLANETS));
        weelView.setOnWheelViewListener(new WeelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e("我愿意", "selectedIndex: " + selectedIndex + ", item: " + item);
                // The cases are numbered 1 to 6 for PLANETS entries 0 to 5, so index 2 means
                // "15分钟", which gives 15. Any other index leaves time unchanged.
                switch (selectedIndex) {
                    case 1:
                        time = 0;
                        break;
                    case 2:
                        time = 15;
                        break;
                    case 3:
                        time = 30;
                        break;
                    case 4:
                        time = 45;
                        break;
                    case 5:
                        time = 60;
                        break;
                    case 6:
                        time = 90;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_cancel:
                // Cancel always sends 10086 but does not reset time, so a duration picked before
                // cancelling is still stored.
                Message msg = new Message();
                msg.arg1 = 10086;
                handler.sendMessage(msg);
                break;
            case R.id.textview_confirm:
                // Confirming with no duration, or with "不开启" selected, sends the same 10086 as
                // cancel.
                if (time == 0) {
                    Message msg1 = new Message();
                    msg1.arg1 = 10086;
                    handler.sendMessage(msg1);
                } else {
                    Message msg1 = new Message();
                    msg1.arg1 = 10088;
                    msg1.arg2 = time;
                    handler.sendMessage(msg1);
                }
                // Resetting time means a later confirm with no new selection reports no timer.
                time = 0;
                break;
        }
    }
}
