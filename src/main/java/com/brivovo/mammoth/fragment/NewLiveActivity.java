package com.brivovo.mammoth.fragment;

import android.support.v7.app.AppCompatActivity;

/**
 * 直播页面
 */
public class NewLiveActivity extends AppCompatActivity {
}
