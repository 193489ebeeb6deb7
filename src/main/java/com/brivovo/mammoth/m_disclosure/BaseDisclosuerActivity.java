/*
 * Fixes the setup order of the disclosure screens' onCreate: the layout from getLayoutId, then
 * initView, then initViewAfter.
 */
package com.brivovo.mammoth.m_disclosure;

import android.os.Bundle;

import com.brivovo.mammoth.BaseActivity;

/**
 * Base of the disclosure screens: sets the layout of getLayoutId(), then runs initView and
 * initViewAfter.
 */
public abstract class BaseDisclosuerActivity extends BaseActivity {

    public abstract int getLayoutId();

    /** Called after setContentView. */
    public abstract void initView();

    /** Called after initView. */
    public abstract void initViewAfter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        // initView may call finish(), for example on missing extras, and initViewAfter is then
        // skipped.
        if (!isFinishing()) {
            initViewAfter();
        }
    }
}
