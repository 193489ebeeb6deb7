/*
 * Shows the activity_floating layout as a plain Activity and does nothing else.
 */
package com.brivovo.mammoth.m_video;

import android.app.Activity;
import android.os.Bundle;

import com.brivovo.mammoth.R;

public class FloatingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating);
    }
}
