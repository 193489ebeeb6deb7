/*
 * Builds a SlidingMenu for the given activity with the same touch, offset, fade and attach
 * settings as DrawerView, but with layout_menu_02 as the main menu; layout_menu_right_02 is the
 * secondary menu with the shadowright shadow.
 */
package com.brivovo.mammoth.customview;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivovo.mammoth.R;

/**
 * 侧滑菜单
 * 
 */
public class DrawerView02 implements
                       View.OnClickListener {

    private final Activity activity;

    public DrawerView02(Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds the menu from the latest initSlidingMenu call; each call replaces it with a new
     * instance.
     */
    SlidingMenu localSlidingMenu;

    /**
     * Creates a new menu on every call, applies its settings, attaches it to the stored activity,
     * sets both menu layouts and returns it only after all settings are applied.
     */
    public SlidingMenu initSlidingMenu() {
        localSlidingMenu = new SlidingMenu(activity);
        localSlidingMenu.setMode(2);
        // 设置触摸屏幕的模式
        localSlidingMenu.setTouchModeAbove(1);
        localSlidingMenu.setTouchModeBehind(1);
        // 设置滑动菜单视图的宽度
        localSlidingMenu.setBehindOffsetRes(R.dimen.shadow_width);
        // 设置渐入渐出效果的值
        localSlidingMenu.setFadeDegree(0.35f);
        // SlidingMenu.attachToActivity --实现功能的粘合设置
        // 针对特定的活动的手势滑动
        localSlidingMenu.attachToActivity(activity, 1);
        // 设置menu的布局文件
        localSlidingMenu.setMenu(R.layout.layout_menu_02);
        localSlidingMenu.setSecondaryMenu(R.layout.layout_menu_right_02);
        localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        // 显示在menu上的打开或关闭事件
        localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {

            }
        });
        initView();
        return localSlidingMenu;
    }

    private void initView() {
     
    }

 

    @Override
    public void onClick(View v) {

    }

}
