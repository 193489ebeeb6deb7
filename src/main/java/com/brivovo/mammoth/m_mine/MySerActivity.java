/*
 * Shows the screen laid out in activity_my_ser2 on top of BaseActivity, with no further logic of
 * its own.
 */
package com.brivovo.mammoth.m_mine;

import android.os.Bundle;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;

public class MySerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ser2);
    }
}
