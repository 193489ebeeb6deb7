/*
 * A floating media panel built on FloatingMagnetView that shows a round icon, title and subtitle
 * text, a play image and a close image, with setters to fill each one. Touches are timed: a press
 * released within 150 ms goes to dealClickEvent as a click. Tapping the close image removes the
 * shared FloatingView instance.
 */
package com.brivovo.mammoth.personview.Floating;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;

public class EnFloatingView extends FloatingMagnetView implements View.OnClickListener {

    /**
     * Longest gap, in milliseconds, between press and release for a touch to count as a click.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;

    private final ImageView mIcon;
    private final TextView f_title;
    private final TextView f_context;
    private final ImageView f_player;
    private final ImageView f_jieshu;


    private long mLastTouchDownTime;
    private Context context;
    private  Handler mhander;

    public EnFloatingView(@NonNull Context context) {
        super(context, null);
        // The layout is inflated into this view first so the findViewById lookups below can find
        // its children.
        inflate(context, R.layout.floating_audio_view, this);
        mIcon = findViewById(R.id.img);
        f_title =  findViewById(R.id.titletext);
        f_context =  findViewById(R.id.stamptext);
        f_player =findViewById(R.id.switchimg);
        f_jieshu =findViewById(R.id.closeimg);
        f_player.setOnClickListener(this);
        f_jieshu.setOnClickListener(this);

        this.context = context;
    }

    /**
     * @设置浮动按钮的icon  param p 、GLIDE 加载圆形图片
     */
    public void setIconImage(String p) {
        // Glide loads the path or URL, crops it to a circle and shows it in the icon, using the
        // context saved by the constructor.
        Glide.with(context)
                .load(p)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIcon);
    }

    /**
     * @设置浮动按钮的icon  param p 、设置图标
     */
    public void setPlayImage(int p) {
        f_player.setImageResource(p);
    }

    /**
     * @设置媒体信息  param title、context
     */
    public void setTitle(String title,String context) {
        // Joining with an empty string shows a null argument as the text null.
        f_title.setText(""+title);
        f_context.setText(""+context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTouchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isOnClickEvent()) {
                        dealClickEvent();
                    }
                    break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    @Override
    protected boolean isOnClickEvent() {
        // Example: a press at 1000 ms released at 1120 ms gives 120, a click; released at 1200 ms
        // it gives 200, not a click.
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeimg:
                FloatingView.get().remove();
                break;
        }
    }
}
