/*
 * Base activity that colours the window status bar right after the parent onCreate, so subclasses
 * get the effect just by extending this class instead of BaseActivity.
 */
package com.brivovo.mammoth;

import android.os.Bundle;

import com.brivovo.mammoth.personview.StatusBarUtils;

/**
 * @Description 可继承此Activity达到设置状态栏颜色的效果,也可参考此类实现
 * <p>
 * 使用方法:修改当前Activity的继承为ThemeStatusBarActivity
 */

public class ThemeStatusBarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
    }
}
