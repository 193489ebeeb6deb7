/*
 * Activity that only sets activity_walk_web as its content and adds no behaviour of its own.
 */
package com.brivovo.mammoth.m_walkmusic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivovo.mammoth.R;

public class WalkWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_web);
    }
}
